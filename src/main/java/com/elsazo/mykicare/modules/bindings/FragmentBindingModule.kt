/*
 * Declares fragment injectors that Dagger places inside every activity subcomponent that installs
 * this module, so a fragment can take dependencies from its host activity's graph as well as from
 * the app's. None of these bindings carries a scope annotation, so fragments get no scoped objects
 * of their own. Because two activities install this module, each fragment type can be injected
 * under either host.
 */
package com.elsazo.mykicare.modules.bindings

import com.elsazo.mykicare.ui.fragments.AddItemFragment
import com.elsazo.mykicare.ui.fragments.AddNewChildFragment
import com.elsazo.mykicare.ui.fragments.AddNewThermometerFragment
import com.elsazo.mykicare.ui.fragments.CreateAccountFragment
import com.elsazo.mykicare.ui.fragments.LoginFragment
import com.elsazo.mykicare.ui.fragments.MeasurementHistoryFragment
import com.elsazo.mykicare.ui.fragments.MonitorChildFragment
import com.elsazo.mykicare.ui.fragments.SettingsFragment
import com.elsazo.mykicare.ui.fragments.SetupDongleFragment

import dagger.Module
import dagger.android.ContributesAndroidInjector

@Module
abstract class FragmentBindingModule {

    /**
     * None of these methods is ever called; the annotation processor reads the return type to
     * generate that fragment's injector.
     */
    @ContributesAndroidInjector
    abstract fun provideLoginFragment(): LoginFragment

    @ContributesAndroidInjector
    abstract fun provideCreateAccountFragment(): CreateAccountFragment

    @ContributesAndroidInjector
    abstract fun provideMonitorChildFragment(): MonitorChildFragment

    @ContributesAndroidInjector
    abstract fun provideAddNewThermometerFragment(): AddNewThermometerFragment

    @ContributesAndroidInjector
    abstract fun provideAddChildFragment(): AddNewChildFragment

    @ContributesAndroidInjector
    abstract fun provideMeasurementHistoryFragment(): MeasurementHistoryFragment

    @ContributesAndroidInjector
    abstract fun provideAddItemFragment(): AddItemFragment

    @ContributesAndroidInjector
    abstract fun provideSetupDongleFragment(): SetupDongleFragment

    @ContributesAndroidInjector
    abstract fun provideSettingsFragment(): SettingsFragment
}
