/*
 * Carries no state or logic and only provides an injectable ViewModel type.
 */
package com.elsazo.mykicare.viewmodels

import androidx.lifecycle.ViewModel
import javax.inject.Inject

class SetupDongleViewModel @Inject constructor(): ViewModel() { }
