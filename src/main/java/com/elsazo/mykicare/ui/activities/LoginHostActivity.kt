package com.elsazo.mykicare.ui.activities

import android.os.Bundle
import androidx.fragment.app.Fragment

import com.elsazo.mykicare.R
import com.elsazo.mykicare.base.BaseActivity
import com.elsazo.mykicare.ui.fragments.LoginFragment

/**
 * Hosts the login screen and, on top of it, the create-account screen. Back from create account
 * returns to login.
 */
class LoginHostActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login_host)

        // After a recreation (e.g. a language change) the fragment manager restores the screens.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.login_host_container, LoginFragment())
                .commit()
        }
    }

    fun displayFragment(fragment: Fragment) {
        supportFragmentManager.beginTransaction()
            .replace(R.id.login_host_container, fragment)
            .addToBackStack(null)
            .commit()
    }
}
