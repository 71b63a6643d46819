package com.elsazo.mykicare.modules.bindings;

import com.elsazo.mykicare.ui.activities.LoginHostActivity;
import com.elsazo.mykicare.utils.diutils.PerActivityScope;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Binds login host activity
 * Defines  which fragments will be injected inside this activity
 */
@Module(subcomponents = ActivityBindingModule_BindLoginHostActivity.LoginHostActivitySubcomponent.class)
public abstract class ActivityBindingModule_BindLoginHostActivity {

    /**
     * No instances: Dagger reads only the abstract declaration.
     */
    private ActivityBindingModule_BindLoginHostActivity() {}

    /**
     * Binds the generated subcomponent factory under the LoginHostActivity key; two bindings for
     * one key fail the build.
     */
    @Binds
    @IntoMap
    @ClassKey(LoginHostActivity.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(LoginHostActivitySubcomponent.Factory builder);


    /**
     * Dagger subcomponent that will provide bindings for this activity, and add all the dependent fragments
     */
    @PerActivityScope
    @Subcomponent(modules = FragmentBindingModule.class)
    public interface LoginHostActivitySubcomponent extends AndroidInjector<LoginHostActivity> {

        /**
         * create() receives the activity; scoped bindings are cached per subcomponent, one per
         * create() call.
         */
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<LoginHostActivity> { }
    }
}
