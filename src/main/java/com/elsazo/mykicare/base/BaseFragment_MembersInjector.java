/*
 * Dagger members injector for the generic BaseFragment. It sets three dialog fields and the
 * SharedPreferences field, after it hands the dispatching android injector to DaggerFragment's
 * injection. The five providers are captured at construction, and injectMembers asks each one for
 * a single instance and passes it to a public static setter. The DataBinding type parameter only
 * carries BaseFragment's binding type through the signatures; no statement uses it.
 */
package com.elsazo.mykicare.base;

import android.content.SharedPreferences;

import androidx.databinding.ViewDataBinding;

import com.elsazo.mykicare.ui.dialogs.AddProfilePictureDialog;
import com.elsazo.mykicare.ui.dialogs.CustomLanguageDialog;
import com.elsazo.mykicare.ui.dialogs.CustomLogoutDialog;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import javax.inject.Provider;

/**
 * Fills the four injected fields BaseFragment declares, after DaggerFragment's android injector.
 * The static methods are what each fragment's own injector calls for its inherited fields.
 */
public final class BaseFragment_MembersInjector<DataBinding extends ViewDataBinding> implements MembersInjector<BaseFragment<DataBinding>> {
  /**
   * Each field holds a provider, not a value, so every injectMembers call gets its objects from
   * the providers again, and the binding's scope decides whether they are shared.
   */
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<AddProfilePictureDialog> customAddProfilePictureDialogProvider;

  private final Provider<CustomLanguageDialog> customLanguageDialogProvider;

  private final Provider<CustomLogoutDialog> customLogoutDialogProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  /**
   * Stores the providers only; nothing is fetched until injectMembers runs.
   */
  public BaseFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<AddProfilePictureDialog> customAddProfilePictureDialogProvider,
      Provider<CustomLanguageDialog> customLanguageDialogProvider,
      Provider<CustomLogoutDialog> customLogoutDialogProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.customAddProfilePictureDialogProvider = customAddProfilePictureDialogProvider;
    this.customLanguageDialogProvider = customLanguageDialogProvider;
    this.customLogoutDialogProvider = customLogoutDialogProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  /**
   * Generic static factory that does the same as the constructor. The type argument is inferred at
   * the call site.
   */
  public static <DataBinding extends ViewDataBinding> MembersInjector<BaseFragment<DataBinding>> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<AddProfilePictureDialog> customAddProfilePictureDialogProvider,
      Provider<CustomLanguageDialog> customLanguageDialogProvider,
      Provider<CustomLogoutDialog> customLogoutDialogProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new BaseFragment_MembersInjector<DataBinding>(androidInjectorProvider, customAddProfilePictureDialogProvider, customLanguageDialogProvider, customLogoutDialogProvider, sharedPreferencesProvider);
  }

  /**
   * The order is the superclass's androidInjector first, then the profile picture, language and
   * logout dialogs, then the preferences.
   */
  @Override
  public void injectMembers(BaseFragment<DataBinding> instance) {
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectCustomAddProfilePictureDialog(instance, customAddProfilePictureDialogProvider.get());
    injectCustomLanguageDialog(instance, customLanguageDialogProvider.get());
    injectCustomLogoutDialog(instance, customLogoutDialogProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  /**
   * Each setter writes a BaseFragment field directly, so those fields must remain visible from
   * this package. The setters work for any binding type because they take BaseFragment with the
   * same type parameter.
   */
  public static <DataBinding extends ViewDataBinding> void injectCustomAddProfilePictureDialog(
      BaseFragment<DataBinding> instance, AddProfilePictureDialog customAddProfilePictureDialog) {
    instance.customAddProfilePictureDialog = customAddProfilePictureDialog;
  }

  public static <DataBinding extends ViewDataBinding> void injectCustomLanguageDialog(
      BaseFragment<DataBinding> instance, CustomLanguageDialog customLanguageDialog) {
    instance.customLanguageDialog = customLanguageDialog;
  }

  public static <DataBinding extends ViewDataBinding> void injectCustomLogoutDialog(
      BaseFragment<DataBinding> instance, CustomLogoutDialog customLogoutDialog) {
    instance.customLogoutDialog = customLogoutDialog;
  }

  /**
   * Sets the SharedPreferences instance the fragment reads its settings from.
   */
  public static <DataBinding extends ViewDataBinding> void injectSharedPreferences(
      BaseFragment<DataBinding> instance, SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
