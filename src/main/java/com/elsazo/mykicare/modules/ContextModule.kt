/*
 * Lets anything that asks for a Context receive the Application instance the component was given.
 */
package com.elsazo.mykicare.modules

import android.app.Application
import android.content.Context

import dagger.Binds
import dagger.Module

@Module
abstract class ContextModule {

    @Binds
    abstract fun provideContext(application: Application): Context
}
