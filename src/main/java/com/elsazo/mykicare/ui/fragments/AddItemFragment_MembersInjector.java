/*
 * Fills the injected fields of an AddItemFragment that already exists. Six providers are held, and
 * injectMembers reads each once and assigns in a fixed order: Android injector first, then the
 * four BaseFragment fields, then the AddItemViewModel. Inherited fields are set through static
 * helpers of the DaggerFragment and BaseFragment injectors, so only the view model assignment is
 * defined here.
 */
package com.elsazo.mykicare.ui.fragments;

import android.content.SharedPreferences;

import com.elsazo.mykicare.base.BaseFragment_MembersInjector;
import com.elsazo.mykicare.ui.dialogs.AddProfilePictureDialog;
import com.elsazo.mykicare.ui.dialogs.CustomLanguageDialog;
import com.elsazo.mykicare.ui.dialogs.CustomLogoutDialog;
import com.elsazo.mykicare.viewmodels.AddItemViewModel;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import javax.inject.Provider;

public final class AddItemFragment_MembersInjector implements MembersInjector<AddItemFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<CustomLanguageDialog> customLanguageDialogProvider;

  private final Provider<AddProfilePictureDialog> customAddProfilePictureDialogProvider;

  private final Provider<CustomLogoutDialog> customLogoutDialogProvider;

  /**
   * The one dependency specific to this fragment; the other five providers feed inherited fields.
   */
  private final Provider<AddItemViewModel> viewModelProvider;

  public AddItemFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<CustomLanguageDialog> customLanguageDialogProvider,
      Provider<AddProfilePictureDialog> customAddProfilePictureDialogProvider,
      Provider<CustomLogoutDialog> customLogoutDialogProvider,
      Provider<AddItemViewModel> viewModelProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.customLanguageDialogProvider = customLanguageDialogProvider;
    this.customAddProfilePictureDialogProvider = customAddProfilePictureDialogProvider;
    this.customLogoutDialogProvider = customLogoutDialogProvider;
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<AddItemFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<CustomLanguageDialog> customLanguageDialogProvider,
      Provider<AddProfilePictureDialog> customAddProfilePictureDialogProvider,
      Provider<CustomLogoutDialog> customLogoutDialogProvider,
      Provider<AddItemViewModel> viewModelProvider) {
    // Only stores the providers; none is read until injectMembers, so a provider that cannot
    // supply its value fails then and not here.
    return new AddItemFragment_MembersInjector(androidInjectorProvider, sharedPreferencesProvider, customLanguageDialogProvider, customAddProfilePictureDialogProvider, customLogoutDialogProvider, viewModelProvider);
  }

  @Override
  public void injectMembers(AddItemFragment instance) {
    // The Android injector is set before the base-class preferences and dialogs. If any get call
    // throws, fields assigned on earlier lines stay set and the later ones remain unassigned.
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    BaseFragment_MembersInjector.injectSharedPreferences(instance, sharedPreferencesProvider.get());
    BaseFragment_MembersInjector.injectCustomLanguageDialog(instance, customLanguageDialogProvider.get());
    BaseFragment_MembersInjector.injectCustomAddProfilePictureDialog(instance, customAddProfilePictureDialogProvider.get());
    BaseFragment_MembersInjector.injectCustomLogoutDialog(instance, customLogoutDialogProvider.get());
    injectViewModel(instance, viewModelProvider.get());
  }

  /**
   * Usable on its own to swap the view model; a null instance throws NullPointerException, while a
   * null viewModel is stored as given.
   */
  public static void injectViewModel(AddItemFragment instance, AddItemViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
