/*
 * Builds ViewModels from an injected map of class keys to providers, so the framework gets every
 * screen's ViewModel through one singleton factory.
 */
package com.elsazo.mykicare.utils.diutils

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import javax.inject.Inject
import javax.inject.Provider
import javax.inject.Singleton

@Singleton
class ViewModelFactory @Inject constructor(
    private val creators: Map<Class<out ViewModel>, @JvmSuppressWildcards Provider<ViewModel>>
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // An exact key match wins; otherwise the first entry whose key is a subclass of modelClass
        // is used, and no match throws IllegalArgumentException.
        return (creators[modelClass] ?: creators.asIterable()
            .firstOrNull { modelClass.isAssignableFrom(it.key) }?.value
        ?: throw IllegalArgumentException("unknown model class $modelClass"))
            .let {
                try {
                    @Suppress("UNCHECKED_CAST")
                    it.get() as T
                } catch (e: Exception) {
                    // Any failure inside the provider surfaces as a RuntimeException wrapping the
                    // cause.
                    throw RuntimeException(e)
                }
            }
    }
}
