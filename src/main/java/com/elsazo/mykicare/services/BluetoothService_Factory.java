/*
 * Builds BluetoothService objects for Dagger. create wraps a Context provider in a new factory,
 * and each get call pulls a Context from it and passes it to newInstance, which only calls the
 * service's constructor.
 */
package com.elsazo.mykicare.services;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BluetoothService_Factory implements Factory<BluetoothService> {
  private final Provider<Context> contextProvider;

  public BluetoothService_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public BluetoothService get() {
    // The provider is read on every call rather than once in the constructor, so each service
    // receives whatever Context the provider yields at that moment.
    return newInstance(contextProvider.get());
  }

  public static BluetoothService_Factory create(Provider<Context> contextProvider) {
    return new BluetoothService_Factory(contextProvider);
  }

  public static BluetoothService newInstance(Context context) {
    return new BluetoothService(context);
  }
}
