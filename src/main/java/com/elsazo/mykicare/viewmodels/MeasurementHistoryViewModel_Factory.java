/*
 * Supplies MeasurementHistoryViewModel instances for Dagger; the view model takes no dependencies,
 * so get() just constructs one and create() returns a shared factory.
 */
package com.elsazo.mykicare.viewmodels;

import dagger.internal.Factory;

public final class MeasurementHistoryViewModel_Factory implements Factory<MeasurementHistoryViewModel> {
  @Override
  public MeasurementHistoryViewModel get() {
    return newInstance();
  }

  public static MeasurementHistoryViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static MeasurementHistoryViewModel newInstance() {
    // Each call builds a separate instance; nothing is cached.
    return new MeasurementHistoryViewModel();
  }

  private static final class InstanceHolder {
    private static final MeasurementHistoryViewModel_Factory INSTANCE = new MeasurementHistoryViewModel_Factory();
  }
}
