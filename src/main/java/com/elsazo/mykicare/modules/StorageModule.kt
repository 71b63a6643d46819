/*
 * Supplies one SharedPreferences store, opened in private mode from the bound Context and shared
 * within the singleton component, for classes that read saved settings.
 */
package com.elsazo.mykicare.modules

import android.content.Context
import android.content.SharedPreferences

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module
class StorageModule {

    private companion object {
        private const val PREF_NAME = "mykicare_preff"
    }

    @Provides
    @Singleton
    fun provideSharedPreferences(context: Context): SharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
}
