/*
 * Supplies AddItemViewModel instances for Dagger; the view model has no dependencies, so one
 * shared factory serves all callers.
 */
package com.elsazo.mykicare.viewmodels;

import dagger.internal.Factory;

public final class AddItemViewModel_Factory implements Factory<AddItemViewModel> {
  @Override
  public AddItemViewModel get() {
    return newInstance();
  }

  public static AddItemViewModel_Factory create() {
    // Returns the same lazily built singleton on every call.
    return InstanceHolder.INSTANCE;
  }

  public static AddItemViewModel newInstance() {
    return new AddItemViewModel();
  }

  private static final class InstanceHolder {
    private static final AddItemViewModel_Factory INSTANCE = new AddItemViewModel_Factory();
  }
}
