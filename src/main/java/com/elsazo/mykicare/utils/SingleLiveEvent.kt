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
	 * Fires the event. Every event here is a SingleLiveEvent<Unit> whose Kotlin observers take a
	 * non-null Unit, so Unit is sent rather than null.
	 */
	@Suppress("UNCHECKED_CAST")
	fun call() {
		value = Unit as T
	}
}
