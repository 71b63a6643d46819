/*
 * Builds AddProfilePictureDialog objects from a SharedPreferences provider. create stores the
 * provider in a new factory, and each get fetches preferences from it and hands them to the
 * dialog's constructor through newInstance.
 */
package com.elsazo.mykicare.ui.dialogs;

import android.content.SharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AddProfilePictureDialog_Factory implements Factory<AddProfilePictureDialog> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public AddProfilePictureDialog_Factory(Provider<SharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public AddProfilePictureDialog get() {
    return newInstance(sharedPreferencesProvider.get());
  }

  public static AddProfilePictureDialog_Factory create(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new AddProfilePictureDialog_Factory(sharedPreferencesProvider);
  }

  /**
   * Takes the preferences directly and does nothing beyond the constructor call; a null argument
   * is passed on unchecked.
   */
  public static AddProfilePictureDialog newInstance(SharedPreferences sharedPreferences) {
    return new AddProfilePictureDialog(sharedPreferences);
  }
}
