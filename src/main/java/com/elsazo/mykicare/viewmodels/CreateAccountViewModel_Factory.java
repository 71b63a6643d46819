/*
 * Builds CreateAccountViewModel for Dagger in two steps: constructor injection of Context and
 * SharedPreferences, then field injection of the WebSocketService through
 * CreateAccountViewModel_MembersInjector. The three providers are held and read afresh on each
 * get(), so each call yields a new, fully populated view model.
 */
package com.elsazo.mykicare.viewmodels;

import android.content.Context;
import android.content.SharedPreferences;

import com.elsazo.mykicare.services.WebSocketService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CreateAccountViewModel_Factory implements Factory<CreateAccountViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<WebSocketService> webSocketServiceProvider;

  public CreateAccountViewModel_Factory(Provider<Context> contextProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<WebSocketService> webSocketServiceProvider) {
    this.contextProvider = contextProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.webSocketServiceProvider = webSocketServiceProvider;
  }

  @Override
  public CreateAccountViewModel get() {
    // newInstance only covers the constructor arguments, so the returned object still lacks its
    // webSocketService at this point.
    CreateAccountViewModel instance = newInstance(contextProvider.get(), sharedPreferencesProvider.get());
    // Must come after construction and before the return, or callers would receive a view model
    // whose webSocketService is unset.
    CreateAccountViewModel_MembersInjector.injectWebSocketService(instance, webSocketServiceProvider.get());
    return instance;
  }

  public static CreateAccountViewModel_Factory create(Provider<Context> contextProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<WebSocketService> webSocketServiceProvider) {
    return new CreateAccountViewModel_Factory(contextProvider, sharedPreferencesProvider, webSocketServiceProvider);
  }

  public static CreateAccountViewModel newInstance(Context context,
      SharedPreferences sharedPreferences) {
    return new CreateAccountViewModel(context, sharedPreferences);
  }
}
