/*
 * Dagger factory that produces the SharedPreferences binding of StorageModule. get() pulls an
 * Application from contextProvider on every call and delegates to the static
 * provideSharedPreferences, which can also be called directly.
 * Preconditions.checkNotNullFromProvides throws if the module method returns null, so no null
 * preference store reaches an injection site.
 */
package com.elsazo.mykicare.modules;

import android.app.Application;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Factory for StorageModule.provideSharedPreferences. The component hands in its Application
 * provider, which serves as the Context the module asks for.
 */
public final class StorageModule_ProvideSharedPreferencesFactory implements Factory<SharedPreferences> {
  private final StorageModule module;

  private final Provider<Application> contextProvider;

  public StorageModule_ProvideSharedPreferencesFactory(StorageModule module,
      Provider<Application> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SharedPreferences get() {
    return provideSharedPreferences(module, contextProvider.get());
  }

  /**
   * Only stores its arguments; no preferences are created until get() is called.
   */
  public static StorageModule_ProvideSharedPreferencesFactory create(StorageModule module,
      Provider<Application> contextProvider) {
    return new StorageModule_ProvideSharedPreferencesFactory(module, contextProvider);
  }

  public static SharedPreferences provideSharedPreferences(StorageModule instance,
      Application context) {
    return Preconditions.checkNotNullFromProvides(instance.provideSharedPreferences(context));
  }
}
