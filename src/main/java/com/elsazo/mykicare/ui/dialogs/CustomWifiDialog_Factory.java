package com.elsazo.mykicare.ui.dialogs;

import dagger.internal.Factory;

/**
 * Supplies CustomWifiDialog objects with no dependencies; create always returns the same holder
 * factory, while each get or newInstance call constructs a fresh dialog.
 */
public final class CustomWifiDialog_Factory implements Factory<CustomWifiDialog> {
  @Override
  public CustomWifiDialog get() {
    return newInstance();
  }

  public static CustomWifiDialog_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CustomWifiDialog newInstance() {
    return new CustomWifiDialog();
  }

  private static final class InstanceHolder {
    private static final CustomWifiDialog_Factory INSTANCE = new CustomWifiDialog_Factory();
  }
}
