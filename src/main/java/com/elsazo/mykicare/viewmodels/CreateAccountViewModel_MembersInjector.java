/*
 * Fills the webSocketService field of an existing CreateAccountViewModel. Callers can use the
 * instance method injectMembers, which draws the value from the held provider. They can also use
 * the static injectWebSocketService with a value they already have.
 */
package com.elsazo.mykicare.viewmodels;

import com.elsazo.mykicare.services.WebSocketService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CreateAccountViewModel_MembersInjector implements MembersInjector<CreateAccountViewModel> {
  private final Provider<WebSocketService> webSocketServiceProvider;

  public CreateAccountViewModel_MembersInjector(
      Provider<WebSocketService> webSocketServiceProvider) {
    this.webSocketServiceProvider = webSocketServiceProvider;
  }

  public static MembersInjector<CreateAccountViewModel> create(
      Provider<WebSocketService> webSocketServiceProvider) {
    return new CreateAccountViewModel_MembersInjector(webSocketServiceProvider);
  }

  @Override
  public void injectMembers(CreateAccountViewModel instance) {
    injectWebSocketService(instance, webSocketServiceProvider.get());
  }

  /**
   * CreateAccountViewModel_Factory calls this right after construction; it writes the field as
   * given, with no null check.
   */
  public static void injectWebSocketService(CreateAccountViewModel instance,
      WebSocketService webSocketService) {
    instance.webSocketService = webSocketService;
  }
}
