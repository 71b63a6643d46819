/*
 * Builds the app's Dagger object graph. A root component, made from an Application, holds one
 * shared instance each of SharedPreferences, a WebSocketService, a BluetoothService and five
 * dialogs, and it creates a subcomponent for each activity that asks to be injected. Startup calls
 * builder().application(app).build() and then inject(BaseApplication), which gives the application
 * a dispatching injector keyed by five activity classes. When an activity is injected, the
 * matching factory creates a subcomponent that fills the activity's fields. MainActivity and
 * LoginHostActivity subcomponents also carry nine fragment factories, so fragments inside them
 * resolve through a fourteen-entry map. View models and dispatching injectors are built fresh on
 * each injection, while the services, preferences and dialogs come from the root's memoizing
 * providers.
 */
package com.elsazo.mykicare.component;

import android.app.Application;
import android.content.SharedPreferences;

import com.elsazo.mykicare.base.BaseActivity_MembersInjector;
import com.elsazo.mykicare.base.BaseApplication;
import com.elsazo.mykicare.base.BaseFragment_MembersInjector;
import com.elsazo.mykicare.modules.StorageModule;
import com.elsazo.mykicare.modules.StorageModule_ProvideSharedPreferencesFactory;
import com.elsazo.mykicare.modules.bindings.ActivityBindingModule_BindLoginHostActivity;
import com.elsazo.mykicare.modules.bindings.ActivityBindingModule_BindMainActivity;
import com.elsazo.mykicare.modules.bindings.ActivityBindingModule_BindSplashActivity;
import com.elsazo.mykicare.modules.bindings.ActivityBindingModule_BindWebViewHelpActivity;
import com.elsazo.mykicare.modules.bindings.ActivityBindingModule_BindWebViewTutorialActivity;
import com.elsazo.mykicare.modules.bindings.FragmentBindingModule_ProvideAddChildFragment;
import com.elsazo.mykicare.modules.bindings.FragmentBindingModule_ProvideAddItemFragment;
import com.elsazo.mykicare.modules.bindings.FragmentBindingModule_ProvideAddNewThermometerFragment;
import com.elsazo.mykicare.modules.bindings.FragmentBindingModule_ProvideCreateAccountFragment;
import com.elsazo.mykicare.modules.bindings.FragmentBindingModule_ProvideLoginFragment;
import com.elsazo.mykicare.modules.bindings.FragmentBindingModule_ProvideMeasurementHistoryFragment;
import com.elsazo.mykicare.modules.bindings.FragmentBindingModule_ProvideMonitorChildFragment;
import com.elsazo.mykicare.modules.bindings.FragmentBindingModule_ProvideSettingsFragment;
import com.elsazo.mykicare.modules.bindings.FragmentBindingModule_ProvideSetupDongleFragment;
import com.elsazo.mykicare.services.BluetoothService;
import com.elsazo.mykicare.services.BluetoothService_Factory;
import com.elsazo.mykicare.services.WebSocketService;
import com.elsazo.mykicare.services.WebSocketService_Factory;
import com.elsazo.mykicare.ui.activities.LoginHostActivity;
import com.elsazo.mykicare.ui.activities.MainActivity;
import com.elsazo.mykicare.ui.activities.SplashActivity;
import com.elsazo.mykicare.ui.activities.WebViewHelpActivity;
import com.elsazo.mykicare.ui.activities.WebViewTutorialActivity;
import com.elsazo.mykicare.ui.dialogs.AddProfilePictureDialog;
import com.elsazo.mykicare.ui.dialogs.AddProfilePictureDialog_Factory;
import com.elsazo.mykicare.ui.dialogs.CustomLanguageDialog;
import com.elsazo.mykicare.ui.dialogs.CustomLanguageDialog_Factory;
import com.elsazo.mykicare.ui.dialogs.CustomLogoutDialog;
import com.elsazo.mykicare.ui.dialogs.CustomLogoutDialog_Factory;
import com.elsazo.mykicare.ui.dialogs.CustomProgressDialog;
import com.elsazo.mykicare.ui.dialogs.CustomProgressDialog_Factory;
import com.elsazo.mykicare.ui.dialogs.CustomWifiDialog;
import com.elsazo.mykicare.ui.dialogs.CustomWifiDialog_Factory;
import com.elsazo.mykicare.ui.fragments.AddItemFragment;
import com.elsazo.mykicare.ui.fragments.AddItemFragment_MembersInjector;
import com.elsazo.mykicare.ui.fragments.AddNewChildFragment;
import com.elsazo.mykicare.ui.fragments.AddNewChildFragment_MembersInjector;
import com.elsazo.mykicare.ui.fragments.AddNewThermometerFragment;
import com.elsazo.mykicare.ui.fragments.AddNewThermometerFragment_MembersInjector;
import com.elsazo.mykicare.ui.fragments.CreateAccountFragment;
import com.elsazo.mykicare.ui.fragments.CreateAccountFragment_MembersInjector;
import com.elsazo.mykicare.ui.fragments.LoginFragment;
import com.elsazo.mykicare.ui.fragments.LoginFragment_MembersInjector;
import com.elsazo.mykicare.ui.fragments.MeasurementHistoryFragment;
import com.elsazo.mykicare.ui.fragments.MeasurementHistoryFragment_MembersInjector;
import com.elsazo.mykicare.ui.fragments.MonitorChildFragment;
import com.elsazo.mykicare.ui.fragments.MonitorChildFragment_MembersInjector;
import com.elsazo.mykicare.ui.fragments.SettingsFragment;
import com.elsazo.mykicare.ui.fragments.SettingsFragment_MembersInjector;
import com.elsazo.mykicare.ui.fragments.SetupDongleFragment;
import com.elsazo.mykicare.ui.fragments.SetupDongleFragment_MembersInjector;
import com.elsazo.mykicare.viewmodels.AddChildViewModel;
import com.elsazo.mykicare.viewmodels.AddItemViewModel;
import com.elsazo.mykicare.viewmodels.AddNewThermometerViewModel;
import com.elsazo.mykicare.viewmodels.CreateAccountViewModel;
import com.elsazo.mykicare.viewmodels.CreateAccountViewModel_Factory;
import com.elsazo.mykicare.viewmodels.CreateAccountViewModel_MembersInjector;
import com.elsazo.mykicare.viewmodels.LoginViewModel;
import com.elsazo.mykicare.viewmodels.MeasurementHistoryViewModel;
import com.elsazo.mykicare.viewmodels.MonitorChildViewModel;
import com.elsazo.mykicare.viewmodels.SettingsViewModel;
import com.elsazo.mykicare.viewmodels.SetupDongleViewModel;

import dagger.android.AndroidInjector;
import dagger.android.DaggerApplication_MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;
import dagger.android.support.DaggerFragment_MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;

import java.util.Collections;
import java.util.Map;

import javax.inject.Provider;

/**
 * The raw Provider casts in the map builders and in the Bluetooth factory call need these
 * suppressions. The casts let one map hold providers of differently typed subcomponent factories
 * under a single value type.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DaggerApplicationComponent implements ApplicationComponent {
  // Hands out the Application passed to the builder. It feeds the preferences and Bluetooth
  // factories, so initialize must assign it before either of them.
  private Provider<Application> applicationProvider;

  // Wrapped in DoubleCheck, so every activity, fragment, dialog and view model injected here
  // receives the same SharedPreferences object, resolved on the first get().
  private Provider<SharedPreferences> provideSharedPreferencesProvider;

  // Single WebSocketService for this component, shared by all activities, the logout dialog and
  // every CreateAccountViewModel built here.
  private Provider<WebSocketService> webSocketServiceProvider;

  // Single BluetoothService, created on the first get() from the Application provider and then
  // reused for every activity.
  private Provider<BluetoothService> bluetoothServiceProvider;

  // One progress dialog shared by all activities and by LoginFragment; a second get() returns the
  // same object, not a new dialog.
  private Provider<CustomProgressDialog> customProgressDialogProvider;

  // Shared wifi dialog; only SetupDongleFragment receives it.
  private Provider<CustomWifiDialog> customWifiDialogProvider;

  // Language dialog built with the shared preferences; the one instance goes to every fragment.
  private Provider<CustomLanguageDialog> customLanguageDialogProvider;

  // Profile-picture dialog built with the shared preferences and reused by every fragment.
  private Provider<AddProfilePictureDialog> addProfilePictureDialogProvider;

  // Logout dialog that needs both the preferences and the WebSocket service, so both providers
  // must already be set when this one is created.
  private Provider<CustomLogoutDialog> customLogoutDialogProvider;

  // Returns a new MainActivity subcomponent factory on each get(). It is read by the root map and
  // also by the fourteen-entry maps inside both activity subcomponents.
  private Provider<ActivityBindingModule_BindMainActivity.MainActivitySubcomponent.Factory> mainActivitySubcomponentFactoryProvider;

  // Source of SplashActivity subcomponent factories; it appears in every dispatching map in this
  // component.
  private Provider<ActivityBindingModule_BindSplashActivity.SplashActivitySubcomponent.Factory> splashActivitySubcomponentFactoryProvider;

  // Source of LoginHostActivity subcomponent factories. Like MainActivity's, those subcomponents
  // hold their own fragment factories.
  private Provider<ActivityBindingModule_BindLoginHostActivity.LoginHostActivitySubcomponent.Factory> loginHostActivitySubcomponentFactoryProvider;

  // Source of WebViewTutorialActivity subcomponent factories, which inject only the base-activity
  // fields.
  private Provider<ActivityBindingModule_BindWebViewTutorialActivity.WebViewTutorialActivitySubcomponent.Factory> webViewTutorialActivitySubcomponentFactoryProvider;

  // Source of WebViewHelpActivity subcomponent factories; it is the last entry of every activity
  // map.
  private Provider<ActivityBindingModule_BindWebViewHelpActivity.WebViewHelpActivitySubcomponent.Factory> webViewHelpActivitySubcomponentFactoryProvider;

  // Plain reference to the Application. The LoginViewModel, AddChildViewModel and
  // CreateAccountViewModel constructors read it directly instead of going through
  // applicationProvider.
  private final Application application;

  // Private, so instances come only from Builder.build, which guarantees a non-null Application
  // and a fresh StorageModule.
  private DaggerApplicationComponent(StorageModule storageModuleParam,
      Application applicationParam) {
    // Stored before initialize runs. Inner subcomponents that build view models later rely on this
    // field being set.
    this.application = applicationParam;
    // Assigns every provider while the component is being constructed. The memoizing providers
    // defer creating their objects until their first get().
    initialize(storageModuleParam, applicationParam);

  }

  // Entry point. Callers chain application(...) and then build(); if application is skipped, build
  // throws IllegalStateException.
  public static ApplicationComponent.Builder builder() {
    return new Builder();
  }

  // Builds the root lookup table that maps each of the five activity classes to the provider of
  // its subcomponent factory. A new map is built on every call. The raw casts widen each
  // specifically typed provider to the shared AndroidInjector.Factory value type.
  @SuppressWarnings("unchecked")
  private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> mapOfClassOfAndProviderOfAndroidInjectorFactoryOf(
      ) {
    // The size hint of 5 equals the number of put calls. Adding an activity means adding a put
    // here and in both fourteen-entry maps, and raising each hint.
    return MapBuilder.<Class<?>, Provider<AndroidInjector.Factory<?>>>newMapBuilder(5).put(MainActivity.class, (Provider) mainActivitySubcomponentFactoryProvider).put(SplashActivity.class, (Provider) splashActivitySubcomponentFactoryProvider).put(LoginHostActivity.class, (Provider) loginHostActivitySubcomponentFactoryProvider).put(WebViewTutorialActivity.class, (Provider) webViewTutorialActivitySubcomponentFactoryProvider).put(WebViewHelpActivity.class, (Provider) webViewHelpActivitySubcomponentFactoryProvider).build();
  }

  // Wraps the root map in a new DispatchingAndroidInjector. The empty string-keyed map means
  // lookup goes by Class alone. Nothing is cached, so each call allocates a fresh map and
  // injector.
  private DispatchingAndroidInjector<Object> dispatchingAndroidInjectorOfObject() {
    return DispatchingAndroidInjector_Factory.newInstance(mapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), Collections.<String, Provider<AndroidInjector.Factory<?>>>emptyMap());
  }

  // Sets every root provider. The five subcomponent factory providers only capture this, so their
  // order is free. The rest are built from providers set earlier, so their order matters: for
  // example, customLogoutDialogProvider needs provideSharedPreferencesProvider and
  // webSocketServiceProvider to be non-null when it is created.
  @SuppressWarnings("unchecked")
  private void initialize(final StorageModule storageModuleParam,
      final Application applicationParam) {
    // Anonymous provider with no caching: each get() returns a new
    // MainActivitySubcomponentFactory. The factory holds no fields and reaches the root's
    // providers through the enclosing instance.
    this.mainActivitySubcomponentFactoryProvider = new Provider<ActivityBindingModule_BindMainActivity.MainActivitySubcomponent.Factory>() {
      @Override
      public ActivityBindingModule_BindMainActivity.MainActivitySubcomponent.Factory get() {
        return new MainActivitySubcomponentFactory();
      }
    };
    // Same pattern for SplashActivity: a new stateless factory on every get().
    this.splashActivitySubcomponentFactoryProvider = new Provider<ActivityBindingModule_BindSplashActivity.SplashActivitySubcomponent.Factory>() {
      @Override
      public ActivityBindingModule_BindSplashActivity.SplashActivitySubcomponent.Factory get() {
        return new SplashActivitySubcomponentFactory();
      }
    };
    // LoginHostActivity factory provider. Its subcomponent, like MainActivity's, builds its own
    // fragment factory providers.
    this.loginHostActivitySubcomponentFactoryProvider = new Provider<ActivityBindingModule_BindLoginHostActivity.LoginHostActivitySubcomponent.Factory>() {
      @Override
      public ActivityBindingModule_BindLoginHostActivity.LoginHostActivitySubcomponent.Factory get(
          ) {
        return new LoginHostActivitySubcomponentFactory();
      }
    };
    // WebViewTutorialActivity factory provider, uncached like the others.
    this.webViewTutorialActivitySubcomponentFactoryProvider = new Provider<ActivityBindingModule_BindWebViewTutorialActivity.WebViewTutorialActivitySubcomponent.Factory>() {
      @Override
      public ActivityBindingModule_BindWebViewTutorialActivity.WebViewTutorialActivitySubcomponent.Factory get(
          ) {
        return new WebViewTutorialActivitySubcomponentFactory();
      }
    };
    // WebViewHelpActivity factory provider; it is the last of the five lazily built activity
    // factory providers.
    this.webViewHelpActivitySubcomponentFactoryProvider = new Provider<ActivityBindingModule_BindWebViewHelpActivity.WebViewHelpActivitySubcomponent.Factory>() {
      @Override
      public ActivityBindingModule_BindWebViewHelpActivity.WebViewHelpActivitySubcomponent.Factory get(
          ) {
        return new WebViewHelpActivitySubcomponentFactory();
      }
    };
    // Wraps the Application in a provider so it can be passed where the factories below expect a
    // Provider.
    this.applicationProvider = InstanceFactory.create(applicationParam);
    // StorageModule decides how the preferences are obtained from the Application. DoubleCheck
    // makes that lookup happen once per component, with the result reused afterwards.
    this.provideSharedPreferencesProvider = DoubleCheck.provider(StorageModule_ProvideSharedPreferencesFactory.create(storageModuleParam, applicationProvider));
    // The WebSocket factory takes no inputs; memoizing it makes the service a single instance for
    // this component.
    this.webSocketServiceProvider = DoubleCheck.provider(WebSocketService_Factory.create());
    // The raw cast adapts the Application provider to the provider type the Bluetooth factory
    // declares; DoubleCheck then makes the service a single instance.
    this.bluetoothServiceProvider = DoubleCheck.provider(BluetoothService_Factory.create((Provider) applicationProvider));
    // Progress dialog factory with no dependencies, memoized so activities and LoginFragment share
    // one dialog.
    this.customProgressDialogProvider = DoubleCheck.provider(CustomProgressDialog_Factory.create());
    // Wifi dialog factory with no dependencies, memoized like the others.
    this.customWifiDialogProvider = DoubleCheck.provider(CustomWifiDialog_Factory.create());
    // Must come after the preferences provider, because the factory captures that provider
    // reference now and would otherwise hold null.
    this.customLanguageDialogProvider = DoubleCheck.provider(CustomLanguageDialog_Factory.create(provideSharedPreferencesProvider));
    // Same dependency and ordering rule as the language dialog: the preferences provider must
    // already be assigned.
    this.addProfilePictureDialogProvider = DoubleCheck.provider(AddProfilePictureDialog_Factory.create(provideSharedPreferencesProvider));
    // The last assignment, because it depends on two providers set earlier; moving it above either
    // one would pass a null provider into the factory.
    this.customLogoutDialogProvider = DoubleCheck.provider(CustomLogoutDialog_Factory.create(provideSharedPreferencesProvider, webSocketServiceProvider));
  }

  // Called once the application object exists, so that later activity injection can route through
  // this component. It sets only the injector field.
  @Override
  public void inject(BaseApplication application) {
    injectBaseApplication(application);
  }

  private BaseApplication injectBaseApplication(BaseApplication instance) {
    // The injector given to the application knows only the five activity classes. Fragment classes
    // are resolved through the subcomponents of their host activities instead.
    DaggerApplication_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
    return instance;
  }

  // Collects the one required input, the Application. StorageModule takes no input and is created
  // inside build.
  private static final class Builder implements ApplicationComponent.Builder {
    /**
     * Null until application(...) is called; build checks it.
     */
    private Application application;

    /**
     * Rejects null at once with a NullPointerException rather than letting the failure surface
     * later in build.
     */
    @Override
    public Builder application(Application application) {
      this.application = Preconditions.checkNotNull(application);
      return this;
    }

    /**
     * Throws IllegalStateException if application was never set. Each call returns a new component
     * with its own memoized providers, so two builds yield two independent sets of services and
     * dialogs.
     */
    @Override
    public ApplicationComponent build() {
      Preconditions.checkBuilderRequirement(application, Application.class);
      return new DaggerApplicationComponent(new StorageModule(), application);
    }
  }

  // Creates one subcomponent per MainActivity handed in by a dispatching injector. A null activity
  // fails with a NullPointerException before anything is built.
  private final class MainActivitySubcomponentFactory implements ActivityBindingModule_BindMainActivity.MainActivitySubcomponent.Factory {
    @Override
    public ActivityBindingModule_BindMainActivity.MainActivitySubcomponent create(MainActivity activity) {
      Preconditions.checkNotNull(activity);
      // The new subcomponent sets its nine fragment factory providers in its constructor, so they
      // are ready before inject can be called.
      return new MainActivitySubcomponentImpl(activity);
    }
  }

  // Injects MainActivity and serves as the parent for fragments shown inside it. Its fragment
  // subcomponents reach the root's shared providers through DaggerApplicationComponent.this, and
  // this subcomponent's dispatching injector through MainActivitySubcomponentImpl.this.
  private final class MainActivitySubcomponentImpl implements ActivityBindingModule_BindMainActivity.MainActivitySubcomponent {
    /**
     * Each of the nine fragment factory fields returns a new fragment subcomponent factory per
     * get(). They are assigned in initialize and read only by this subcomponent's map.
     */
    private Provider<FragmentBindingModule_ProvideLoginFragment.LoginFragmentSubcomponent.Factory> loginFragmentSubcomponentFactoryProvider;

    private Provider<FragmentBindingModule_ProvideCreateAccountFragment.CreateAccountFragmentSubcomponent.Factory> createAccountFragmentSubcomponentFactoryProvider;

    private Provider<FragmentBindingModule_ProvideSettingsFragment.SettingsFragmentSubcomponent.Factory> settingsFragmentSubcomponentFactoryProvider;

    private Provider<FragmentBindingModule_ProvideMonitorChildFragment.MonitorChildFragmentSubcomponent.Factory> monitorChildFragmentSubcomponentFactoryProvider;

    private Provider<FragmentBindingModule_ProvideAddNewThermometerFragment.AddNewThermometerFragmentSubcomponent.Factory> addNewThermometerFragmentSubcomponentFactoryProvider;

    private Provider<FragmentBindingModule_ProvideAddItemFragment.AddItemFragmentSubcomponent.Factory> addItemFragmentSubcomponentFactoryProvider;

    private Provider<FragmentBindingModule_ProvideAddChildFragment.AddNewChildFragmentSubcomponent.Factory> addNewChildFragmentSubcomponentFactoryProvider;

    private Provider<FragmentBindingModule_ProvideMeasurementHistoryFragment.MeasurementHistoryFragmentSubcomponent.Factory> measurementHistoryFragmentSubcomponentFactoryProvider;

    private Provider<FragmentBindingModule_ProvideSetupDongleFragment.SetupDongleFragmentSubcomponent.Factory> setupDongleFragmentSubcomponentFactoryProvider;

    private MainActivitySubcomponentImpl(MainActivity activity) {

      // Sets all nine fragment providers, so any later inject call can build a complete map.
      initialize(activity);

    }

    /**
     * Lists the root's five activity factories plus this subcomponent's nine fragment factories, 5
     * + 9 = 14 entries, matching the size hint. Because the activity entries are the root's own
     * providers, an activity class resolved here gets the same subcomponent type as it would
     * through the application's injector.
     */
    @SuppressWarnings("unchecked")
    private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> mapOfClassOfAndProviderOfAndroidInjectorFactoryOf(
        ) {
      return MapBuilder.<Class<?>, Provider<AndroidInjector.Factory<?>>>newMapBuilder(14).put(MainActivity.class, (Provider) DaggerApplicationComponent.this.mainActivitySubcomponentFactoryProvider).put(SplashActivity.class, (Provider) DaggerApplicationComponent.this.splashActivitySubcomponentFactoryProvider).put(LoginHostActivity.class, (Provider) DaggerApplicationComponent.this.loginHostActivitySubcomponentFactoryProvider).put(WebViewTutorialActivity.class, (Provider) DaggerApplicationComponent.this.webViewTutorialActivitySubcomponentFactoryProvider).put(WebViewHelpActivity.class, (Provider) DaggerApplicationComponent.this.webViewHelpActivitySubcomponentFactoryProvider).put(LoginFragment.class, (Provider) loginFragmentSubcomponentFactoryProvider).put(CreateAccountFragment.class, (Provider) createAccountFragmentSubcomponentFactoryProvider).put(SettingsFragment.class, (Provider) settingsFragmentSubcomponentFactoryProvider).put(MonitorChildFragment.class, (Provider) monitorChildFragmentSubcomponentFactoryProvider).put(AddNewThermometerFragment.class, (Provider) addNewThermometerFragmentSubcomponentFactoryProvider).put(AddItemFragment.class, (Provider) addItemFragmentSubcomponentFactoryProvider).put(AddNewChildFragment.class, (Provider) addNewChildFragmentSubcomponentFactoryProvider).put(MeasurementHistoryFragment.class, (Provider) measurementHistoryFragmentSubcomponentFactoryProvider).put(SetupDongleFragment.class, (Provider) setupDongleFragmentSubcomponentFactoryProvider).build();
    }

    /**
     * Rebuilds the map and the injector on each call. The activity and every fragment injected
     * under it therefore each get a separate injector object backed by the same providers.
     */
    private DispatchingAndroidInjector<Object> dispatchingAndroidInjectorOfObject() {
      return DispatchingAndroidInjector_Factory.newInstance(mapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), Collections.<String, Provider<AndroidInjector.Factory<?>>>emptyMap());
    }

    /**
     * The fragment factory providers only capture this subcomponent, so their order is free. Each
     * get() allocates a new, stateless factory.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final MainActivity activity) {
      this.loginFragmentSubcomponentFactoryProvider = new Provider<FragmentBindingModule_ProvideLoginFragment.LoginFragmentSubcomponent.Factory>() {
        @Override
        public FragmentBindingModule_ProvideLoginFragment.LoginFragmentSubcomponent.Factory get() {
          return new LoginFragmentSubcomponentFactory();
        }
      };
      this.createAccountFragmentSubcomponentFactoryProvider = new Provider<FragmentBindingModule_ProvideCreateAccountFragment.CreateAccountFragmentSubcomponent.Factory>() {
        @Override
        public FragmentBindingModule_ProvideCreateAccountFragment.CreateAccountFragmentSubcomponent.Factory get(
            ) {
          return new CreateAccountFragmentSubcomponentFactory();
        }
      };
      this.settingsFragmentSubcomponentFactoryProvider = new Provider<FragmentBindingModule_ProvideSettingsFragment.SettingsFragmentSubcomponent.Factory>() {
        @Override
        public FragmentBindingModule_ProvideSettingsFragment.SettingsFragmentSubcomponent.Factory get(
            ) {
          return new SettingsFragmentSubcomponentFactory();
        }
      };
      this.monitorChildFragmentSubcomponentFactoryProvider = new Provider<FragmentBindingModule_ProvideMonitorChildFragment.MonitorChildFragmentSubcomponent.Factory>() {
        @Override
        public FragmentBindingModule_ProvideMonitorChildFragment.MonitorChildFragmentSubcomponent.Factory get(
            ) {
          return new MonitorChildFragmentSubcomponentFactory();
        }
      };
      this.addNewThermometerFragmentSubcomponentFactoryProvider = new Provider<FragmentBindingModule_ProvideAddNewThermometerFragment.AddNewThermometerFragmentSubcomponent.Factory>() {
        @Override
        public FragmentBindingModule_ProvideAddNewThermometerFragment.AddNewThermometerFragmentSubcomponent.Factory get(
            ) {
          return new AddNewThermometerFragmentSubcomponentFactory();
        }
      };
      this.addItemFragmentSubcomponentFactoryProvider = new Provider<FragmentBindingModule_ProvideAddItemFragment.AddItemFragmentSubcomponent.Factory>() {
        @Override
        public FragmentBindingModule_ProvideAddItemFragment.AddItemFragmentSubcomponent.Factory get(
            ) {
          return new AddItemFragmentSubcomponentFactory();
        }
      };
      this.addNewChildFragmentSubcomponentFactoryProvider = new Provider<FragmentBindingModule_ProvideAddChildFragment.AddNewChildFragmentSubcomponent.Factory>() {
        @Override
        public FragmentBindingModule_ProvideAddChildFragment.AddNewChildFragmentSubcomponent.Factory get(
            ) {
          return new AddNewChildFragmentSubcomponentFactory();
        }
      };
      this.measurementHistoryFragmentSubcomponentFactoryProvider = new Provider<FragmentBindingModule_ProvideMeasurementHistoryFragment.MeasurementHistoryFragmentSubcomponent.Factory>() {
        @Override
        public FragmentBindingModule_ProvideMeasurementHistoryFragment.MeasurementHistoryFragmentSubcomponent.Factory get(
            ) {
          return new MeasurementHistoryFragmentSubcomponentFactory();
        }
      };
      this.setupDongleFragmentSubcomponentFactoryProvider = new Provider<FragmentBindingModule_ProvideSetupDongleFragment.SetupDongleFragmentSubcomponent.Factory>() {
        @Override
        public FragmentBindingModule_ProvideSetupDongleFragment.SetupDongleFragmentSubcomponent.Factory get(
            ) {
          return new SetupDongleFragmentSubcomponentFactory();
        }
      };
    }

    @Override
    public void inject(MainActivity activity) {
      // Delegates to the private method, which returns the instance for chaining; the interface
      // method discards it.
      injectMainActivity(activity);
    }

    /**
     * Sets the dispatching injector first, then the four base-activity fields. The progress
     * dialog, preferences, WebSocket service and Bluetooth service are root singletons shared with
     * every other activity; only the injector is new on each call.
     */
    private MainActivity injectMainActivity(MainActivity instance) {
      // Uses this subcomponent's fourteen-entry injector, which lets fragments inside MainActivity
      // find their factories by class.
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
      BaseActivity_MembersInjector.injectCustomProgressDialog(instance, customProgressDialogProvider.get());
      BaseActivity_MembersInjector.injectSharedPreferences(instance, provideSharedPreferencesProvider.get());
      BaseActivity_MembersInjector.injectWebSocketService(instance, webSocketServiceProvider.get());
      BaseActivity_MembersInjector.injectBluetoothService(instance, bluetoothServiceProvider.get());
      return instance;
    }

    /**
     * Called through MainActivity's dispatching map when a LoginFragment asks to be injected. It
     * null-checks the fragment and returns a new subcomponent.
     */
    private final class LoginFragmentSubcomponentFactory implements FragmentBindingModule_ProvideLoginFragment.LoginFragmentSubcomponent.Factory {
      @Override
      public FragmentBindingModule_ProvideLoginFragment.LoginFragmentSubcomponent create(
          LoginFragment fragment) {
        Preconditions.checkNotNull(fragment);
        return new LoginFragmentSubcomponentImpl(fragment);
      }
    }

    /**
     * Has no fields; every value it injects is fetched at inject time from the root or from the
     * enclosing activity subcomponent.
     */
    private final class LoginFragmentSubcomponentImpl implements FragmentBindingModule_ProvideLoginFragment.LoginFragmentSubcomponent {
      private LoginFragmentSubcomponentImpl(LoginFragment fragment) {

      }

      @Override
      public void inject(LoginFragment fragment) {
        injectLoginFragment(fragment);
      }

      /**
       * A new LoginViewModel for each injection, constructed with the Application field.
       */
      private LoginViewModel loginViewModel() {
        return new LoginViewModel(DaggerApplicationComponent.this.application);
      }

      /**
       * Order: the Android injector, then the four shared base-fragment fields, then the
       * fragment's own view model and progress dialog. The progress dialog is the same object the
       * activities hold, so showing or dismissing it here affects that shared instance.
       */
      private LoginFragment injectLoginFragment(LoginFragment instance) {
        // The injector comes from MainActivitySubcomponentImpl, so fragments nested inside this
        // one resolve through the fourteen-entry map.
        DaggerFragment_MembersInjector.injectAndroidInjector(instance, MainActivitySubcomponentImpl.this.dispatchingAndroidInjectorOfObject());
        BaseFragment_MembersInjector.injectSharedPreferences(instance, DaggerApplicationComponent.this.provideSharedPreferencesProvider.get());
        BaseFragment_MembersInjector.injectCustomLanguageDialog(instance, DaggerApplicationComponent.this.customLanguageDialogProvider.get());
        BaseFragment_MembersInjector.injectCustomAddProfilePictureDialog(instance, DaggerApplicationComponent.this.addProfilePictureDialogProvider.get());
        BaseFragment_MembersInjector.injectCustomLogoutDialog(instance, DaggerApplicationComponent.this.customLogoutDialogProvider.get());
        LoginFragment_MembersInjector.injectViewModel(instance, loginViewModel());
        LoginFragment_MembersInjector.injectCustomProgressDialog(instance, DaggerApplicationComponent.this.customProgressDialogProvider.get());
        return instance;
      }
    }

    /**
     * Null-checks the CreateAccountFragment and wraps it in a new subcomponent for MainActivity's
     * graph.
     */
    private final class CreateAccountFragmentSubcomponentFactory implements FragmentBindingModule_ProvideCreateAccountFragment.CreateAccountFragmentSubcomponent.Factory {
      @Override
      public FragmentBindingModule_ProvideCreateAccountFragment.CreateAccountFragmentSubcomponent create(
          CreateAccountFragment fragment) {
        Preconditions.checkNotNull(fragment);
        return new CreateAccountFragmentSubcomponentImpl(fragment);
      }
    }

    /**
     * Stateless subcomponent whose view model needs both constructor arguments and a field set
     * afterwards.
     */
    private final class CreateAccountFragmentSubcomponentImpl implements FragmentBindingModule_ProvideCreateAccountFragment.CreateAccountFragmentSubcomponent {
      private CreateAccountFragmentSubcomponentImpl(CreateAccountFragment fragment) {

      }

      @Override
      public void inject(CreateAccountFragment fragment) {
        injectCreateAccountFragment(fragment);
      }

      /**
       * Two-step construction. The factory supplies the constructor arguments, the Application and
       * the shared preferences, and field injection then adds the WebSocket service. Skipping the
       * second step would leave that field unset.
       */
      private CreateAccountViewModel createAccountViewModel() {
        return injectCreateAccountViewModel(CreateAccountViewModel_Factory.newInstance(DaggerApplicationComponent.this.application, DaggerApplicationComponent.this.provideSharedPreferencesProvider.get()));
      }

      /**
       * Sets the shared WebSocket singleton, the same instance held by the activities and by the
       * logout dialog.
       */
      private CreateAccountViewModel injectCreateAccountViewModel(CreateAccountViewModel instance) {
        CreateAccountViewModel_MembersInjector.injectWebSocketService(instance, DaggerApplicationComponent.this.webSocketServiceProvider.get());
        return instance;
      }

      /**
       * Base-fragment fields go in before the fragment's view model, which is built and fully
       * field-injected before being handed over.
       */
      private CreateAccountFragment injectCreateAccountFragment(CreateAccountFragment instance) {
        DaggerFragment_MembersInjector.injectAndroidInjector(instance, MainActivitySubcomponentImpl.this.dispatchingAndroidInjectorOfObject());
        BaseFragment_MembersInjector.injectSharedPreferences(instance, DaggerApplicationComponent.this.provideSharedPreferencesProvider.get());
        BaseFragment_MembersInjector.injectCustomLanguageDialog(instance, DaggerApplicationComponent.this.customLanguageDialogProvider.get());
        BaseFragment_MembersInjector.injectCustomAddProfilePictureDialog(instance, DaggerApplicationComponent.this.addProfilePictureDialogProvider.get());
        BaseFragment_MembersInjector.injectCustomLogoutDialog(instance, DaggerApplicationComponent.this.customLogoutDialogProvider.get());
        CreateAccountFragment_MembersInjector.injectViewModel(instance, createAccountViewModel());
        return instance;
      }
    }

    /**
     * Null-checks the SettingsFragment and returns a fresh subcomponent tied to MainActivity's
     * injector.
     */
    private final class SettingsFragmentSubcomponentFactory implements FragmentBindingModule_ProvideSettingsFragment.SettingsFragmentSubcomponent.Factory {
      @Override
      public FragmentBindingModule_ProvideSettingsFragment.SettingsFragmentSubcomponent create(
          SettingsFragment fragment) {
        Preconditions.checkNotNull(fragment);
        return new SettingsFragmentSubcomponentImpl(fragment);
      }
    }

    /**
     * Stateless subcomponent for SettingsFragment.
     */
    private final class SettingsFragmentSubcomponentImpl implements FragmentBindingModule_ProvideSettingsFragment.SettingsFragmentSubcomponent {
      private SettingsFragmentSubcomponentImpl(SettingsFragment fragment) {

      }

      @Override
      public void inject(SettingsFragment fragment) {
        injectSettingsFragment(fragment);
      }

      /**
       * SettingsViewModel takes only the shared preferences. A new view model is created per
       * injection, but all of them read and write the same preferences object.
       */
      private SettingsViewModel settingsViewModel() {
        return new SettingsViewModel(DaggerApplicationComponent.this.provideSharedPreferencesProvider.get());
      }

      /**
       * Base-fragment fields first, then the settings view model.
       */
      private SettingsFragment injectSettingsFragment(SettingsFragment instance) {
        DaggerFragment_MembersInjector.injectAndroidInjector(instance, MainActivitySubcomponentImpl.this.dispatchingAndroidInjectorOfObject());
        BaseFragment_MembersInjector.injectSharedPreferences(instance, DaggerApplicationComponent.this.provideSharedPreferencesProvider.get());
        BaseFragment_MembersInjector.injectCustomLanguageDialog(instance, DaggerApplicationComponent.this.customLanguageDialogProvider.get());
        BaseFragment_MembersInjector.injectCustomAddProfilePictureDialog(instance, DaggerApplicationComponent.this.addProfilePictureDialogProvider.get());
        BaseFragment_MembersInjector.injectCustomLogoutDialog(instance, DaggerApplicationComponent.this.customLogoutDialogProvider.get());
        SettingsFragment_MembersInjector.injectViewModel(instance, settingsViewModel());
        return instance;
      }
    }

    /**
     * Null-checks the MonitorChildFragment and creates its subcomponent under MainActivity.
     */
    private final class MonitorChildFragmentSubcomponentFactory implements FragmentBindingModule_ProvideMonitorChildFragment.MonitorChildFragmentSubcomponent.Factory {
      @Override
      public FragmentBindingModule_ProvideMonitorChildFragment.MonitorChildFragmentSubcomponent create(
          MonitorChildFragment fragment) {
        Preconditions.checkNotNull(fragment);
        return new MonitorChildFragmentSubcomponentImpl(fragment);
      }
    }

    /**
     * Stateless subcomponent for MonitorChildFragment.
     */
    private final class MonitorChildFragmentSubcomponentImpl implements FragmentBindingModule_ProvideMonitorChildFragment.MonitorChildFragmentSubcomponent {
      private MonitorChildFragmentSubcomponentImpl(MonitorChildFragment fragment) {

      }

      @Override
      public void inject(MonitorChildFragment fragment) {
        injectMonitorChildFragment(fragment);
      }

      /**
       * Like the settings view model, this takes only the shared preferences and is rebuilt on
       * every injection.
       */
      private MonitorChildViewModel monitorChildViewModel() {
        return new MonitorChildViewModel(DaggerApplicationComponent.this.provideSharedPreferencesProvider.get());
      }

      /**
       * Standard fragment sequence: injector, four base fields, then the monitor view model.
       */
      private MonitorChildFragment injectMonitorChildFragment(MonitorChildFragment instance) {
        DaggerFragment_MembersInjector.injectAndroidInjector(instance, MainActivitySubcomponentImpl.this.dispatchingAndroidInjectorOfObject());
        BaseFragment_MembersInjector.injectSharedPreferences(instance, DaggerApplicationComponent.this.provideSharedPreferencesProvider.get());
        BaseFragment_MembersInjector.injectCustomLanguageDialog(instance, DaggerApplicationComponent.this.customLanguageDialogProvider.get());
        BaseFragment_MembersInjector.injectCustomAddProfilePictureDialog(instance, DaggerApplicationComponent.this.addProfilePictureDialogProvider.get());
        BaseFragment_MembersInjector.injectCustomLogoutDialog(instance, DaggerApplicationComponent.this.customLogoutDialogProvider.get());
        MonitorChildFragment_MembersInjector.injectViewModel(instance, monitorChildViewModel());
        return instance;
      }
    }

    /**
     * Null-checks the AddNewThermometerFragment and creates its subcomponent.
     */
    private final class AddNewThermometerFragmentSubcomponentFactory implements FragmentBindingModule_ProvideAddNewThermometerFragment.AddNewThermometerFragmentSubcomponent.Factory {
      @Override
      public FragmentBindingModule_ProvideAddNewThermometerFragment.AddNewThermometerFragmentSubcomponent create(
          AddNewThermometerFragment fragment) {
        Preconditions.checkNotNull(fragment);
        return new AddNewThermometerFragmentSubcomponentImpl(fragment);
      }
    }

    /**
     * Stateless subcomponent for AddNewThermometerFragment.
     */
    private final class AddNewThermometerFragmentSubcomponentImpl implements FragmentBindingModule_ProvideAddNewThermometerFragment.AddNewThermometerFragmentSubcomponent {
      private AddNewThermometerFragmentSubcomponentImpl(AddNewThermometerFragment fragment) {

      }

      @Override
      public void inject(AddNewThermometerFragment fragment) {
        injectAddNewThermometerFragment(fragment);
      }

      /**
       * The view model here has a no-argument constructor, so it is built inline with new instead
       * of through a helper method.
       */
      private AddNewThermometerFragment injectAddNewThermometerFragment(
          AddNewThermometerFragment instance) {
        DaggerFragment_MembersInjector.injectAndroidInjector(instance, MainActivitySubcomponentImpl.this.dispatchingAndroidInjectorOfObject());
        BaseFragment_MembersInjector.injectSharedPreferences(instance, DaggerApplicationComponent.this.provideSharedPreferencesProvider.get());
        BaseFragment_MembersInjector.injectCustomLanguageDialog(instance, DaggerApplicationComponent.this.customLanguageDialogProvider.get());
        BaseFragment_MembersInjector.injectCustomAddProfilePictureDialog(instance, DaggerApplicationComponent.this.addProfilePictureDialogProvider.get());
        BaseFragment_MembersInjector.injectCustomLogoutDialog(instance, DaggerApplicationComponent.this.customLogoutDialogProvider.get());
        AddNewThermometerFragment_MembersInjector.injectViewModel(instance, new AddNewThermometerViewModel());
        return instance;
      }
    }

    /**
     * Null-checks the AddItemFragment and creates its subcomponent.
     */
    private final class AddItemFragmentSubcomponentFactory implements FragmentBindingModule_ProvideAddItemFragment.AddItemFragmentSubcomponent.Factory {
      @Override
      public FragmentBindingModule_ProvideAddItemFragment.AddItemFragmentSubcomponent create(
          AddItemFragment fragment) {
        Preconditions.checkNotNull(fragment);
        return new AddItemFragmentSubcomponentImpl(fragment);
      }
    }

    /**
     * Stateless subcomponent for AddItemFragment.
     */
    private final class AddItemFragmentSubcomponentImpl implements FragmentBindingModule_ProvideAddItemFragment.AddItemFragmentSubcomponent {
      private AddItemFragmentSubcomponentImpl(AddItemFragment fragment) {

      }

      @Override
      public void inject(AddItemFragment fragment) {
        injectAddItemFragment(fragment);
      }

      /**
       * Same sequence, ending with a no-argument AddItemViewModel created inline.
       */
      private AddItemFragment injectAddItemFragment(AddItemFragment instance) {
        DaggerFragment_MembersInjector.injectAndroidInjector(instance, MainActivitySubcomponentImpl.this.dispatchingAndroidInjectorOfObject());
        BaseFragment_MembersInjector.injectSharedPreferences(instance, DaggerApplicationComponent.this.provideSharedPreferencesProvider.get());
        BaseFragment_MembersInjector.injectCustomLanguageDialog(instance, DaggerApplicationComponent.this.customLanguageDialogProvider.get());
        BaseFragment_MembersInjector.injectCustomAddProfilePictureDialog(instance, DaggerApplicationComponent.this.addProfilePictureDialogProvider.get());
        BaseFragment_MembersInjector.injectCustomLogoutDialog(instance, DaggerApplicationComponent.this.customLogoutDialogProvider.get());
        AddItemFragment_MembersInjector.injectViewModel(instance, new AddItemViewModel());
        return instance;
      }
    }

    /**
     * Null-checks the AddNewChildFragment; its factory type is nested under the
     * ProvideAddChildFragment module name, not AddNewChildFragment.
     */
    private final class AddNewChildFragmentSubcomponentFactory implements FragmentBindingModule_ProvideAddChildFragment.AddNewChildFragmentSubcomponent.Factory {
      @Override
      public FragmentBindingModule_ProvideAddChildFragment.AddNewChildFragmentSubcomponent create(
          AddNewChildFragment fragment) {
        Preconditions.checkNotNull(fragment);
        return new AddNewChildFragmentSubcomponentImpl(fragment);
      }
    }

    /**
     * Stateless subcomponent for AddNewChildFragment.
     */
    private final class AddNewChildFragmentSubcomponentImpl implements FragmentBindingModule_ProvideAddChildFragment.AddNewChildFragmentSubcomponent {
      private AddNewChildFragmentSubcomponentImpl(AddNewChildFragment fragment) {

      }

      @Override
      public void inject(AddNewChildFragment fragment) {
        injectAddNewChildFragment(fragment);
      }

      /**
       * Built from the Application field, the same way as the login view model.
       */
      private AddChildViewModel addChildViewModel() {
        return new AddChildViewModel(DaggerApplicationComponent.this.application);
      }

      /**
       * The fragment's own field is set through injectAddChildViewModel rather than the
       * injectViewModel setter that the other fragments use.
       */
      private AddNewChildFragment injectAddNewChildFragment(AddNewChildFragment instance) {
        DaggerFragment_MembersInjector.injectAndroidInjector(instance, MainActivitySubcomponentImpl.this.dispatchingAndroidInjectorOfObject());
        BaseFragment_MembersInjector.injectSharedPreferences(instance, DaggerApplicationComponent.this.provideSharedPreferencesProvider.get());
        BaseFragment_MembersInjector.injectCustomLanguageDialog(instance, DaggerApplicationComponent.this.customLanguageDialogProvider.get());
        BaseFragment_MembersInjector.injectCustomAddProfilePictureDialog(instance, DaggerApplicationComponent.this.addProfilePictureDialogProvider.get());
        BaseFragment_MembersInjector.injectCustomLogoutDialog(instance, DaggerApplicationComponent.this.customLogoutDialogProvider.get());
        AddNewChildFragment_MembersInjector.injectAddChildViewModel(instance, addChildViewModel());
        return instance;
      }
    }

    /**
     * Null-checks the MeasurementHistoryFragment and creates its subcomponent.
     */
    private final class MeasurementHistoryFragmentSubcomponentFactory implements FragmentBindingModule_ProvideMeasurementHistoryFragment.MeasurementHistoryFragmentSubcomponent.Factory {
      @Override
      public FragmentBindingModule_ProvideMeasurementHistoryFragment.MeasurementHistoryFragmentSubcomponent create(
          MeasurementHistoryFragment fragment) {
        Preconditions.checkNotNull(fragment);
        return new MeasurementHistoryFragmentSubcomponentImpl(fragment);
      }
    }

    /**
     * Stateless subcomponent for MeasurementHistoryFragment.
     */
    private final class MeasurementHistoryFragmentSubcomponentImpl implements FragmentBindingModule_ProvideMeasurementHistoryFragment.MeasurementHistoryFragmentSubcomponent {
      private MeasurementHistoryFragmentSubcomponentImpl(MeasurementHistoryFragment fragment) {

      }

      @Override
      public void inject(MeasurementHistoryFragment fragment) {
        injectMeasurementHistoryFragment(fragment);
      }

      /**
       * Ends with a no-argument MeasurementHistoryViewModel created fresh on each injection.
       */
      private MeasurementHistoryFragment injectMeasurementHistoryFragment(
          MeasurementHistoryFragment instance) {
        DaggerFragment_MembersInjector.injectAndroidInjector(instance, MainActivitySubcomponentImpl.this.dispatchingAndroidInjectorOfObject());
        BaseFragment_MembersInjector.injectSharedPreferences(instance, DaggerApplicationComponent.this.provideSharedPreferencesProvider.get());
        BaseFragment_MembersInjector.injectCustomLanguageDialog(instance, DaggerApplicationComponent.this.customLanguageDialogProvider.get());
        BaseFragment_MembersInjector.injectCustomAddProfilePictureDialog(instance, DaggerApplicationComponent.this.addProfilePictureDialogProvider.get());
        BaseFragment_MembersInjector.injectCustomLogoutDialog(instance, DaggerApplicationComponent.this.customLogoutDialogProvider.get());
        MeasurementHistoryFragment_MembersInjector.injectViewModel(instance, new MeasurementHistoryViewModel());
        return instance;
      }
    }

    /**
     * Null-checks the SetupDongleFragment and creates its subcomponent.
     */
    private final class SetupDongleFragmentSubcomponentFactory implements FragmentBindingModule_ProvideSetupDongleFragment.SetupDongleFragmentSubcomponent.Factory {
      @Override
      public FragmentBindingModule_ProvideSetupDongleFragment.SetupDongleFragmentSubcomponent create(
          SetupDongleFragment fragment) {
        Preconditions.checkNotNull(fragment);
        return new SetupDongleFragmentSubcomponentImpl(fragment);
      }
    }

    /**
     * Stateless subcomponent for SetupDongleFragment.
     */
    private final class SetupDongleFragmentSubcomponentImpl implements FragmentBindingModule_ProvideSetupDongleFragment.SetupDongleFragmentSubcomponent {
      private SetupDongleFragmentSubcomponentImpl(SetupDongleFragment fragment) {

      }

      @Override
      public void inject(SetupDongleFragment fragment) {
        injectSetupDongleFragment(fragment);
      }

      /**
       * SetupDongleFragment is the only fragment that also receives the wifi dialog. The dialog is
       * set after the no-argument view model and is the root's single memoized instance.
       */
      private SetupDongleFragment injectSetupDongleFragment(SetupDongleFragment instance) {
        DaggerFragment_MembersInjector.injectAndroidInjector(instance, MainActivitySubcomponentImpl.this.dispatchingAndroidInjectorOfObject());
        BaseFragment_MembersInjector.injectSharedPreferences(instance, DaggerApplicationComponent.this.provideSharedPreferencesProvider.get());
        BaseFragment_MembersInjector.injectCustomLanguageDialog(instance, DaggerApplicationComponent.this.customLanguageDialogProvider.get());
        BaseFragment_MembersInjector.injectCustomAddProfilePictureDialog(instance, DaggerApplicationComponent.this.addProfilePictureDialogProvider.get());
        BaseFragment_MembersInjector.injectCustomLogoutDialog(instance, DaggerApplicationComponent.this.customLogoutDialogProvider.get());
        SetupDongleFragment_MembersInjector.injectViewModel(instance, new SetupDongleViewModel());
        SetupDongleFragment_MembersInjector.injectCustomWifiDialog(instance, DaggerApplicationComponent.this.customWifiDialogProvider.get());
        return instance;
      }
    }
  }

  // Creates a SplashActivity subcomponent after rejecting a null activity.
  private final class SplashActivitySubcomponentFactory implements ActivityBindingModule_BindSplashActivity.SplashActivitySubcomponent.Factory {
    @Override
    public ActivityBindingModule_BindSplashActivity.SplashActivitySubcomponent create(
        SplashActivity activity) {
      Preconditions.checkNotNull(activity);
      return new SplashActivitySubcomponentImpl(activity);
    }
  }

  // Has no fragment factories of its own; everything it injects comes from the root.
  private final class SplashActivitySubcomponentImpl implements ActivityBindingModule_BindSplashActivity.SplashActivitySubcomponent {
    private SplashActivitySubcomponentImpl(SplashActivity activity) {

    }

    @Override
    public void inject(SplashActivity activity) {
      injectSplashActivity(activity);
    }

    /**
     * Uses the root's five-entry injector, so only the activity classes resolve through it, unlike
     * MainActivity and LoginHostActivity, which pass their fourteen-entry injectors.
     */
    private SplashActivity injectSplashActivity(SplashActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, DaggerApplicationComponent.this.dispatchingAndroidInjectorOfObject());
      BaseActivity_MembersInjector.injectCustomProgressDialog(instance, DaggerApplicationComponent.this.customProgressDialogProvider.get());
      BaseActivity_MembersInjector.injectSharedPreferences(instance, DaggerApplicationComponent.this.provideSharedPreferencesProvider.get());
      BaseActivity_MembersInjector.injectWebSocketService(instance, DaggerApplicationComponent.this.webSocketServiceProvider.get());
      BaseActivity_MembersInjector.injectBluetoothService(instance, DaggerApplicationComponent.this.bluetoothServiceProvider.get());
      return instance;
    }
  }

  // Creates a LoginHostActivity subcomponent after rejecting a null activity. Each new
  // subcomponent gets its own set of fragment factory providers.
  private final class LoginHostActivitySubcomponentFactory implements ActivityBindingModule_BindLoginHostActivity.LoginHostActivitySubcomponent.Factory {
    @Override
    public ActivityBindingModule_BindLoginHostActivity.LoginHostActivitySubcomponent create(
        LoginHostActivity activity) {
      Preconditions.checkNotNull(activity);
      return new LoginHostActivitySubcomponentImpl(activity);
    }
  }

  // Injects LoginHostActivity and hosts the same nine fragment bindings as MainActivity's
  // subcomponent. Its fragment subcomponents receive LoginHostActivitySubcomponentImpl's injector
  // rather than MainActivity's.
  private final class LoginHostActivitySubcomponentImpl implements ActivityBindingModule_BindLoginHostActivity.LoginHostActivitySubcomponent {
    /**
     * These nine provider fields belong to this subcomponent alone; MainActivity's subcomponent
     * keeps separate fields with the same names.
     */
    private Provider<FragmentBindingModule_ProvideLoginFragment.LoginFragmentSubcomponent.Factory> loginFragmentSubcomponentFactoryProvider;

    private Provider<FragmentBindingModule_ProvideCreateAccountFragment.CreateAccountFragmentSubcomponent.Factory> createAccountFragmentSubcomponentFactoryProvider;

    private Provider<FragmentBindingModule_ProvideSettingsFragment.SettingsFragmentSubcomponent.Factory> settingsFragmentSubcomponentFactoryProvider;

    private Provider<FragmentBindingModule_ProvideMonitorChildFragment.MonitorChildFragmentSubcomponent.Factory> monitorChildFragmentSubcomponentFactoryProvider;

    private Provider<FragmentBindingModule_ProvideAddNewThermometerFragment.AddNewThermometerFragmentSubcomponent.Factory> addNewThermometerFragmentSubcomponentFactoryProvider;

    private Provider<FragmentBindingModule_ProvideAddItemFragment.AddItemFragmentSubcomponent.Factory> addItemFragmentSubcomponentFactoryProvider;

    private Provider<FragmentBindingModule_ProvideAddChildFragment.AddNewChildFragmentSubcomponent.Factory> addNewChildFragmentSubcomponentFactoryProvider;

    private Provider<FragmentBindingModule_ProvideMeasurementHistoryFragment.MeasurementHistoryFragmentSubcomponent.Factory> measurementHistoryFragmentSubcomponentFactoryProvider;

    private Provider<FragmentBindingModule_ProvideSetupDongleFragment.SetupDongleFragmentSubcomponent.Factory> setupDongleFragmentSubcomponentFactoryProvider;

    private LoginHostActivitySubcomponentImpl(LoginHostActivity activity) {

      // Fills the fragment providers before any inject call can build the map.
      initialize(activity);

    }

    /**
     * Same fourteen entries as MainActivity's map: the root's five activity providers followed by
     * this subcomponent's nine fragment providers. Each fragment class therefore maps to a factory
     * from this inner class family.
     */
    @SuppressWarnings("unchecked")
    private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> mapOfClassOfAndProviderOfAndroidInjectorFactoryOf(
        ) {
      return MapBuilder.<Class<?>, Provider<AndroidInjector.Factory<?>>>newMapBuilder(14).put(MainActivity.class, (Provider) DaggerApplicationComponent.this.mainActivitySubcomponentFactoryProvider).put(SplashActivity.class, (Provider) DaggerApplicationComponent.this.splashActivitySubcomponentFactoryProvider).put(LoginHostActivity.class, (Provider) DaggerApplicationComponent.this.loginHostActivitySubcomponentFactoryProvider).put(WebViewTutorialActivity.class, (Provider) DaggerApplicationComponent.this.webViewTutorialActivitySubcomponentFactoryProvider).put(WebViewHelpActivity.class, (Provider) DaggerApplicationComponent.this.webViewHelpActivitySubcomponentFactoryProvider).put(LoginFragment.class, (Provider) loginFragmentSubcomponentFactoryProvider).put(CreateAccountFragment.class, (Provider) createAccountFragmentSubcomponentFactoryProvider).put(SettingsFragment.class, (Provider) settingsFragmentSubcomponentFactoryProvider).put(MonitorChildFragment.class, (Provider) monitorChildFragmentSubcomponentFactoryProvider).put(AddNewThermometerFragment.class, (Provider) addNewThermometerFragmentSubcomponentFactoryProvider).put(AddItemFragment.class, (Provider) addItemFragmentSubcomponentFactoryProvider).put(AddNewChildFragment.class, (Provider) addNewChildFragmentSubcomponentFactoryProvider).put(MeasurementHistoryFragment.class, (Provider) measurementHistoryFragmentSubcomponentFactoryProvider).put(SetupDongleFragment.class, (Provider) setupDongleFragmentSubcomponentFactoryProvider).build();
    }

    /**
     * Builds a fresh map and injector on every call; nothing is kept between injections.
     */
    private DispatchingAndroidInjector<Object> dispatchingAndroidInjectorOfObject() {
      return DispatchingAndroidInjector_Factory.newInstance(mapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), Collections.<String, Provider<AndroidInjector.Factory<?>>>emptyMap());
    }

    /**
     * Nine uncached providers, each returning a new factory nested in this subcomponent; their
     * order is free because each captures only this.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final LoginHostActivity activity) {
      this.loginFragmentSubcomponentFactoryProvider = new Provider<FragmentBindingModule_ProvideLoginFragment.LoginFragmentSubcomponent.Factory>() {
        @Override
        public FragmentBindingModule_ProvideLoginFragment.LoginFragmentSubcomponent.Factory get() {
          return new LoginFragmentSubcomponentFactory();
        }
      };
      this.createAccountFragmentSubcomponentFactoryProvider = new Provider<FragmentBindingModule_ProvideCreateAccountFragment.CreateAccountFragmentSubcomponent.Factory>() {
        @Override
        public FragmentBindingModule_ProvideCreateAccountFragment.CreateAccountFragmentSubcomponent.Factory get(
            ) {
          return new CreateAccountFragmentSubcomponentFactory();
        }
      };
      this.settingsFragmentSubcomponentFactoryProvider = new Provider<FragmentBindingModule_ProvideSettingsFragment.SettingsFragmentSubcomponent.Factory>() {
        @Override
        public FragmentBindingModule_ProvideSettingsFragment.SettingsFragmentSubcomponent.Factory get(
            ) {
          return new SettingsFragmentSubcomponentFactory();
        }
      };
      this.monitorChildFragmentSubcomponentFactoryProvider = new Provider<FragmentBindingModule_ProvideMonitorChildFragment.MonitorChildFragmentSubcomponent.Factory>() {
        @Override
        public FragmentBindingModule_ProvideMonitorChildFragment.MonitorChildFragmentSubcomponent.Factory get(
            ) {
          return new MonitorChildFragmentSubcomponentFactory();
        }
      };
      this.addNewThermometerFragmentSubcomponentFactoryProvider = new Provider<FragmentBindingModule_ProvideAddNewThermometerFragment.AddNewThermometerFragmentSubcomponent.Factory>() {
        @Override
        public FragmentBindingModule_ProvideAddNewThermometerFragment.AddNewThermometerFragmentSubcomponent.Factory get(
            ) {
          return new AddNewThermometerFragmentSubcomponentFactory();
        }
      };
      this.addItemFragmentSubcomponentFactoryProvider = new Provider<FragmentBindingModule_ProvideAddItemFragment.AddItemFragmentSubcomponent.Factory>() {
        @Override
        public FragmentBindingModule_ProvideAddItemFragment.AddItemFragmentSubcomponent.Factory get(
            ) {
          return new AddItemFragmentSubcomponentFactory();
        }
      };
      this.addNewChildFragmentSubcomponentFactoryProvider = new Provider<FragmentBindingModule_ProvideAddChildFragment.AddNewChildFragmentSubcomponent.Factory>() {
        @Override
        public FragmentBindingModule_ProvideAddChildFragment.AddNewChildFragmentSubcomponent.Factory get(
            ) {
          return new AddNewChildFragmentSubcomponentFactory();
        }
      };
      this.measurementHistoryFragmentSubcomponentFactoryProvider = new Provider<FragmentBindingModule_ProvideMeasurementHistoryFragment.MeasurementHistoryFragmentSubcomponent.Factory>() {
        @Override
        public FragmentBindingModule_ProvideMeasurementHistoryFragment.MeasurementHistoryFragmentSubcomponent.Factory get(
            ) {
          return new MeasurementHistoryFragmentSubcomponentFactory();
        }
      };
      this.setupDongleFragmentSubcomponentFactoryProvider = new Provider<FragmentBindingModule_ProvideSetupDongleFragment.SetupDongleFragmentSubcomponent.Factory>() {
        @Override
        public FragmentBindingModule_ProvideSetupDongleFragment.SetupDongleFragmentSubcomponent.Factory get(
            ) {
          return new SetupDongleFragmentSubcomponentFactory();
        }
      };
    }

    @Override
    public void inject(LoginHostActivity activity) {
      // Forwards to the private injector method and discards its return value.
      injectLoginHostActivity(activity);
    }

    /**
     * Same four base-activity fields as every activity, preceded by this subcomponent's
     * fourteen-entry injector so that fragments inside LoginHostActivity can be injected.
     */
    private LoginHostActivity injectLoginHostActivity(LoginHostActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
      BaseActivity_MembersInjector.injectCustomProgressDialog(instance, DaggerApplicationComponent.this.customProgressDialogProvider.get());
      BaseActivity_MembersInjector.injectSharedPreferences(instance, DaggerApplicationComponent.this.provideSharedPreferencesProvider.get());
      BaseActivity_MembersInjector.injectWebSocketService(instance, DaggerApplicationComponent.this.webSocketServiceProvider.get());
      BaseActivity_MembersInjector.injectBluetoothService(instance, DaggerApplicationComponent.this.bluetoothServiceProvider.get());
      return instance;
    }

    /**
     * Invoked through LoginHostActivity's map for a LoginFragment; it null-checks the fragment and
     * returns a new subcomponent.
     */
    private final class LoginFragmentSubcomponentFactory implements FragmentBindingModule_ProvideLoginFragment.LoginFragmentSubcomponent.Factory {
      @Override
      public FragmentBindingModule_ProvideLoginFragment.LoginFragmentSubcomponent create(
          LoginFragment fragment) {
        Preconditions.checkNotNull(fragment);
        return new LoginFragmentSubcomponentImpl(fragment);
      }
    }

    /**
     * Stateless subcomponent; values are fetched when inject runs.
     */
    private final class LoginFragmentSubcomponentImpl implements FragmentBindingModule_ProvideLoginFragment.LoginFragmentSubcomponent {
      private LoginFragmentSubcomponentImpl(LoginFragment fragment) {

      }

      @Override
      public void inject(LoginFragment fragment) {
        injectLoginFragment(fragment);
      }

      /**
       * New LoginViewModel per injection, built from the root's Application field.
       */
      private LoginViewModel loginViewModel() {
        return new LoginViewModel(DaggerApplicationComponent.this.application);
      }

      /**
       * Injector first, then the four shared base fields, then the view model and the shared
       * progress dialog, in the same order as under MainActivity.
       */
      private LoginFragment injectLoginFragment(LoginFragment instance) {
        // The difference from the MainActivity variant: nested fragments resolve through
        // LoginHostActivitySubcomponentImpl's map.
        DaggerFragment_MembersInjector.injectAndroidInjector(instance, LoginHostActivitySubcomponentImpl.this.dispatchingAndroidInjectorOfObject());
        BaseFragment_MembersInjector.injectSharedPreferences(instance, DaggerApplicationComponent.this.provideSharedPreferencesProvider.get());
        BaseFragment_MembersInjector.injectCustomLanguageDialog(instance, DaggerApplicationComponent.this.customLanguageDialogProvider.get());
        BaseFragment_MembersInjector.injectCustomAddProfilePictureDialog(instance, DaggerApplicationComponent.this.addProfilePictureDialogProvider.get());
        BaseFragment_MembersInjector.injectCustomLogoutDialog(instance, DaggerApplicationComponent.this.customLogoutDialogProvider.get());
        LoginFragment_MembersInjector.injectViewModel(instance, loginViewModel());
        LoginFragment_MembersInjector.injectCustomProgressDialog(instance, DaggerApplicationComponent.this.customProgressDialogProvider.get());
        return instance;
      }
    }

    /**
     * Null-checks the CreateAccountFragment and creates its subcomponent under LoginHostActivity.
     */
    private final class CreateAccountFragmentSubcomponentFactory implements FragmentBindingModule_ProvideCreateAccountFragment.CreateAccountFragmentSubcomponent.Factory {
      @Override
      public FragmentBindingModule_ProvideCreateAccountFragment.CreateAccountFragmentSubcomponent create(
          CreateAccountFragment fragment) {
        Preconditions.checkNotNull(fragment);
        return new CreateAccountFragmentSubcomponentImpl(fragment);
      }
    }

    /**
     * Stateless subcomponent for CreateAccountFragment under LoginHostActivity.
     */
    private final class CreateAccountFragmentSubcomponentImpl implements FragmentBindingModule_ProvideCreateAccountFragment.CreateAccountFragmentSubcomponent {
      private CreateAccountFragmentSubcomponentImpl(CreateAccountFragment fragment) {

      }

      @Override
      public void inject(CreateAccountFragment fragment) {
        injectCreateAccountFragment(fragment);
      }

      /**
       * Constructor arguments first (Application, preferences), then the WebSocket field through
       * the method below.
       */
      private CreateAccountViewModel createAccountViewModel() {
        return injectCreateAccountViewModel(CreateAccountViewModel_Factory.newInstance(DaggerApplicationComponent.this.application, DaggerApplicationComponent.this.provideSharedPreferencesProvider.get()));
      }

      /**
       * Without this step the view model would lack the shared WebSocket service, since that value
       * is not a constructor argument.
       */
      private CreateAccountViewModel injectCreateAccountViewModel(CreateAccountViewModel instance) {
        CreateAccountViewModel_MembersInjector.injectWebSocketService(instance, DaggerApplicationComponent.this.webSocketServiceProvider.get());
        return instance;
      }

      /**
       * Sets base fields, then hands over the fully built view model.
       */
      private CreateAccountFragment injectCreateAccountFragment(CreateAccountFragment instance) {
        DaggerFragment_MembersInjector.injectAndroidInjector(instance, LoginHostActivitySubcomponentImpl.this.dispatchingAndroidInjectorOfObject());
        BaseFragment_MembersInjector.injectSharedPreferences(instance, DaggerApplicationComponent.this.provideSharedPreferencesProvider.get());
        BaseFragment_MembersInjector.injectCustomLanguageDialog(instance, DaggerApplicationComponent.this.customLanguageDialogProvider.get());
        BaseFragment_MembersInjector.injectCustomAddProfilePictureDialog(instance, DaggerApplicationComponent.this.addProfilePictureDialogProvider.get());
        BaseFragment_MembersInjector.injectCustomLogoutDialog(instance, DaggerApplicationComponent.this.customLogoutDialogProvider.get());
        CreateAccountFragment_MembersInjector.injectViewModel(instance, createAccountViewModel());
        return instance;
      }
    }

    /**
     * Null-checks the SettingsFragment and creates its subcomponent under LoginHostActivity.
     */
    private final class SettingsFragmentSubcomponentFactory implements FragmentBindingModule_ProvideSettingsFragment.SettingsFragmentSubcomponent.Factory {
      @Override
      public FragmentBindingModule_ProvideSettingsFragment.SettingsFragmentSubcomponent create(
          SettingsFragment fragment) {
        Preconditions.checkNotNull(fragment);
        return new SettingsFragmentSubcomponentImpl(fragment);
      }
    }

    /**
     * Stateless subcomponent for SettingsFragment.
     */
    private final class SettingsFragmentSubcomponentImpl implements FragmentBindingModule_ProvideSettingsFragment.SettingsFragmentSubcomponent {
      private SettingsFragmentSubcomponentImpl(SettingsFragment fragment) {

      }

      @Override
      public void inject(SettingsFragment fragment) {
        injectSettingsFragment(fragment);
      }

      /**
       * New view model per injection, backed by the one shared preferences object.
       */
      private SettingsViewModel settingsViewModel() {
        return new SettingsViewModel(DaggerApplicationComponent.this.provideSharedPreferencesProvider.get());
      }

      /**
       * Standard sequence with this activity's injector, ending with the settings view model.
       */
      private SettingsFragment injectSettingsFragment(SettingsFragment instance) {
        DaggerFragment_MembersInjector.injectAndroidInjector(instance, LoginHostActivitySubcomponentImpl.this.dispatchingAndroidInjectorOfObject());
        BaseFragment_MembersInjector.injectSharedPreferences(instance, DaggerApplicationComponent.this.provideSharedPreferencesProvider.get());
        BaseFragment_MembersInjector.injectCustomLanguageDialog(instance, DaggerApplicationComponent.this.customLanguageDialogProvider.get());
        BaseFragment_MembersInjector.injectCustomAddProfilePictureDialog(instance, DaggerApplicationComponent.this.addProfilePictureDialogProvider.get());
        BaseFragment_MembersInjector.injectCustomLogoutDialog(instance, DaggerApplicationComponent.this.customLogoutDialogProvider.get());
        SettingsFragment_MembersInjector.injectViewModel(instance, settingsViewModel());
        return instance;
      }
    }

    /**
     * Null-checks the MonitorChildFragment and creates its subcomponent.
     */
    private final class MonitorChildFragmentSubcomponentFactory implements FragmentBindingModule_ProvideMonitorChildFragment.MonitorChildFragmentSubcomponent.Factory {
      @Override
      public FragmentBindingModule_ProvideMonitorChildFragment.MonitorChildFragmentSubcomponent create(
          MonitorChildFragment fragment) {
        Preconditions.checkNotNull(fragment);
        return new MonitorChildFragmentSubcomponentImpl(fragment);
      }
    }

    /**
     * Stateless subcomponent for MonitorChildFragment.
     */
    private final class MonitorChildFragmentSubcomponentImpl implements FragmentBindingModule_ProvideMonitorChildFragment.MonitorChildFragmentSubcomponent {
      private MonitorChildFragmentSubcomponentImpl(MonitorChildFragment fragment) {

      }

      @Override
      public void inject(MonitorChildFragment fragment) {
        injectMonitorChildFragment(fragment);
      }

      /**
       * Preferences-only view model, rebuilt on each injection.
       */
      private MonitorChildViewModel monitorChildViewModel() {
        return new MonitorChildViewModel(DaggerApplicationComponent.this.provideSharedPreferencesProvider.get());
      }

      /**
       * Injector from LoginHostActivity, four base fields, then the monitor view model.
       */
      private MonitorChildFragment injectMonitorChildFragment(MonitorChildFragment instance) {
        DaggerFragment_MembersInjector.injectAndroidInjector(instance, LoginHostActivitySubcomponentImpl.this.dispatchingAndroidInjectorOfObject());
        BaseFragment_MembersInjector.injectSharedPreferences(instance, DaggerApplicationComponent.this.provideSharedPreferencesProvider.get());
        BaseFragment_MembersInjector.injectCustomLanguageDialog(instance, DaggerApplicationComponent.this.customLanguageDialogProvider.get());
        BaseFragment_MembersInjector.injectCustomAddProfilePictureDialog(instance, DaggerApplicationComponent.this.addProfilePictureDialogProvider.get());
        BaseFragment_MembersInjector.injectCustomLogoutDialog(instance, DaggerApplicationComponent.this.customLogoutDialogProvider.get());
        MonitorChildFragment_MembersInjector.injectViewModel(instance, monitorChildViewModel());
        return instance;
      }
    }

    /**
     * Null-checks the AddNewThermometerFragment and creates its subcomponent.
     */
    private final class AddNewThermometerFragmentSubcomponentFactory implements FragmentBindingModule_ProvideAddNewThermometerFragment.AddNewThermometerFragmentSubcomponent.Factory {
      @Override
      public FragmentBindingModule_ProvideAddNewThermometerFragment.AddNewThermometerFragmentSubcomponent create(
          AddNewThermometerFragment fragment) {
        Preconditions.checkNotNull(fragment);
        return new AddNewThermometerFragmentSubcomponentImpl(fragment);
      }
    }

    /**
     * Stateless subcomponent for AddNewThermometerFragment.
     */
    private final class AddNewThermometerFragmentSubcomponentImpl implements FragmentBindingModule_ProvideAddNewThermometerFragment.AddNewThermometerFragmentSubcomponent {
      private AddNewThermometerFragmentSubcomponentImpl(AddNewThermometerFragment fragment) {

      }

      @Override
      public void inject(AddNewThermometerFragment fragment) {
        injectAddNewThermometerFragment(fragment);
      }

      /**
       * No-argument view model created inline after the base fields.
       */
      private AddNewThermometerFragment injectAddNewThermometerFragment(
          AddNewThermometerFragment instance) {
        DaggerFragment_MembersInjector.injectAndroidInjector(instance, LoginHostActivitySubcomponentImpl.this.dispatchingAndroidInjectorOfObject());
        BaseFragment_MembersInjector.injectSharedPreferences(instance, DaggerApplicationComponent.this.provideSharedPreferencesProvider.get());
        BaseFragment_MembersInjector.injectCustomLanguageDialog(instance, DaggerApplicationComponent.this.customLanguageDialogProvider.get());
        BaseFragment_MembersInjector.injectCustomAddProfilePictureDialog(instance, DaggerApplicationComponent.this.addProfilePictureDialogProvider.get());
        BaseFragment_MembersInjector.injectCustomLogoutDialog(instance, DaggerApplicationComponent.this.customLogoutDialogProvider.get());
        AddNewThermometerFragment_MembersInjector.injectViewModel(instance, new AddNewThermometerViewModel());
        return instance;
      }
    }

    /**
     * Null-checks the AddItemFragment and creates its subcomponent.
     */
    private final class AddItemFragmentSubcomponentFactory implements FragmentBindingModule_ProvideAddItemFragment.AddItemFragmentSubcomponent.Factory {
      @Override
      public FragmentBindingModule_ProvideAddItemFragment.AddItemFragmentSubcomponent create(
          AddItemFragment fragment) {
        Preconditions.checkNotNull(fragment);
        return new AddItemFragmentSubcomponentImpl(fragment);
      }
    }

    /**
     * Stateless subcomponent for AddItemFragment.
     */
    private final class AddItemFragmentSubcomponentImpl implements FragmentBindingModule_ProvideAddItemFragment.AddItemFragmentSubcomponent {
      private AddItemFragmentSubcomponentImpl(AddItemFragment fragment) {

      }

      @Override
      public void inject(AddItemFragment fragment) {
        injectAddItemFragment(fragment);
      }

      /**
       * Same sequence, ending with a fresh AddItemViewModel.
       */
      private AddItemFragment injectAddItemFragment(AddItemFragment instance) {
        DaggerFragment_MembersInjector.injectAndroidInjector(instance, LoginHostActivitySubcomponentImpl.this.dispatchingAndroidInjectorOfObject());
        BaseFragment_MembersInjector.injectSharedPreferences(instance, DaggerApplicationComponent.this.provideSharedPreferencesProvider.get());
        BaseFragment_MembersInjector.injectCustomLanguageDialog(instance, DaggerApplicationComponent.this.customLanguageDialogProvider.get());
        BaseFragment_MembersInjector.injectCustomAddProfilePictureDialog(instance, DaggerApplicationComponent.this.addProfilePictureDialogProvider.get());
        BaseFragment_MembersInjector.injectCustomLogoutDialog(instance, DaggerApplicationComponent.this.customLogoutDialogProvider.get());
        AddItemFragment_MembersInjector.injectViewModel(instance, new AddItemViewModel());
        return instance;
      }
    }

    /**
     * Null-checks the AddNewChildFragment and creates its subcomponent.
     */
    private final class AddNewChildFragmentSubcomponentFactory implements FragmentBindingModule_ProvideAddChildFragment.AddNewChildFragmentSubcomponent.Factory {
      @Override
      public FragmentBindingModule_ProvideAddChildFragment.AddNewChildFragmentSubcomponent create(
          AddNewChildFragment fragment) {
        Preconditions.checkNotNull(fragment);
        return new AddNewChildFragmentSubcomponentImpl(fragment);
      }
    }

    /**
     * Stateless subcomponent for AddNewChildFragment.
     */
    private final class AddNewChildFragmentSubcomponentImpl implements FragmentBindingModule_ProvideAddChildFragment.AddNewChildFragmentSubcomponent {
      private AddNewChildFragmentSubcomponentImpl(AddNewChildFragment fragment) {

      }

      @Override
      public void inject(AddNewChildFragment fragment) {
        injectAddNewChildFragment(fragment);
      }

      /**
       * Application-based view model, new per injection.
       */
      private AddChildViewModel addChildViewModel() {
        return new AddChildViewModel(DaggerApplicationComponent.this.application);
      }

      /**
       * Uses the injectAddChildViewModel setter for the fragment's own view model after the base
       * fields.
       */
      private AddNewChildFragment injectAddNewChildFragment(AddNewChildFragment instance) {
        DaggerFragment_MembersInjector.injectAndroidInjector(instance, LoginHostActivitySubcomponentImpl.this.dispatchingAndroidInjectorOfObject());
        BaseFragment_MembersInjector.injectSharedPreferences(instance, DaggerApplicationComponent.this.provideSharedPreferencesProvider.get());
        BaseFragment_MembersInjector.injectCustomLanguageDialog(instance, DaggerApplicationComponent.this.customLanguageDialogProvider.get());
        BaseFragment_MembersInjector.injectCustomAddProfilePictureDialog(instance, DaggerApplicationComponent.this.addProfilePictureDialogProvider.get());
        BaseFragment_MembersInjector.injectCustomLogoutDialog(instance, DaggerApplicationComponent.this.customLogoutDialogProvider.get());
        AddNewChildFragment_MembersInjector.injectAddChildViewModel(instance, addChildViewModel());
        return instance;
      }
    }

    /**
     * Null-checks the MeasurementHistoryFragment and creates its subcomponent.
     */
    private final class MeasurementHistoryFragmentSubcomponentFactory implements FragmentBindingModule_ProvideMeasurementHistoryFragment.MeasurementHistoryFragmentSubcomponent.Factory {
      @Override
      public FragmentBindingModule_ProvideMeasurementHistoryFragment.MeasurementHistoryFragmentSubcomponent create(
          MeasurementHistoryFragment fragment) {
        Preconditions.checkNotNull(fragment);
        return new MeasurementHistoryFragmentSubcomponentImpl(fragment);
      }
    }

    /**
     * Stateless subcomponent for MeasurementHistoryFragment.
     */
    private final class MeasurementHistoryFragmentSubcomponentImpl implements FragmentBindingModule_ProvideMeasurementHistoryFragment.MeasurementHistoryFragmentSubcomponent {
      private MeasurementHistoryFragmentSubcomponentImpl(MeasurementHistoryFragment fragment) {

      }

      @Override
      public void inject(MeasurementHistoryFragment fragment) {
        injectMeasurementHistoryFragment(fragment);
      }

      /**
       * Ends with a fresh no-argument view model.
       */
      private MeasurementHistoryFragment injectMeasurementHistoryFragment(
          MeasurementHistoryFragment instance) {
        DaggerFragment_MembersInjector.injectAndroidInjector(instance, LoginHostActivitySubcomponentImpl.this.dispatchingAndroidInjectorOfObject());
        BaseFragment_MembersInjector.injectSharedPreferences(instance, DaggerApplicationComponent.this.provideSharedPreferencesProvider.get());
        BaseFragment_MembersInjector.injectCustomLanguageDialog(instance, DaggerApplicationComponent.this.customLanguageDialogProvider.get());
        BaseFragment_MembersInjector.injectCustomAddProfilePictureDialog(instance, DaggerApplicationComponent.this.addProfilePictureDialogProvider.get());
        BaseFragment_MembersInjector.injectCustomLogoutDialog(instance, DaggerApplicationComponent.this.customLogoutDialogProvider.get());
        MeasurementHistoryFragment_MembersInjector.injectViewModel(instance, new MeasurementHistoryViewModel());
        return instance;
      }
    }

    /**
     * Null-checks the SetupDongleFragment and creates its subcomponent.
     */
    private final class SetupDongleFragmentSubcomponentFactory implements FragmentBindingModule_ProvideSetupDongleFragment.SetupDongleFragmentSubcomponent.Factory {
      @Override
      public FragmentBindingModule_ProvideSetupDongleFragment.SetupDongleFragmentSubcomponent create(
          SetupDongleFragment fragment) {
        Preconditions.checkNotNull(fragment);
        return new SetupDongleFragmentSubcomponentImpl(fragment);
      }
    }

    /**
     * Stateless subcomponent for SetupDongleFragment.
     */
    private final class SetupDongleFragmentSubcomponentImpl implements FragmentBindingModule_ProvideSetupDongleFragment.SetupDongleFragmentSubcomponent {
      private SetupDongleFragmentSubcomponentImpl(SetupDongleFragment fragment) {

      }

      @Override
      public void inject(SetupDongleFragment fragment) {
        injectSetupDongleFragment(fragment);
      }

      /**
       * As under MainActivity, the wifi dialog comes last and is the same memoized instance in
       * both activity graphs.
       */
      private SetupDongleFragment injectSetupDongleFragment(SetupDongleFragment instance) {
        DaggerFragment_MembersInjector.injectAndroidInjector(instance, LoginHostActivitySubcomponentImpl.this.dispatchingAndroidInjectorOfObject());
        BaseFragment_MembersInjector.injectSharedPreferences(instance, DaggerApplicationComponent.this.provideSharedPreferencesProvider.get());
        BaseFragment_MembersInjector.injectCustomLanguageDialog(instance, DaggerApplicationComponent.this.customLanguageDialogProvider.get());
        BaseFragment_MembersInjector.injectCustomAddProfilePictureDialog(instance, DaggerApplicationComponent.this.addProfilePictureDialogProvider.get());
        BaseFragment_MembersInjector.injectCustomLogoutDialog(instance, DaggerApplicationComponent.this.customLogoutDialogProvider.get());
        SetupDongleFragment_MembersInjector.injectViewModel(instance, new SetupDongleViewModel());
        SetupDongleFragment_MembersInjector.injectCustomWifiDialog(instance, DaggerApplicationComponent.this.customWifiDialogProvider.get());
        return instance;
      }
    }
  }

  // Creates a WebViewTutorialActivity subcomponent after rejecting a null activity.
  private final class WebViewTutorialActivitySubcomponentFactory implements ActivityBindingModule_BindWebViewTutorialActivity.WebViewTutorialActivitySubcomponent.Factory {
    @Override
    public ActivityBindingModule_BindWebViewTutorialActivity.WebViewTutorialActivitySubcomponent create(
        WebViewTutorialActivity activity) {
      Preconditions.checkNotNull(activity);
      return new WebViewTutorialActivitySubcomponentImpl(activity);
    }
  }

  // Has no fragment bindings; it only fills the base-activity fields.
  private final class WebViewTutorialActivitySubcomponentImpl implements ActivityBindingModule_BindWebViewTutorialActivity.WebViewTutorialActivitySubcomponent {
    private WebViewTutorialActivitySubcomponentImpl(WebViewTutorialActivity activity) {

    }

    @Override
    public void inject(WebViewTutorialActivity activity) {
      injectWebViewTutorialActivity(activity);
    }

    /**
     * Receives the root's five-entry injector, so only the activity classes resolve through it,
     * then gets the four shared base-activity objects.
     */
    private WebViewTutorialActivity injectWebViewTutorialActivity(WebViewTutorialActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, DaggerApplicationComponent.this.dispatchingAndroidInjectorOfObject());
      BaseActivity_MembersInjector.injectCustomProgressDialog(instance, DaggerApplicationComponent.this.customProgressDialogProvider.get());
      BaseActivity_MembersInjector.injectSharedPreferences(instance, DaggerApplicationComponent.this.provideSharedPreferencesProvider.get());
      BaseActivity_MembersInjector.injectWebSocketService(instance, DaggerApplicationComponent.this.webSocketServiceProvider.get());
      BaseActivity_MembersInjector.injectBluetoothService(instance, DaggerApplicationComponent.this.bluetoothServiceProvider.get());
      return instance;
    }
  }

  // Creates a WebViewHelpActivity subcomponent after rejecting a null activity.
  private final class WebViewHelpActivitySubcomponentFactory implements ActivityBindingModule_BindWebViewHelpActivity.WebViewHelpActivitySubcomponent.Factory {
    @Override
    public ActivityBindingModule_BindWebViewHelpActivity.WebViewHelpActivitySubcomponent create(
        WebViewHelpActivity activity) {
      Preconditions.checkNotNull(activity);
      return new WebViewHelpActivitySubcomponentImpl(activity);
    }
  }

  // Like the tutorial subcomponent, it has no fragment factories and holds no state.
  private final class WebViewHelpActivitySubcomponentImpl implements ActivityBindingModule_BindWebViewHelpActivity.WebViewHelpActivitySubcomponent {
    private WebViewHelpActivitySubcomponentImpl(WebViewHelpActivity activity) {

    }

    @Override
    public void inject(WebViewHelpActivity activity) {
      injectWebViewHelpActivity(activity);
    }

    /**
     * Root injector first, then the progress dialog, preferences, WebSocket and Bluetooth
     * singletons, in the same order as every other activity.
     */
    private WebViewHelpActivity injectWebViewHelpActivity(WebViewHelpActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, DaggerApplicationComponent.this.dispatchingAndroidInjectorOfObject());
      BaseActivity_MembersInjector.injectCustomProgressDialog(instance, DaggerApplicationComponent.this.customProgressDialogProvider.get());
      BaseActivity_MembersInjector.injectSharedPreferences(instance, DaggerApplicationComponent.this.provideSharedPreferencesProvider.get());
      BaseActivity_MembersInjector.injectWebSocketService(instance, DaggerApplicationComponent.this.webSocketServiceProvider.get());
      BaseActivity_MembersInjector.injectBluetoothService(instance, DaggerApplicationComponent.this.bluetoothServiceProvider.get());
      return instance;
    }
  }
}
