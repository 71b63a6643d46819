/*
 * Injects the fields of a CreateAccountFragment once it exists. injectMembers fetches one value
 * from each of six providers and assigns them in a set order: Android injector, then the
 * BaseFragment preferences and its language, profile picture and logout dialogs, then the
 * CreateAccountViewModel. Inherited fields are handled by the DaggerFragment and BaseFragment
 * injectors' static helpers; only the view model write is local to this class.
 */
package com.elsazo.mykicare.ui.fragments;

import android.content.SharedPreferences;

import com.elsazo.mykicare.base.BaseFragment_MembersInjector;
import com.elsazo.mykicare.ui.dialogs.AddProfilePictureDialog;
import com.elsazo.mykicare.ui.dialogs.CustomLanguageDialog;
import com.elsazo.mykicare.ui.dialogs.CustomLogoutDialog;
import com.elsazo.mykicare.viewmodels.CreateAccountViewModel;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import javax.inject.Provider;

public final class CreateAccountFragment_MembersInjector implements MembersInjector<CreateAccountFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<CustomLanguageDialog> customLanguageDialogProvider;

  private final Provider<AddProfilePictureDialog> customAddProfilePictureDialogProvider;

  private final Provider<CustomLogoutDialog> customLogoutDialogProvider;

  /**
   * Source of the fragment's own view model; the other five providers cover inherited fields.
   */
  private final Provider<CreateAccountViewModel> viewModelProvider;

  public CreateAccountFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<CustomLanguageDialog> customLanguageDialogProvider,
      Provider<AddProfilePictureDialog> customAddProfilePictureDialogProvider,
      Provider<CustomLogoutDialog> customLogoutDialogProvider,
      Provider<CreateAccountViewModel> viewModelProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.customLanguageDialogProvider = customLanguageDialogProvider;
    this.customAddProfilePictureDialogProvider = customAddProfilePictureDialogProvider;
    this.customLogoutDialogProvider = customLogoutDialogProvider;
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<CreateAccountFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<CustomLanguageDialog> customLanguageDialogProvider,
      Provider<AddProfilePictureDialog> customAddProfilePictureDialogProvider,
      Provider<CustomLogoutDialog> customLogoutDialogProvider,
      Provider<CreateAccountViewModel> viewModelProvider) {
    // Captures the providers for later use; none is called here, so construction cannot fail on a
    // missing dependency.
    return new CreateAccountFragment_MembersInjector(androidInjectorProvider, sharedPreferencesProvider, customLanguageDialogProvider, customAddProfilePictureDialogProvider, customLogoutDialogProvider, viewModelProvider);
  }

  @Override
  public void injectMembers(CreateAccountFragment instance) {
    // Each get runs once per injection in this order; if one throws, fields assigned above it
    // remain set and those below it are left unassigned.
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    BaseFragment_MembersInjector.injectSharedPreferences(instance, sharedPreferencesProvider.get());
    BaseFragment_MembersInjector.injectCustomLanguageDialog(instance, customLanguageDialogProvider.get());
    BaseFragment_MembersInjector.injectCustomAddProfilePictureDialog(instance, customAddProfilePictureDialogProvider.get());
    BaseFragment_MembersInjector.injectCustomLogoutDialog(instance, customLogoutDialogProvider.get());
    injectViewModel(instance, viewModelProvider.get());
  }

  /**
   * Direct assignment that overwrites any earlier view model; a null instance throws
   * NullPointerException, while a null view model is stored as passed.
   */
  public static void injectViewModel(CreateAccountFragment instance,
      CreateAccountViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
