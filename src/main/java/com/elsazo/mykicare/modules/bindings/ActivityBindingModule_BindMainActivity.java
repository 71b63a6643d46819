package com.elsazo.mykicare.modules.bindings;

import com.elsazo.mykicare.ui.activities.MainActivity;
import com.elsazo.mykicare.utils.diutils.PerActivityScope;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Binds main activity
 * Defines fragments inside this activity
 */
@Module(subcomponents = ActivityBindingModule_BindMainActivity.MainActivitySubcomponent.class)
public abstract class ActivityBindingModule_BindMainActivity {

    /**
     * Private so the module is never instantiated; it only declares bindings.
     */
    private ActivityBindingModule_BindMainActivity() {}

    /**
     * Registers the MainActivity subcomponent factory in the class-keyed injector map; a duplicate
     * key is a compile error.
     */
    @Binds
    @IntoMap
    @ClassKey(MainActivity.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(MainActivitySubcomponent.Factory builder);


    /**
     * Dagger subcomponent that will provide bindings for this activity and fragments inside this activity
     */
    @PerActivityScope
    @Subcomponent(modules = FragmentBindingModule.class)
    public interface MainActivitySubcomponent extends AndroidInjector<MainActivity> {

        /**
         * Each create() call builds a fresh subcomponent, so PerActivityScope objects live per
         * activity instance.
         */
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<MainActivity> { }
    }
}
