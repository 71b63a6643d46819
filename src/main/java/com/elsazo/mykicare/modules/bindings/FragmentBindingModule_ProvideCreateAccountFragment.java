/*
 * Wires CreateAccountFragment into class-based injection: this subcomponent's factory is added to
 * Dagger's map keyed by class, and every injection request builds a fresh, unscoped subcomponent
 * without modules that takes its bindings from the enclosing component.
 */
package com.elsazo.mykicare.modules.bindings;

import com.elsazo.mykicare.ui.fragments.CreateAccountFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Binds create account fragment
 */
@Module(subcomponents = FragmentBindingModule_ProvideCreateAccountFragment.CreateAccountFragmentSubcomponent.class)
public abstract class FragmentBindingModule_ProvideCreateAccountFragment {

    /**
     * Private so the module stays annotation-only and is not subclassed elsewhere.
     */
    private FragmentBindingModule_ProvideCreateAccountFragment() {}

    /**
     * Key is CreateAccountFragment.class; the dispatching injector looks it up from the fragment's
     * class.
     */
    @Binds
    @IntoMap
    @ClassKey(CreateAccountFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(CreateAccountFragmentSubcomponent.Factory builder);


    /**
     * Dagger subcomponent that will provide bindings for this fragment
     */
    @Subcomponent
    public interface CreateAccountFragmentSubcomponent extends AndroidInjector<CreateAccountFragment> {

        /**
         * Dagger implements this factory; create is given the fragment.
         */
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<CreateAccountFragment> { }
    }
}
