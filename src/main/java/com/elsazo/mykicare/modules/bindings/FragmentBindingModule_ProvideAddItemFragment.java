/*
 * Supplies AddItemFragment's injector: a subcomponent factory is bound into Dagger's class-keyed
 * factory map, and every injection makes a fresh, unscoped subcomponent with no modules of its
 * own, so all objects it hands out come from its parent graph.
 */
package com.elsazo.mykicare.modules.bindings;

import com.elsazo.mykicare.ui.fragments.AddItemFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Binds add item fragment
 */
@Module(subcomponents = FragmentBindingModule_ProvideAddItemFragment.AddItemFragmentSubcomponent.class)
public abstract class FragmentBindingModule_ProvideAddItemFragment {

    /**
     * Blocks subclassing of this annotation-only module.
     */
    private FragmentBindingModule_ProvideAddItemFragment() {}

    /**
     * Adds the factory under AddItemFragment.class; a repeated key here would fail the Dagger
     * build.
     */
    @Binds
    @IntoMap
    @ClassKey(AddItemFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(AddItemFragmentSubcomponent.Factory builder);


    /**
     * Dagger subcomponent that will provide bindings for this fragment
     */
    @Subcomponent
    public interface AddItemFragmentSubcomponent extends AndroidInjector<AddItemFragment> {

        /**
         * Dagger generates this; create takes the fragment to inject.
         */
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<AddItemFragment> { }
    }
}
