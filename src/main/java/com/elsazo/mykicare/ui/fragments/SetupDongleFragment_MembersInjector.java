/*
 * Completes a SetupDongleFragment by writing seven dependencies into it after construction. The
 * constructor and create store the providers only. Each injectMembers call pulls one value from
 * every provider and assigns them in order. The Android injector is set first through the
 * DaggerFragment helper. The four base-fragment fields follow through the BaseFragment helper. The
 * view model and the Wi-Fi dialog come last, through the two static setters defined here.
 */
package com.elsazo.mykicare.ui.fragments;

import android.content.SharedPreferences;

import com.elsazo.mykicare.base.BaseFragment_MembersInjector;
import com.elsazo.mykicare.ui.dialogs.AddProfilePictureDialog;
import com.elsazo.mykicare.ui.dialogs.CustomLanguageDialog;
import com.elsazo.mykicare.ui.dialogs.CustomLogoutDialog;
import com.elsazo.mykicare.ui.dialogs.CustomWifiDialog;
import com.elsazo.mykicare.viewmodels.SetupDongleViewModel;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import javax.inject.Provider;

public final class SetupDongleFragment_MembersInjector implements MembersInjector<SetupDongleFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<CustomLanguageDialog> customLanguageDialogProvider;

  private final Provider<AddProfilePictureDialog> customAddProfilePictureDialogProvider;

  private final Provider<CustomLogoutDialog> customLogoutDialogProvider;

  private final Provider<SetupDongleViewModel> viewModelProvider;

  private final Provider<CustomWifiDialog> customWifiDialogProvider;

  /**
   * Stores the providers unchecked. A null provider causes a NullPointerException only when
   * injectMembers calls get() on it.
   */
  public SetupDongleFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<CustomLanguageDialog> customLanguageDialogProvider,
      Provider<AddProfilePictureDialog> customAddProfilePictureDialogProvider,
      Provider<CustomLogoutDialog> customLogoutDialogProvider,
      Provider<SetupDongleViewModel> viewModelProvider,
      Provider<CustomWifiDialog> customWifiDialogProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.customLanguageDialogProvider = customLanguageDialogProvider;
    this.customAddProfilePictureDialogProvider = customAddProfilePictureDialogProvider;
    this.customLogoutDialogProvider = customLogoutDialogProvider;
    this.viewModelProvider = viewModelProvider;
    this.customWifiDialogProvider = customWifiDialogProvider;
  }

  /**
   * Same result as the constructor, returned as the MembersInjector interface.
   */
  public static MembersInjector<SetupDongleFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<CustomLanguageDialog> customLanguageDialogProvider,
      Provider<AddProfilePictureDialog> customAddProfilePictureDialogProvider,
      Provider<CustomLogoutDialog> customLogoutDialogProvider,
      Provider<SetupDongleViewModel> viewModelProvider,
      Provider<CustomWifiDialog> customWifiDialogProvider) {
    return new SetupDongleFragment_MembersInjector(androidInjectorProvider, sharedPreferencesProvider, customLanguageDialogProvider, customAddProfilePictureDialogProvider, customLogoutDialogProvider, viewModelProvider, customWifiDialogProvider);
  }

  @Override
  public void injectMembers(SetupDongleFragment instance) {
    // get() runs on every call, so whether objects are reused depends on the provider's binding.
    // If one throws, the fields on the earlier lines are already set and the remaining ones are
    // not.
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    BaseFragment_MembersInjector.injectSharedPreferences(instance, sharedPreferencesProvider.get());
    BaseFragment_MembersInjector.injectCustomLanguageDialog(instance, customLanguageDialogProvider.get());
    BaseFragment_MembersInjector.injectCustomAddProfilePictureDialog(instance, customAddProfilePictureDialogProvider.get());
    BaseFragment_MembersInjector.injectCustomLogoutDialog(instance, customLogoutDialogProvider.get());
    // The fragment's own fields follow the inherited ones, the view model before the Wi-Fi dialog.
    injectViewModel(instance, viewModelProvider.get());
    injectCustomWifiDialog(instance, customWifiDialogProvider.get());
  }

  /**
   * Direct assignment, so SetupDongleFragment.viewModel cannot be private. A null instance throws
   * NullPointerException.
   */
  public static void injectViewModel(SetupDongleFragment instance, SetupDongleViewModel viewModel) {
    instance.viewModel = viewModel;
  }

  /**
   * Same rule as injectViewModel, applied to customWifiDialog; it too is callable without an
   * injector instance.
   */
  public static void injectCustomWifiDialog(SetupDongleFragment instance,
      CustomWifiDialog customWifiDialog) {
    instance.customWifiDialog = customWifiDialog;
  }
}
