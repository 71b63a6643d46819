/*
 * Launches the app from its launcher entry under Robolectric, against the cloud this test starts.
 * It checks that the splash screen leads to LoginHostActivity, and that a LoginFragment is resumed
 * in that activity.
 */
package com.elsazo.mykicare

import com.elsazo.mykicare.ui.activities.LoginHostActivity
import com.elsazo.mykicare.ui.fragments.LoginFragment
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Test
    fun aNewUserLandsOnTheLoginScreen() {
        AppHost.cloud
        val host = AppHost().launch()
        assertTrue(host.waitUntil { host.top is LoginHostActivity })
        val login = (host.top as LoginHostActivity).supportFragmentManager.fragments
        assertTrue(login.any { it is LoginFragment && it.isResumed })
    }
}
