/*
 * Builds AddChildViewModel instances for Dagger, pulling a Context from the held provider each
 * time get() runs, so every call yields a new view model.
 */
package com.elsazo.mykicare.viewmodels;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AddChildViewModel_Factory implements Factory<AddChildViewModel> {
  private final Provider<Context> contextProvider;

  public AddChildViewModel_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AddChildViewModel get() {
    // The Context is fetched here, at call time, rather than once in the constructor.
    return newInstance(contextProvider.get());
  }

  public static AddChildViewModel_Factory create(Provider<Context> contextProvider) {
    return new AddChildViewModel_Factory(contextProvider);
  }

  public static AddChildViewModel newInstance(Context context) {
    return new AddChildViewModel(context);
  }
}
