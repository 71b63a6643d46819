/*
 * Builds the Dagger application component, injects the application itself and hands the component
 * to DaggerApplication as its injector; onCreate also calls TCAndPP.setSlug.
 */
package com.elsazo.mykicare.base

import com.allterco.tcpp.TCAndPP
import com.elsazo.mykicare.component.ApplicationComponent
import com.elsazo.mykicare.component.DaggerApplicationComponent

import dagger.android.AndroidInjector
import dagger.android.support.DaggerApplication

class BaseApplication : DaggerApplication() {

    private lateinit var mApplicationComponent: ApplicationComponent;

    override fun onCreate() {
        super.onCreate()

        TCAndPP.setSlug(this, "mykicare_generic")

    }

    /**
     * DaggerApplication calls this during its own onCreate, so the component exists before any
     * activity is injected.
     */
    override fun applicationInjector(): AndroidInjector<out DaggerApplication?>? {
        mApplicationComponent = DaggerApplicationComponent.builder().application(this).build();

        mApplicationComponent.inject(this);

        return mApplicationComponent;
    }

}
