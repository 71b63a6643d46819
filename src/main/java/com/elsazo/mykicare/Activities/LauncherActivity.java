/*
 * Sends the user to the right first screen when the app starts, based on login state stored in
 * Preferences. If a login is stored and the network is up, it starts WebSocketHandler with a LOGIN
 * command and the stored credentials, then opens InfoActivity. Otherwise it opens LoginActivity.
 * It also loads the tutorial-seen flag into a static field that WebViewTutorialActivity reads and
 * updates.
 */
package com.elsazo.mykicare.Activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.allterco.tcpp.TCAndPP;
import com.elsazo.mykicare.Items.LocaleHelper;
import com.elsazo.mykicare.Preferences;
import com.elsazo.mykicare.Services.WebSocketHandler;
import com.elsazo.mykicare.Utils;

public class LauncherActivity extends Activity {
    public static final String LOG_TAG = "LauncherActivity.class";

    private boolean isUserLoggedIn;
    WebSocketHandler webSocketHandler;
    /**
     * Static copy of the persisted "hasApplicationWentToChildInfoBefore" preference, refreshed on
     * each onCreate. WebViewTutorialActivity reads it to close itself and sets it to true when its
     * page closes.
     */
    public static boolean hasApplicationWentToChildInfoBefore;

    @Override
    protected void attachBaseContext(Context newBase){
        // The stored language defaults to "en" and is lowercased before wrapping, so a stored "BG"
        // is applied as "bg". An empty stored value leaves the context unwrapped.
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

        TCAndPP.setSlug(this,"mykicare_generic");
        hasApplicationWentToChildInfoBefore = Preferences.getBoolean(this, "hasApplicationWentToChildInfoBefore", false);
        isUserLoggedIn = Preferences.getBoolean(this, "isUserLoggedIn", false);
        final String username = Preferences.getString(this, "Email", "");
        final String password = Preferences.getString(this, "Password", "");

        // Both conditions must hold. A logged-in user with no network goes to LoginActivity
        // instead of being logged in automatically.
        if (isUserLoggedIn && Utils.isNetworkAvailable(LauncherActivity.this)) {
            Intent loginCommand = new Intent(this, WebSocketHandler.class);

            loginCommand.putExtra("user", username);
            loginCommand.putExtra("pass", password);
            // The service receives the action "LOGIN" with the "user" and "pass" extras. These
            // come from the "Email" and "Password" preferences, or "" when they are missing.
            loginCommand.setAction("LOGIN");
            startService(loginCommand);

            Intent loginIntent = new Intent(LauncherActivity.this, InfoActivity.class);
            // NEW_TASK together with CLEAR_TASK makes the target the root of a fresh task, so Back
            // cannot return here; finish() also ends this activity.
            loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(loginIntent);
            finish();
        } else {
            Log.i(LOG_TAG, "starting third LoginActivity.class");
            Intent loginIntent = new Intent(LauncherActivity.this, LoginActivity.class);
            loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(loginIntent);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
