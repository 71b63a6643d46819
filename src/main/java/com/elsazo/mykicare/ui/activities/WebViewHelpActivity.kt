/*
 * Shows a help page in a WebView, choosing the page by the saved language setting and using "en"
 * when no language is saved. The cache and history are cleared first, so each opening loads the
 * page fresh.
 */
package com.elsazo.mykicare.ui.activities

import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient

import com.elsazo.mykicare.base.BaseActivity
import com.elsazo.mykicare.databinding.ActivityWebviewHelpBinding

class WebViewHelpActivity : BaseActivity() {

    private lateinit var dataBinding: ActivityWebviewHelpBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        dataBinding = ActivityWebviewHelpBinding.inflate(layoutInflater)
        setContentView(dataBinding.root)

        dataBinding.webviewHelpWebview.clearCache(true)
        dataBinding.webviewHelpWebview.clearHistory()
        dataBinding.webviewHelpWebview.settings.javaScriptEnabled = true
        dataBinding.webviewHelpWebview.setLayerType(View.LAYER_TYPE_NONE, null)
        dataBinding.webviewHelpWebview.settings.loadWithOverviewMode = true
        dataBinding.webviewHelpWebview.settings.useWideViewPort = true
        dataBinding.webviewHelpWebview.settings.javaScriptCanOpenWindowsAutomatically = true
        dataBinding.webviewHelpWebview.webViewClient = object : WebViewClient() {

            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                if (url == "app://CLOSE") {
                    finish()
                }
                return true
            }
        }

        // The stored language value is inserted into the path as is, so it has to match an
        // existing help_<code>.html page.
        dataBinding.webviewHelpWebview.loadUrl("https://help.example/webview/help_" + sharedPreferences.getString("language", "en") + ".html")
    }
}
