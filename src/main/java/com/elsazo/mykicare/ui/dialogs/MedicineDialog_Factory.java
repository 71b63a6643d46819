/*
 * Builds MedicineDialog objects around a MedicineDialog.OnChooseMedicine callback. create stores a
 * provider of that callback, and each get fetches one and passes it to the dialog's constructor
 * via newInstance.
 */
package com.elsazo.mykicare.ui.dialogs;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MedicineDialog_Factory implements Factory<MedicineDialog> {
  private final Provider<MedicineDialog.OnChooseMedicine> onChooseMedicineProvider;

  public MedicineDialog_Factory(Provider<MedicineDialog.OnChooseMedicine> onChooseMedicineProvider) {
    this.onChooseMedicineProvider = onChooseMedicineProvider;
  }

  @Override
  public MedicineDialog get() {
    // Whatever the provider returns, null included, reaches the dialog unchecked.
    return newInstance(onChooseMedicineProvider.get());
  }

  public static MedicineDialog_Factory create(
      Provider<MedicineDialog.OnChooseMedicine> onChooseMedicineProvider) {
    return new MedicineDialog_Factory(onChooseMedicineProvider);
  }

  public static MedicineDialog newInstance(MedicineDialog.OnChooseMedicine onChooseMedicine) {
    return new MedicineDialog(onChooseMedicine);
  }
}
