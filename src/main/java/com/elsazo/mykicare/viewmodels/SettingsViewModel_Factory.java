/*
 * Builds SettingsViewModel instances for Dagger from a SharedPreferences provider; the provider is
 * stored once and read on each get().
 */
package com.elsazo.mykicare.viewmodels;

import android.content.SharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SettingsViewModel_Factory implements Factory<SettingsViewModel> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public SettingsViewModel_Factory(Provider<SharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public SettingsViewModel get() {
    return newInstance(sharedPreferencesProvider.get());
  }

  /**
   * Returns a new factory per call, bound to the given provider; unlike the no-argument factories,
   * there is no shared instance.
   */
  public static SettingsViewModel_Factory create(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new SettingsViewModel_Factory(sharedPreferencesProvider);
  }

  public static SettingsViewModel newInstance(SharedPreferences sharedPreferences) {
    return new SettingsViewModel(sharedPreferences);
  }
}
