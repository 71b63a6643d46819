/*
 * Writes six dependencies into a MeasurementHistoryFragment that already exists. The constructor
 * and create only keep the providers. Each injectMembers call resolves every provider with get()
 * and assigns the results in a fixed order. The Android injector goes through the DaggerFragment
 * helper, then the four base-fragment fields through the BaseFragment helper, and the view model
 * last through the static setter in this class.
 */
package com.elsazo.mykicare.ui.fragments;

import android.content.SharedPreferences;

import com.elsazo.mykicare.base.BaseFragment_MembersInjector;
import com.elsazo.mykicare.ui.dialogs.AddProfilePictureDialog;
import com.elsazo.mykicare.ui.dialogs.CustomLanguageDialog;
import com.elsazo.mykicare.ui.dialogs.CustomLogoutDialog;
import com.elsazo.mykicare.viewmodels.MeasurementHistoryViewModel;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import javax.inject.Provider;

public final class MeasurementHistoryFragment_MembersInjector implements MembersInjector<MeasurementHistoryFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<CustomLanguageDialog> customLanguageDialogProvider;

  private final Provider<AddProfilePictureDialog> customAddProfilePictureDialogProvider;

  private final Provider<CustomLogoutDialog> customLogoutDialogProvider;

  private final Provider<MeasurementHistoryViewModel> viewModelProvider;

  /**
   * Nothing is resolved here. A null provider is accepted and only surfaces as a
   * NullPointerException once injectMembers reaches it.
   */
  public MeasurementHistoryFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<CustomLanguageDialog> customLanguageDialogProvider,
      Provider<AddProfilePictureDialog> customAddProfilePictureDialogProvider,
      Provider<CustomLogoutDialog> customLogoutDialogProvider,
      Provider<MeasurementHistoryViewModel> viewModelProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.customLanguageDialogProvider = customLanguageDialogProvider;
    this.customAddProfilePictureDialogProvider = customAddProfilePictureDialogProvider;
    this.customLogoutDialogProvider = customLogoutDialogProvider;
    this.viewModelProvider = viewModelProvider;
  }

  /**
   * Returns a new injector typed as the MembersInjector interface.
   */
  public static MembersInjector<MeasurementHistoryFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<CustomLanguageDialog> customLanguageDialogProvider,
      Provider<AddProfilePictureDialog> customAddProfilePictureDialogProvider,
      Provider<CustomLogoutDialog> customLogoutDialogProvider,
      Provider<MeasurementHistoryViewModel> viewModelProvider) {
    return new MeasurementHistoryFragment_MembersInjector(androidInjectorProvider, sharedPreferencesProvider, customLanguageDialogProvider, customAddProfilePictureDialogProvider, customLogoutDialogProvider, viewModelProvider);
  }

  @Override
  public void injectMembers(MeasurementHistoryFragment instance) {
    // Values are fetched per call, not cached in this class. If any get() throws, the fields
    // assigned on the lines before it keep their new values.
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    BaseFragment_MembersInjector.injectSharedPreferences(instance, sharedPreferencesProvider.get());
    BaseFragment_MembersInjector.injectCustomLanguageDialog(instance, customLanguageDialogProvider.get());
    BaseFragment_MembersInjector.injectCustomAddProfilePictureDialog(instance, customAddProfilePictureDialogProvider.get());
    BaseFragment_MembersInjector.injectCustomLogoutDialog(instance, customLogoutDialogProvider.get());
    injectViewModel(instance, viewModelProvider.get());
  }

  /**
   * Writes the field directly, which needs MeasurementHistoryFragment.viewModel to be non-private
   * and visible in this package. Being static, it can be called with no injector instance.
   */
  public static void injectViewModel(MeasurementHistoryFragment instance,
      MeasurementHistoryViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
