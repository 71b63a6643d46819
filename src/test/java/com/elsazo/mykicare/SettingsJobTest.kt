package com.elsazo.mykicare

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.SeekBar
import com.allterco.tcpp.TCAndPPActivity
import com.elsazo.mykicare.ui.activities.MainActivity
import com.elsazo.mykicare.ui.fragments.SettingsFragment
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SettingsJobTest {
    var t0 = System.currentTimeMillis()
    fun lap(s: String) { println("LAP ${System.currentTimeMillis() - t0} $s"); t0 = System.currentTimeMillis() }

    private fun button(v: View, text: String): Button? = when (v) {
        is Button -> v.takeIf { it.text == text }
        is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { button(v.getChildAt(it), text) }
        else -> null
    }

    @Test
    fun explore() {
        val email = "settings-explore@example.com"
        AppHost.cloud.addAccount(email, "secret1")
        lap("cloud")
        val host = AppHost()
        host.app.getSharedPreferences("mykicare_preff", Context.MODE_PRIVATE).edit()
            .putString("user_name", email).putString("user_password", "secret1")
            .putBoolean("first_login", false).commit()
        host.launch()
        lap("launch")
        assertTrue(host.waitUntil { host.top is TCAndPPActivity })
        lap("tcpp")
        button(host.top.window.decorView, "Agree")!!.performClick()
        assertTrue(host.waitUntil { host.top is MainActivity })
        lap("main")
        host.run(500)
        val main = host.top as MainActivity
        val settings = main.supportFragmentManager.fragments.filterIsInstance<SettingsFragment>().first()
        println("settings state " + settings.lifecycle.currentState)
        main.findViewById<com.google.android.material.tabs.TabLayout>(R.id.tab_layout_main)!!.getTabAt(0)!!.select()
        host.waitUntil { settings.isResumed }
        lap("settings")
        val b = settings.dataBinding
        println("TEXTS " + host.texts())
        println("sb width " + b.sbHighTemp.width + " enabled " + b.sbHighTemp.isEnabled + " shown " + b.sbHighTemp.isShown)
        b.tbHighTemp.performClick()
        host.run(300)
        println("list " + AppHost.cloud.state().list(email))
        lap("toggle")
        drag(b.sbHighTemp, 25)
        host.run(300)
        println("high label " + b.txtHighSelected.text + " progress " + b.sbHighTemp.progress)
        println("list " + AppHost.cloud.state().list(email))
        b.tbMetricSystem.performClick()
        host.run(300)
        println("TEXTS " + host.texts())
        println("list " + AppHost.cloud.state().list(email))
        lap("unit")
        b.imgFAQButtonBackground.performClick()
        host.run(300)
        println("top " + host.top + " " + host.outside)
        val help = host.top as com.elsazo.mykicare.ui.activities.WebViewHelpActivity
        val wv = help.findViewById<android.webkit.WebView>(R.id.webview_help_webview)!!
        println("url " + org.robolectric.Shadows.shadowOf(wv).lastLoadedUrl)
        org.robolectric.Shadows.shadowOf(wv).webViewClient.shouldOverrideUrlLoading(wv, "app://CLOSE")
        host.run(300)
        println("top " + host.top + " dialog " + host.dialog())
        lap("help")
        b.txtTermsConditions.performClick()
        host.run(300)
        println("top " + host.top + " texts " + host.texts())
        button(host.top.window.decorView, "Close")!!.performClick()
        host.run(300)
        println("top " + host.top + " dialog " + host.dialog())
        lap("terms")
        b.btnChangeLanguageSettings.performClick()
        host.run(300)
        println("dialog " + host.dialog() + " texts " + host.texts())
        val rv = host.dialog()!!.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler_view_select_language)!!
        println("rows " + rv.childCount)
        rv.getChildAt(2).performClick()
        host.run(100)
        host.dialog()!!.findViewById<View>(R.id.add_child_save_button)!!.performClick()
        host.run(1000)
        println("top " + host.top + " lang " + host.app.getSharedPreferences("mykicare_preff", 0).getString("language", "?"))
        val main2 = host.top as MainActivity
        println("main2 same " + (main2 === main) + " locale " + main2.resources.configuration.locales)
        main2.findViewById<com.google.android.material.tabs.TabLayout>(R.id.tab_layout_main)!!.getTabAt(0)!!.select()
        host.run(500)
        println("TEXTS " + host.texts())
        lap("lang")
    }

    private fun drag(bar: SeekBar, progress: Int) {
        val x0 = bar.paddingLeft.toFloat()
        val x = bar.paddingLeft + (bar.width - bar.paddingLeft - bar.paddingRight) * progress.toFloat() / bar.max
        val t = android.os.SystemClock.uptimeMillis()
        fun ev(a: Int, px: Float) = MotionEvent.obtain(t, t, a, px, bar.height / 2f, 0).also { bar.dispatchTouchEvent(it); it.recycle() }
        ev(MotionEvent.ACTION_DOWN, x0)
        ev(MotionEvent.ACTION_MOVE, x)
        ev(MotionEvent.ACTION_UP, x)
    }
}
