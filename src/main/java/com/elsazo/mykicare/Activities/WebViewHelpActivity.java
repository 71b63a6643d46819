package com.elsazo.mykicare.Activities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.elsazo.mykicare.Items.LocaleHelper;
import com.elsazo.mykicare.Preferences;
import com.elsazo.mykicare.R;

public class WebViewHelpActivity extends Activity{
    private WebView webView;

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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_help);
        webView = (WebView) findViewById(R.id.webview_help_webview);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        // Clearing the cache and history makes each opening fetch the page fresh, with no earlier
        // pages to go back to.
        webView.clearCache(true);
        webView.clearHistory();
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setLayerType(View.LAYER_TYPE_NONE, null);

        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url){
                if (url.equals("app://CLOSE")){
                    onBackPressed();
                }
                return true;
            }
        });

        // Here the language defaults to "" and is compared case-insensitively against BG, RO and
        // DE. Any other value, for example "fr" or an unset preference, loads the English page.
        if(Preferences.getString(this, "language", "").equalsIgnoreCase("BG")) {
            webView.loadUrl("https://app.example/webview/help_bg.html");
        } else if (Preferences.getString(this, "language", "").equalsIgnoreCase("RO")) {
            webView.loadUrl("https://app.example/webview/help_ro.html");
        } else if (Preferences.getString(this, "language", "").equalsIgnoreCase("DE")) {
            webView.loadUrl("https://app.example/webview/help_de.html");
        } else {
            webView.loadUrl("https://app.example/webview/help_en.html");
        }
    }
}
