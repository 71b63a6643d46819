/*
 * Wires WebViewTutorialActivity into class-keyed injection: the factory below is added to Dagger's
 * map of injector factories, and each injection creates a new subcomponent, scoped per activity,
 * that installs no modules and resolves fields through its parent.
 */
package com.elsazo.mykicare.modules.bindings;

import com.elsazo.mykicare.ui.activities.WebViewTutorialActivity;
import com.elsazo.mykicare.utils.diutils.PerActivityScope;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Binds web view tutorial activity
 */
@Module(subcomponents = ActivityBindingModule_BindWebViewTutorialActivity.WebViewTutorialActivitySubcomponent.class)
public abstract class ActivityBindingModule_BindWebViewTutorialActivity {

    /**
     * The private constructor stops code outside this class from subclassing the module; Dagger
     * only reads its annotations.
     */
    private ActivityBindingModule_BindWebViewTutorialActivity() {}

    @Binds
    @IntoMap
    @ClassKey(WebViewTutorialActivity.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(WebViewTutorialActivitySubcomponent.Factory builder);


    /**
     * Dagger subcomponent that will provide bindings for this activity
     */
    @PerActivityScope
    @Subcomponent
    public interface WebViewTutorialActivitySubcomponent extends AndroidInjector<WebViewTutorialActivity> {

        /**
         * Dagger implements this; create receives the activity and returns the injector used for
         * it.
         */
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<WebViewTutorialActivity> { }
    }
}
