/*
 * Registers injection for AddNewThermometerFragment: the factory enters the class-keyed map of
 * injector factories, and each call builds a new subcomponent that carries no scope annotation and
 * no modules, so unscoped bindings are created anew for each fragment and the rest comes from the
 * parent.
 */
package com.elsazo.mykicare.modules.bindings;

import com.elsazo.mykicare.ui.fragments.AddNewThermometerFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Binds add new thermometer fragment
 */
@Module(subcomponents = FragmentBindingModule_ProvideAddNewThermometerFragment.AddNewThermometerFragmentSubcomponent.class)
public abstract class FragmentBindingModule_ProvideAddNewThermometerFragment {

    /**
     * Private constructor keeps other classes from extending the module.
     */
    private FragmentBindingModule_ProvideAddNewThermometerFragment() {}

    /**
     * Binding the factory interface lets Dagger use its generated implementation as the map value
     * for AddNewThermometerFragment.class.
     */
    @Binds
    @IntoMap
    @ClassKey(AddNewThermometerFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(AddNewThermometerFragmentSubcomponent.Factory builder);


    /**
     * Dagger subcomponent that will provide bindings for this fragment
     */
    @Subcomponent
    public interface AddNewThermometerFragmentSubcomponent extends AndroidInjector<AddNewThermometerFragment> {

        /**
         * Receives the fragment instance and returns the injector built for it.
         */
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<AddNewThermometerFragment> { }
    }
}
