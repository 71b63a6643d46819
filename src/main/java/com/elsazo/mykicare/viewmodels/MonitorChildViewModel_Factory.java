/*
 * Builds MonitorChildViewModel instances for Dagger, passing each one the SharedPreferences that
 * the held provider returns at call time.
 */
package com.elsazo.mykicare.viewmodels;

import android.content.SharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MonitorChildViewModel_Factory implements Factory<MonitorChildViewModel> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public MonitorChildViewModel_Factory(Provider<SharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public MonitorChildViewModel get() {
    // Every call makes a new view model; whether they share one SharedPreferences object depends
    // on the provider given to create().
    return newInstance(sharedPreferencesProvider.get());
  }

  public static MonitorChildViewModel_Factory create(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new MonitorChildViewModel_Factory(sharedPreferencesProvider);
  }

  public static MonitorChildViewModel newInstance(SharedPreferences sharedPreferences) {
    return new MonitorChildViewModel(sharedPreferences);
  }
}
