/*
 * Builds CustomLanguageDialog objects. create keeps a SharedPreferences provider, and each get
 * fetches preferences and passes them to the dialog's constructor via newInstance.
 */
package com.elsazo.mykicare.ui.dialogs;

import android.content.SharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CustomLanguageDialog_Factory implements Factory<CustomLanguageDialog> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public CustomLanguageDialog_Factory(Provider<SharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public CustomLanguageDialog get() {
    // The provider is read here on every call and never in the factory's constructor, so creating
    // the factory does not require preferences to be available yet.
    return newInstance(sharedPreferencesProvider.get());
  }

  public static CustomLanguageDialog_Factory create(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new CustomLanguageDialog_Factory(sharedPreferencesProvider);
  }

  public static CustomLanguageDialog newInstance(SharedPreferences sharedPreferences) {
    return new CustomLanguageDialog(sharedPreferences);
  }
}
