/*
 * Generates one injector subcomponent per activity, so each activity can receive its fields from
 * Dagger. Every activity here is marked @PerActivityScope, so objects in that scope live as long
 * as that activity's injector. Only the login host and main activities also install
 * FragmentBindingModule.
 */
package com.elsazo.mykicare.modules.bindings

import com.elsazo.mykicare.ui.activities.LoginHostActivity
import com.elsazo.mykicare.ui.activities.MainActivity
import com.elsazo.mykicare.ui.activities.SplashActivity
import com.elsazo.mykicare.ui.activities.WebViewHelpActivity
import com.elsazo.mykicare.ui.activities.WebViewTutorialActivity
import com.elsazo.mykicare.utils.diutils.PerActivityScope

import dagger.Module
import dagger.android.ContributesAndroidInjector

@Module
abstract class ActivityBindingModule {

    @PerActivityScope
    @ContributesAndroidInjector
    abstract fun bindSplashActivity(): SplashActivity

    @PerActivityScope
    @ContributesAndroidInjector
    abstract fun bindWebViewTutorialActivity(): WebViewTutorialActivity

    @PerActivityScope
    @ContributesAndroidInjector
    abstract fun bindWebViewHelpActivity(): WebViewHelpActivity

    /**
     * Fragments hosted here become children of this activity's subcomponent, so they can use its
     * bindings as well as the app's.
     */
    @PerActivityScope
    @ContributesAndroidInjector(modules = [FragmentBindingModule::class])
    abstract fun bindLoginHostActivity(): LoginHostActivity

    @PerActivityScope
    @ContributesAndroidInjector(modules = [FragmentBindingModule::class])
    abstract fun bindMainActivity(): MainActivity
}
