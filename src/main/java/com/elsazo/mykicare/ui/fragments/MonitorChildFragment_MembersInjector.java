/*
 * Supplies a MonitorChildFragment with its six dependencies after the fragment has been created.
 * Providers are only stored at construction. Each injectMembers call fetches one value from each
 * and assigns them in order. The Android injector is set through the DaggerFragment helper, the
 * four base-fragment fields through the BaseFragment helper, and finally the view model through
 * this class's own static setter.
 */
package com.elsazo.mykicare.ui.fragments;

import android.content.SharedPreferences;

import com.elsazo.mykicare.base.BaseFragment_MembersInjector;
import com.elsazo.mykicare.ui.dialogs.AddProfilePictureDialog;
import com.elsazo.mykicare.ui.dialogs.CustomLanguageDialog;
import com.elsazo.mykicare.ui.dialogs.CustomLogoutDialog;
import com.elsazo.mykicare.viewmodels.MonitorChildViewModel;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import javax.inject.Provider;

public final class MonitorChildFragment_MembersInjector implements MembersInjector<MonitorChildFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<CustomLanguageDialog> customLanguageDialogProvider;

  private final Provider<AddProfilePictureDialog> customAddProfilePictureDialogProvider;

  private final Provider<CustomLogoutDialog> customLogoutDialogProvider;

  private final Provider<MonitorChildViewModel> viewModelProvider;

  /**
   * Keeps the providers as given, without null checks. A missing provider only fails with a
   * NullPointerException when injectMembers calls get() on it.
   */
  public MonitorChildFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<CustomLanguageDialog> customLanguageDialogProvider,
      Provider<AddProfilePictureDialog> customAddProfilePictureDialogProvider,
      Provider<CustomLogoutDialog> customLogoutDialogProvider,
      Provider<MonitorChildViewModel> viewModelProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.customLanguageDialogProvider = customLanguageDialogProvider;
    this.customAddProfilePictureDialogProvider = customAddProfilePictureDialogProvider;
    this.customLogoutDialogProvider = customLogoutDialogProvider;
    this.viewModelProvider = viewModelProvider;
  }

  /**
   * Equivalent to the constructor, with the result typed as the MembersInjector interface.
   */
  public static MembersInjector<MonitorChildFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<CustomLanguageDialog> customLanguageDialogProvider,
      Provider<AddProfilePictureDialog> customAddProfilePictureDialogProvider,
      Provider<CustomLogoutDialog> customLogoutDialogProvider,
      Provider<MonitorChildViewModel> viewModelProvider) {
    return new MonitorChildFragment_MembersInjector(androidInjectorProvider, sharedPreferencesProvider, customLanguageDialogProvider, customAddProfilePictureDialogProvider, customLogoutDialogProvider, viewModelProvider);
  }

  @Override
  public void injectMembers(MonitorChildFragment instance) {
    // Every provider is resolved again on each call, so the binding decides whether the objects
    // are shared or new. A provider that throws stops the sequence with the earlier fields already
    // written.
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    BaseFragment_MembersInjector.injectSharedPreferences(instance, sharedPreferencesProvider.get());
    BaseFragment_MembersInjector.injectCustomLanguageDialog(instance, customLanguageDialogProvider.get());
    BaseFragment_MembersInjector.injectCustomAddProfilePictureDialog(instance, customAddProfilePictureDialogProvider.get());
    BaseFragment_MembersInjector.injectCustomLogoutDialog(instance, customLogoutDialogProvider.get());
    injectViewModel(instance, viewModelProvider.get());
  }

  /**
   * Direct field write, so MonitorChildFragment.viewModel must be reachable from this package and
   * cannot be private. A null instance throws NullPointerException.
   */
  public static void injectViewModel(MonitorChildFragment instance, MonitorChildViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
