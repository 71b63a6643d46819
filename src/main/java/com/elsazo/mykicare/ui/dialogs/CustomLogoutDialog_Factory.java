/*
 * Builds CustomLogoutDialog objects in two steps. The constructor receives SharedPreferences, then
 * the WebSocketService is written to a field through the members injector's static helper. create
 * keeps both providers, and get reads each one once per dialog.
 */
package com.elsazo.mykicare.ui.dialogs;

import android.content.SharedPreferences;

import com.elsazo.mykicare.services.WebSocketService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CustomLogoutDialog_Factory implements Factory<CustomLogoutDialog> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<WebSocketService> webSocketServiceProvider;

  public CustomLogoutDialog_Factory(Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<WebSocketService> webSocketServiceProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.webSocketServiceProvider = webSocketServiceProvider;
  }

  @Override
  public CustomLogoutDialog get() {
    // The dialog is constructed before the service provider is read, so its constructor cannot
    // rely on webSocketService being set by this path.
    CustomLogoutDialog instance = newInstance(sharedPreferencesProvider.get());
    CustomLogoutDialog_MembersInjector.injectWebSocketService(instance, webSocketServiceProvider.get());
    return instance;
  }

  public static CustomLogoutDialog_Factory create(
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<WebSocketService> webSocketServiceProvider) {
    return new CustomLogoutDialog_Factory(sharedPreferencesProvider, webSocketServiceProvider);
  }

  /**
   * Performs only the constructor step; a dialog made here without the following injection call
   * has no service assigned by this factory.
   */
  public static CustomLogoutDialog newInstance(SharedPreferences sharedPreferences) {
    return new CustomLogoutDialog(sharedPreferences);
  }
}
