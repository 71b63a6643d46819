/*
 * Lets AddNewChildFragment be injected by class: the subcomponent's factory is put into the
 * class-keyed injector map, and each injection builds a new subcomponent with no modules and no
 * scope, so every binding comes from the component that installs this module.
 */
package com.elsazo.mykicare.modules.bindings;

import com.elsazo.mykicare.ui.fragments.AddNewChildFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Binds a fragment
 */
@Module(subcomponents = FragmentBindingModule_ProvideAddChildFragment.AddNewChildFragmentSubcomponent.class)
public abstract class FragmentBindingModule_ProvideAddChildFragment {

    /**
     * Private so the abstract module is never subclassed from outside.
     */
    private FragmentBindingModule_ProvideAddChildFragment() {}

    /**
     * The class key must match the fragment's runtime class for the dispatching lookup to find
     * this factory.
     */
    @Binds
    @IntoMap
    @ClassKey(AddNewChildFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(AddNewChildFragmentSubcomponent.Factory builder);


    /**
     * Dagger subcomponent that will provide bindings for this fragment
     */
    @Subcomponent
    public interface AddNewChildFragmentSubcomponent extends AndroidInjector<AddNewChildFragment> {

        /**
         * Creates one subcomponent per fragment instance passed in.
         */
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<AddNewChildFragment> { }
    }
}
