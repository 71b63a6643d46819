/*
 * Provides injection for MeasurementHistoryFragment: its subcomponent factory is placed in
 * Dagger's class-keyed factory map, and each injection creates a fresh subcomponent that installs
 * no modules and has no scope, so the fragment's fields are filled from bindings in the enclosing
 * component.
 */
package com.elsazo.mykicare.modules.bindings;

import com.elsazo.mykicare.ui.fragments.MeasurementHistoryFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Binds measurement history fragment
 */
@Module(subcomponents = FragmentBindingModule_ProvideMeasurementHistoryFragment.MeasurementHistoryFragmentSubcomponent.class)
public abstract class FragmentBindingModule_ProvideMeasurementHistoryFragment {

    /**
     * Private constructor so this module is never subclassed from outside.
     */
    private FragmentBindingModule_ProvideMeasurementHistoryFragment() {}

    /**
     * The key MeasurementHistoryFragment.class is how the dispatching injector finds this factory
     * at runtime.
     */
    @Binds
    @IntoMap
    @ClassKey(MeasurementHistoryFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(MeasurementHistoryFragmentSubcomponent.Factory builder);


    /**
     * Dagger subcomponent that will provide bindings for this fragment
     */
    @Subcomponent
    public interface MeasurementHistoryFragmentSubcomponent extends AndroidInjector<MeasurementHistoryFragment> {

        /**
         * Dagger generates this; create takes the fragment instance.
         */
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<MeasurementHistoryFragment> { }
    }
}
