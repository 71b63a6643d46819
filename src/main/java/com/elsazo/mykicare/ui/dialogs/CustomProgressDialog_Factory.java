/*
 * Supplies CustomProgressDialog objects with no dependencies. create returns one shared factory,
 * built lazily when the holder class is first loaded, while get and newInstance build a new dialog
 * each call.
 */
package com.elsazo.mykicare.ui.dialogs;

import dagger.internal.Factory;

public final class CustomProgressDialog_Factory implements Factory<CustomProgressDialog> {
  @Override
  public CustomProgressDialog get() {
    return newInstance();
  }

  public static CustomProgressDialog_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CustomProgressDialog newInstance() {
    return new CustomProgressDialog();
  }

  private static final class InstanceHolder {
    private static final CustomProgressDialog_Factory INSTANCE = new CustomProgressDialog_Factory();
  }
}
