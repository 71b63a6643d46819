/*
 * Gives WebViewHelpActivity its injector: the subcomponent factory is bound into the class-keyed
 * factory map, and at injection time it builds a per-activity subcomponent that has no modules and
 * draws every binding from its parent.
 */
package com.elsazo.mykicare.modules.bindings;

import com.elsazo.mykicare.ui.activities.WebViewHelpActivity;
import com.elsazo.mykicare.utils.diutils.PerActivityScope;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Binds web view help activity
 */
@Module(subcomponents = ActivityBindingModule_BindWebViewHelpActivity.WebViewHelpActivitySubcomponent.class)
public abstract class ActivityBindingModule_BindWebViewHelpActivity {

    private ActivityBindingModule_BindWebViewHelpActivity() {}

    /**
     * Only one binding per class key may enter the map; a second one for WebViewHelpActivity would
     * make Dagger reject the graph as a duplicate key.
     */
    @Binds
    @IntoMap
    @ClassKey(WebViewHelpActivity.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(WebViewHelpActivitySubcomponent.Factory builder);


    /**
     * Dagger subcomponent that will provide bindings for this activity
     */
    @PerActivityScope
    @Subcomponent
    public interface WebViewHelpActivitySubcomponent extends AndroidInjector<WebViewHelpActivity> {

        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<WebViewHelpActivity> { }
    }
}
