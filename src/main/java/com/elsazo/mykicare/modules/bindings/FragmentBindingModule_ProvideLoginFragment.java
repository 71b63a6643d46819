/*
 * Makes LoginFragment injectable by class: the factory is bound into the class-keyed injector map,
 * and each injection builds a new, unscoped, module-less subcomponent whose bindings all come from
 * the parent graph.
 */
package com.elsazo.mykicare.modules.bindings;

import com.elsazo.mykicare.ui.fragments.LoginFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Binds login fragment
 */
@Module(subcomponents = FragmentBindingModule_ProvideLoginFragment.LoginFragmentSubcomponent.class)
public abstract class FragmentBindingModule_ProvideLoginFragment {

    /**
     * Private constructor prevents outside subclassing.
     */
    private FragmentBindingModule_ProvideLoginFragment() {}

    /**
     * Only one entry per class key is allowed; this one is LoginFragment.class.
     */
    @Binds
    @IntoMap
    @ClassKey(LoginFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(LoginFragmentSubcomponent.Factory builder);


    /**
     * Dagger subcomponent that will provide bindings for this fragment
     */
    @Subcomponent
    public interface LoginFragmentSubcomponent extends AndroidInjector<LoginFragment> {

        /**
         * Creates a subcomponent for the given LoginFragment instance.
         */
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<LoginFragment> { }
    }
}
