/*
 * Root Dagger graph, scoped as a singleton and built from the listed modules, with
 * AndroidSupportInjectionModule and the activity bindings supplying injectors for Android classes.
 * It injects BaseApplication. The Builder must be given the Application through application()
 * before build(), which puts that instance into the graph.
 */
package com.elsazo.mykicare.component

import android.app.Application
import com.elsazo.mykicare.base.BaseApplication
import com.elsazo.mykicare.modules.ContextModule
import com.elsazo.mykicare.modules.StorageModule
import com.elsazo.mykicare.modules.ViewModelModule
import com.elsazo.mykicare.modules.bindings.ActivityBindingModule
import dagger.BindsInstance
import dagger.Component
import dagger.android.AndroidInjector
import dagger.android.support.AndroidSupportInjectionModule
import javax.inject.Singleton

@Singleton
@Component(
    modules = [
        ContextModule::class,
        StorageModule::class,
        AndroidSupportInjectionModule::class,
        ActivityBindingModule::class,
        ViewModelModule::class
    ]
)

interface ApplicationComponent : AndroidInjector<BaseApplication> {

    override fun inject(baseApplication: BaseApplication)


    @Component.Builder
    interface Builder {
        fun build(): ApplicationComponent

        @BindsInstance
        fun application(application: Application): Builder
    }
}
