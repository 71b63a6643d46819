/*
 * Supplies EditChildProfileViewModel instances for Dagger without dependencies; get() builds a new
 * view model each time, while create() returns a single factory shared through a holder class.
 */
package com.elsazo.mykicare.viewmodels;

import dagger.internal.Factory;

public final class EditChildProfileViewModel_Factory implements Factory<EditChildProfileViewModel> {
  @Override
  public EditChildProfileViewModel get() {
    return newInstance();
  }

  /**
   * Returns the same object on every call.
   */
  public static EditChildProfileViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static EditChildProfileViewModel newInstance() {
    return new EditChildProfileViewModel();
  }

  private static final class InstanceHolder {
    private static final EditChildProfileViewModel_Factory INSTANCE = new EditChildProfileViewModel_Factory();
  }
}
