/*
 * Hooks MonitorChildFragment into class-keyed injection: the factory below is stored in Dagger's
 * injector-factory map, and each injection builds a new subcomponent, unscoped and with no
 * modules, resolving everything through its parent component.
 */
package com.elsazo.mykicare.modules.bindings;

import com.elsazo.mykicare.ui.fragments.MonitorChildFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Binds monitor child fragment
 */
@Module(subcomponents = FragmentBindingModule_ProvideMonitorChildFragment.MonitorChildFragmentSubcomponent.class)
public abstract class FragmentBindingModule_ProvideMonitorChildFragment {

    /**
     * Private to stop subclassing of the annotation-only module.
     */
    private FragmentBindingModule_ProvideMonitorChildFragment() {}

    /**
     * A duplicate MonitorChildFragment.class key anywhere in the same map would make Dagger fail
     * the build.
     */
    @Binds
    @IntoMap
    @ClassKey(MonitorChildFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(MonitorChildFragmentSubcomponent.Factory builder);


    /**
     * Dagger subcomponent that will provide bindings for this fragment
     */
    @Subcomponent
    public interface MonitorChildFragmentSubcomponent extends AndroidInjector<MonitorChildFragment> {

        /**
         * Receives the fragment and returns its freshly built injector.
         */
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<MonitorChildFragment> { }
    }
}
