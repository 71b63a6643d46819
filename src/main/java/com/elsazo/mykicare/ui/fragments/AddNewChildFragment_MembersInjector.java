/*
 * Completes an AddNewChildFragment after construction by writing six injected fields.
 * injectMembers calls each provider's get once, assigning the Android injector, then the
 * BaseFragment preferences and language, profile picture and logout dialogs, and last the
 * AddChildViewModel. The first five go through static helpers of other injectors; only
 * injectAddChildViewModel is defined in this class, so the fragment's own field must be reachable
 * from this package.
 */
package com.elsazo.mykicare.ui.fragments;

import android.content.SharedPreferences;

import com.elsazo.mykicare.base.BaseFragment_MembersInjector;
import com.elsazo.mykicare.ui.dialogs.AddProfilePictureDialog;
import com.elsazo.mykicare.ui.dialogs.CustomLanguageDialog;
import com.elsazo.mykicare.ui.dialogs.CustomLogoutDialog;
import com.elsazo.mykicare.viewmodels.AddChildViewModel;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import javax.inject.Provider;

public final class AddNewChildFragment_MembersInjector implements MembersInjector<AddNewChildFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<CustomLanguageDialog> customLanguageDialogProvider;

  private final Provider<AddProfilePictureDialog> customAddProfilePictureDialogProvider;

  private final Provider<CustomLogoutDialog> customLogoutDialogProvider;

  /**
   * Supplies the fragment's AddChildViewModel; it is the last value fetched during injection.
   */
  private final Provider<AddChildViewModel> addChildViewModelProvider;

  public AddNewChildFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<CustomLanguageDialog> customLanguageDialogProvider,
      Provider<AddProfilePictureDialog> customAddProfilePictureDialogProvider,
      Provider<CustomLogoutDialog> customLogoutDialogProvider,
      Provider<AddChildViewModel> addChildViewModelProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.customLanguageDialogProvider = customLanguageDialogProvider;
    this.customAddProfilePictureDialogProvider = customAddProfilePictureDialogProvider;
    this.customLogoutDialogProvider = customLogoutDialogProvider;
    this.addChildViewModelProvider = addChildViewModelProvider;
  }

  public static MembersInjector<AddNewChildFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<CustomLanguageDialog> customLanguageDialogProvider,
      Provider<AddProfilePictureDialog> customAddProfilePictureDialogProvider,
      Provider<CustomLogoutDialog> customLogoutDialogProvider,
      Provider<AddChildViewModel> addChildViewModelProvider) {
    // Holds the providers without calling them, so building the injector has no cost or failure
    // beyond the allocation.
    return new AddNewChildFragment_MembersInjector(androidInjectorProvider, sharedPreferencesProvider, customLanguageDialogProvider, customAddProfilePictureDialogProvider, customLogoutDialogProvider, addChildViewModelProvider);
  }

  @Override
  public void injectMembers(AddNewChildFragment instance) {
    // Order matters for partial failure: if a provider throws, earlier assignments persist and the
    // fragment is left half-injected, e.g. preferences set but no view model.
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    BaseFragment_MembersInjector.injectSharedPreferences(instance, sharedPreferencesProvider.get());
    BaseFragment_MembersInjector.injectCustomLanguageDialog(instance, customLanguageDialogProvider.get());
    BaseFragment_MembersInjector.injectCustomAddProfilePictureDialog(instance, customAddProfilePictureDialogProvider.get());
    BaseFragment_MembersInjector.injectCustomLogoutDialog(instance, customLogoutDialogProvider.get());
    injectAddChildViewModel(instance, addChildViewModelProvider.get());
  }

  /**
   * Plain field write; a null instance throws NullPointerException, while a null view model is
   * accepted and stored.
   */
  public static void injectAddChildViewModel(AddNewChildFragment instance,
      AddChildViewModel addChildViewModel) {
    instance.addChildViewModel = addChildViewModel;
  }
}
