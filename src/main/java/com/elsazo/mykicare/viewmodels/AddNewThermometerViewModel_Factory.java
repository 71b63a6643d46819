/*
 * Supplies AddNewThermometerViewModel instances for Dagger; each get() builds a fresh view model,
 * while create() hands back one shared factory since there is nothing to inject.
 */
package com.elsazo.mykicare.viewmodels;

import dagger.internal.Factory;

public final class AddNewThermometerViewModel_Factory implements Factory<AddNewThermometerViewModel> {
  @Override
  public AddNewThermometerViewModel get() {
    return newInstance();
  }

  public static AddNewThermometerViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static AddNewThermometerViewModel newInstance() {
    return new AddNewThermometerViewModel();
  }

  /**
   * Holder class idiom: INSTANCE is built the first time this class is accessed.
   */
  private static final class InstanceHolder {
    private static final AddNewThermometerViewModel_Factory INSTANCE = new AddNewThermometerViewModel_Factory();
  }
}
