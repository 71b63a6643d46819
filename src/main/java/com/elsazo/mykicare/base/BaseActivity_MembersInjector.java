/*
 * Dagger members injector that sets BaseActivity's four injected fields from providers. It first
 * passes the dispatching android injector to DaggerAppCompatActivity's own injection. create or
 * the constructor captures the five providers. injectMembers then fetches one instance from each
 * provider in a fixed order and hands it to a public static setter that writes the field directly.
 */
package com.elsazo.mykicare.base;

import android.content.SharedPreferences;

import com.elsazo.mykicare.services.BluetoothService;
import com.elsazo.mykicare.services.WebSocketService;
import com.elsazo.mykicare.ui.dialogs.CustomProgressDialog;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;

import javax.inject.Provider;

/**
 * Fills the injected fields of BaseActivity, after DaggerAppCompatActivity's android injector.
 */
public final class BaseActivity_MembersInjector implements MembersInjector<BaseActivity> {
  /**
   * Providers are held, not instances. Each injectMembers call asks each provider again, and
   * whether that returns the same object depends on the binding's scope.
   */
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<WebSocketService> webSocketServiceProvider;

  private final Provider<BluetoothService> bluetoothServiceProvider;

  private final Provider<CustomProgressDialog> customProgressDialogProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public BaseActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<WebSocketService> webSocketServiceProvider,
      Provider<BluetoothService> bluetoothServiceProvider,
      Provider<CustomProgressDialog> customProgressDialogProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.webSocketServiceProvider = webSocketServiceProvider;
    this.bluetoothServiceProvider = bluetoothServiceProvider;
    this.customProgressDialogProvider = customProgressDialogProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  /**
   * Static factory; it does the same as the constructor.
   */
  public static MembersInjector<BaseActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<WebSocketService> webSocketServiceProvider,
      Provider<BluetoothService> bluetoothServiceProvider,
      Provider<CustomProgressDialog> customProgressDialogProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new BaseActivity_MembersInjector(androidInjectorProvider, webSocketServiceProvider, bluetoothServiceProvider, customProgressDialogProvider, sharedPreferencesProvider);
  }

  /**
   * The superclass's androidInjector field is filled first, then BaseActivity's own fields. get is
   * called once on each provider per call.
   */
  @Override
  public void injectMembers(BaseActivity instance) {
    DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectWebSocketService(instance, webSocketServiceProvider.get());
    injectBluetoothService(instance, bluetoothServiceProvider.get());
    injectCustomProgressDialog(instance, customProgressDialogProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  /**
   * Assigns the field directly, so the field must stay at least package-visible to BaseActivity in
   * this package.
   */
  public static void injectWebSocketService(BaseActivity instance,
      WebSocketService webSocketService) {
    instance.webSocketService = webSocketService;
  }

  public static void injectBluetoothService(BaseActivity instance,
      BluetoothService bluetoothService) {
    instance.bluetoothService = bluetoothService;
  }

  public static void injectCustomProgressDialog(BaseActivity instance,
      CustomProgressDialog customProgressDialog) {
    instance.customProgressDialog = customProgressDialog;
  }

  public static void injectSharedPreferences(BaseActivity instance,
      SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
