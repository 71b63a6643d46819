/*
 * Gives SettingsFragment its injector: the subcomponent factory is bound into the class-keyed
 * factory map, and each injection makes a fresh subcomponent with no modules and no scope that
 * fills fields from its parent graph.
 */
package com.elsazo.mykicare.modules.bindings;

import com.elsazo.mykicare.ui.fragments.SettingsFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Binds settings fragment
 */
@Module(subcomponents = FragmentBindingModule_ProvideSettingsFragment.SettingsFragmentSubcomponent.class)
public abstract class FragmentBindingModule_ProvideSettingsFragment {

    /**
     * Private constructor keeps other code from extending this module.
     */
    private FragmentBindingModule_ProvideSettingsFragment() {}

    /**
     * Entry keyed by SettingsFragment.class; lookup uses the fragment's runtime class.
     */
    @Binds
    @IntoMap
    @ClassKey(SettingsFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(SettingsFragmentSubcomponent.Factory builder);


    /**
     * Dagger subcomponent that will provide bindings for this fragment
     */
    @Subcomponent
    public interface SettingsFragmentSubcomponent extends AndroidInjector<SettingsFragment> {

        /**
         * Dagger implements this; create is given the fragment to inject.
         */
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<SettingsFragment> { }
    }
}
