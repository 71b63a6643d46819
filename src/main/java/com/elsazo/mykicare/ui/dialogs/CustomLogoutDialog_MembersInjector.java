/*
 * Assigns the WebSocketService field of a CustomLogoutDialog after construction. injectMembers
 * reads the provider and delegates to the static helper, which the dialog's factory also calls
 * directly with a service it has already fetched.
 */
package com.elsazo.mykicare.ui.dialogs;

import com.elsazo.mykicare.services.WebSocketService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CustomLogoutDialog_MembersInjector implements MembersInjector<CustomLogoutDialog> {
  private final Provider<WebSocketService> webSocketServiceProvider;

  public CustomLogoutDialog_MembersInjector(Provider<WebSocketService> webSocketServiceProvider) {
    this.webSocketServiceProvider = webSocketServiceProvider;
  }

  public static MembersInjector<CustomLogoutDialog> create(
      Provider<WebSocketService> webSocketServiceProvider) {
    return new CustomLogoutDialog_MembersInjector(webSocketServiceProvider);
  }

  @Override
  public void injectMembers(CustomLogoutDialog instance) {
    injectWebSocketService(instance, webSocketServiceProvider.get());
  }

  public static void injectWebSocketService(CustomLogoutDialog instance,
      WebSocketService webSocketService) {
    // Direct field write, so the field cannot be private; a null instance throws
    // NullPointerException here.
    instance.webSocketService = webSocketService;
  }
}
