package com.elsazo.mykicare.Activities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.elsazo.mykicare.Items.LocaleHelper;
import com.elsazo.mykicare.Preferences;
import com.elsazo.mykicare.R;

public class WebViewTutorialActivity extends Activity{

    @Override
    protected void attachBaseContext(Context newBase){
        String selectedLanguage = Preferences.getString(newBase.getApplicationContext(), "language", "en").toLowerCase();
        if (!selectedLanguage.isEmpty()) {
            super.attachBaseContext(LocaleHelper.wrap(newBase, selectedLanguage));
        } else {
            super.attachBaseContext(newBase);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.webview_tutorial);

        final WebView myWebView = (WebView) findViewById(R.id.webview_tutorial_webview);

        // finish() only schedules the close; the rest of onCreate still runs before the activity
        // goes away.
        if(LauncherActivity.hasApplicationWentToChildInfoBefore) {
            finish();
        }

        myWebView.setWebViewClient(new WebViewClient());
        WebSettings webSettings = myWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        myWebView.getSettings().setUseWideViewPort(true);
        myWebView.clearCache(true);
        myWebView.clearHistory();
        myWebView.getSettings().setJavaScriptEnabled(true);
        myWebView.setLayerType(View.LAYER_TYPE_NONE, null);
        myWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        myWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                if (url.equals("app://CLOSE")) {
                    // Writing the preference makes the flag survive restarts, because
                    // LauncherActivity reloads it on start. Setting the static field makes it
                    // apply in this process right away.
                    Preferences.putBoolean(WebViewTutorialActivity.this, "hasApplicationWentToChildInfoBefore", true);
                    LauncherActivity.hasApplicationWentToChildInfoBefore = true;
                    onBackPressed();
                }

                return true;
            }
        });

        // Defaults to the English file and is overwritten on a case-insensitive match. For
        // example, a stored "ro" gives "tips_ro.html", and "fr" or an unset language keeps
        // "tips_en.html".
        String html = "tips_en.html";
        if(Preferences.getString(this, "language", "").equalsIgnoreCase("BG")) {
            html = "tips_bg.html";
        } else if (Preferences.getString(this, "language", "").equalsIgnoreCase("RO")) {
            html = "tips_ro.html";
        } else if (Preferences.getString(this, "language", "").equalsIgnoreCase("DE")) {
            html = "tips_de.html";
        }

        // Loaded from the app's bundled assets under webview/. For example, "de" gives
        // "file:///android_asset/webview/tips_de.html".
        myWebView.loadUrl("file:///android_asset/webview/" + html);
    }
}
