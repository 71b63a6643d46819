/*
 * Registers how SplashActivity gets injected: the subcomponent's factory goes into Dagger's
 * class-keyed map of injector factories, and the subcomponent, scoped per activity and installing
 * no modules, fills the activity's fields from the enclosing graph.
 */
package com.elsazo.mykicare.modules.bindings;

import com.elsazo.mykicare.ui.activities.SplashActivity;
import com.elsazo.mykicare.utils.diutils.PerActivityScope;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Binds splash activity
 */
@Module(subcomponents = ActivityBindingModule_BindSplashActivity.SplashActivitySubcomponent.class)
public abstract class ActivityBindingModule_BindSplashActivity {

    private ActivityBindingModule_BindSplashActivity() {}

    /**
     * Keyed by SplashActivity.class, so a dispatching injector finds this factory from the
     * activity's runtime class when injection is requested.
     */
    @Binds
    @IntoMap
    @ClassKey(SplashActivity.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(SplashActivitySubcomponent.Factory builder);


    /**
     * Dagger subcomponent that will provide bindings for this activity
     */
    @PerActivityScope
    @Subcomponent
    public interface SplashActivitySubcomponent extends AndroidInjector<SplashActivity> {

        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<SplashActivity> { }
    }
}
