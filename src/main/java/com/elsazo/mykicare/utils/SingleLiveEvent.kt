package com.elsazo.mykicare.utils

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A LiveData for one-off events such as clicks: each value set is delivered once, to the first
 * active observer that sees it, and is not replayed after a configuration change.
 */
class SingleLiveEvent<T> : MutableLiveData<T>() {

	private val pending = AtomicBoolean(false)

	override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
		super.observe(owner) { t ->
			if (pending.compareAndSet(true, false)) {
				observer.onChanged(t)
			}
		}
	}

	override fun setValue(t: T?) {
		pending.set(true)
		super.setValue(t)
	}

	/**
	 * Fires the event without a value.
	 */
	fun call() {
		value = null
	}
}
