/*
 * Supplies SetupDongleViewModel instances for Dagger; with no dependencies, get() simply
 * constructs a new one and create() hands out one shared factory.
 */
package com.elsazo.mykicare.viewmodels;

import dagger.internal.Factory;

public final class SetupDongleViewModel_Factory implements Factory<SetupDongleViewModel> {
  @Override
  public SetupDongleViewModel get() {
    return newInstance();
  }

  public static SetupDongleViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static SetupDongleViewModel newInstance() {
    return new SetupDongleViewModel();
  }

  /**
   * Its INSTANCE is built on first access.
   */
  private static final class InstanceHolder {
    private static final SetupDongleViewModel_Factory INSTANCE = new SetupDongleViewModel_Factory();
  }
}
