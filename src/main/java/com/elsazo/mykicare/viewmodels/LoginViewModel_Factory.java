/*
 * Builds LoginViewModel instances for Dagger from a Context provider held by the factory; each
 * get() creates a new view model.
 */
package com.elsazo.mykicare.viewmodels;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoginViewModel_Factory implements Factory<LoginViewModel> {
  private final Provider<Context> contextProvider;

  public LoginViewModel_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public LoginViewModel get() {
    return newInstance(contextProvider.get());
  }

  /**
   * A new factory is made on each call, because each factory is tied to the provider it is given.
   */
  public static LoginViewModel_Factory create(Provider<Context> contextProvider) {
    return new LoginViewModel_Factory(contextProvider);
  }

  public static LoginViewModel newInstance(Context context) {
    return new LoginViewModel(context);
  }
}
