/*
 * Registers SetupDongleFragment for injection by class: the factory is added to Dagger's
 * class-keyed map of injector factories, and every request builds a new unscoped subcomponent with
 * no modules, so it relies on the enclosing component for every binding.
 */
package com.elsazo.mykicare.modules.bindings;

import com.elsazo.mykicare.ui.fragments.SetupDongleFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Binds setup dongle fragment
 */
@Module(subcomponents = FragmentBindingModule_ProvideSetupDongleFragment.SetupDongleFragmentSubcomponent.class)
public abstract class FragmentBindingModule_ProvideSetupDongleFragment {

    /**
     * Private so the module cannot be subclassed outside this class.
     */
    private FragmentBindingModule_ProvideSetupDongleFragment() {}

    /**
     * Binds the generated factory as the map value under SetupDongleFragment.class.
     */
    @Binds
    @IntoMap
    @ClassKey(SetupDongleFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(SetupDongleFragmentSubcomponent.Factory builder);


    /**
     * Dagger subcomponent that will provide bindings for this fragment
     */
    @Subcomponent
    public interface SetupDongleFragmentSubcomponent extends AndroidInjector<SetupDongleFragment> {

        /**
         * Builds one subcomponent for each fragment instance passed to create.
         */
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<SetupDongleFragment> { }
    }
}
