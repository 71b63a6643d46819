package com.elsazo.mykicare.ui.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import com.elsazo.mykicare.base.BaseActivity
import com.elsazo.mykicare.databinding.ActivityWebviewTutorialBinding
import com.elsazo.mykicare.utils.saveImageInSharedPrefs

class WebViewTutorialActivity : BaseActivity() {

    private lateinit var binding: ActivityWebviewTutorialBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityWebviewTutorialBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // This client is replaced by the custom one assigned below, so only the later assignment
        // takes effect.
        binding.tutorialWebview.webViewClient = WebViewClient()
        binding.tutorialWebview.settings.useWideViewPort = true
        // Cache and history are wiped before loading, so the asset page is reloaded fresh each
        // time the screen is created.
        binding.tutorialWebview.clearCache(true)
        binding.tutorialWebview.clearHistory()
        binding.tutorialWebview.settings.javaScriptEnabled = true
        binding.tutorialWebview.setLayerType(View.LAYER_TYPE_NONE, null)

        binding.tutorialWebview.settings.loadWithOverviewMode = true
        binding.tutorialWebview.settings.useWideViewPort = true
        binding.tutorialWebview.settings.javaScriptCanOpenWindowsAutomatically = true
        binding.tutorialWebview.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                //Control webview hyperlinks for closing the webview
                if (url == "app://CLOSE") {

                    //save first time login
                    sharedPreferences.edit().putBoolean("first_login", false).apply()

                    // mutableMapOf returns a LinkedHashMap, which is a HashMap subclass, so the
                    // cast below succeeds and an empty map is passed.
                    val imageMap = mutableMapOf<String, String>()
                    saveImageInSharedPrefs(sharedPreferences, imageMap as HashMap<String, String>)

                    //save child's data
                    val intentExtra = intent.getSerializableExtra("data")
                    // The "data" extra this activity was started with is copied onto the
                    // MainActivity intent as-is.
                    startActivity(
                        Intent(
                            this@WebViewTutorialActivity,
                            MainActivity::class.java
                        ).putExtra("data", intentExtra)
                    )
                    finish()
                }
                return true
            }
        }

        //show webview
        val lang = sharedPreferences.getString("language", "en")
        // Unknown or null values fall back to English. For example, "fr" loads tips_en.html and
        // "ro" loads tips_ro.html.
        val pathView = when (lang) {
            "en" -> {
                "tips_en.html"
            }
            "de" -> {
                "tips_de.html"
            }
            "bg" -> {
                "tips_bg.html"
            }
            "ro" -> {
                "tips_ro.html"
            }
            else -> "tips_en.html"
        }
        binding.tutorialWebview.loadUrl("file:///android_asset/webview/$pathView")
    }

}
