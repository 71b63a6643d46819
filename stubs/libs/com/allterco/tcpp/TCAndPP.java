/*
 * Stand-in for com.allterco.tcpp.TCAndPP (the vendor's terms-and-privacy library), which no registry serves.
 * It holds only the members the app calls. It shows the terms and conditions and the privacy policy in its own
 * screen (TCAndPPActivity, which the app's manifest must list) and records an agreement only when the user presses
 * Agree there, in SharedPreferences of its own: for a new user until registration, then for the account's e-mail.
 */
package com.allterco.tcpp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.Locale;

public class TCAndPP {

    static final String PREFERENCES = "tcandpp_stand_in";
    private static final String KEY_SLUG = "slug";
    static final String KEY_NEW_USER_AGREED = "new_user_agreed";

    private Context context;

    public TCAndPP() {
    }

    /** Names the product whose terms and policy are shown. */
    public static void setSlug(Context context, String slug) {
        preferences(context).edit().putString(KEY_SLUG, slug).apply();
    }

    static String getSlug(Context context) {
        return preferences(context).getString(KEY_SLUG, "");
    }

    static SharedPreferences preferences(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    static String agreementKey(Context context, String email) {
        return "agreed/" + getSlug(context) + "/" + email.trim().toLowerCase(Locale.ROOT);
    }

    static boolean hasAgreed(Context context, String email) {
        return preferences(context).getBoolean(agreementKey(context, email), false);
    }

    /** After a login: asks the user to agree unless this account has agreed already. */
    public void startOnLogin(Activity activity, String email, String language) {
        if (activity == null || email == null || email.trim().isEmpty()) {
            return;
        }
        context = activity.getApplicationContext();
        if (!hasAgreed(activity, email)) {
            open(activity, TCAndPPActivity.MODE_LOGIN, email, language);
        }
    }

    /** Before a registration: shows the terms and the policy to the new user, whose agreement starts anew. */
    public void startTCAndPPOnStartRegister(Activity activity, String language) {
        if (activity == null) {
            return;
        }
        context = activity.getApplicationContext();
        preferences(activity).edit().putBoolean(KEY_NEW_USER_AGREED, false).apply();
        open(activity, TCAndPPActivity.MODE_REGISTER, null, language);
    }

    /** Whether the new user pressed Agree since the registration screen showed the terms. */
    public boolean isNewUserAgreed() {
        return context != null && preferences(context).getBoolean(KEY_NEW_USER_AGREED, false);
    }

    /** The new account is being registered: its e-mail takes over the new user's agreement. */
    public void onConfirmRegistration(Activity activity, String email, String language) {
        if (activity == null || email == null || !isNewUserAgreed()) {
            return;
        }
        preferences(activity).edit().putBoolean(agreementKey(activity, email), true).apply();
    }

    /** Shows the privacy policy to read. */
    public void readPP(Activity activity, String email, String language) {
        if (activity != null) {
            open(activity, TCAndPPActivity.MODE_READ_PP, email, language);
        }
    }

    /** Shows the terms and conditions to read. */
    public void readTC(Activity activity, String email, String language) {
        if (activity != null) {
            open(activity, TCAndPPActivity.MODE_READ_TC, email, language);
        }
    }

    private static void open(Activity activity, String mode, String email, String language) {
        Intent intent = new Intent(activity, TCAndPPActivity.class)
                .putExtra(TCAndPPActivity.EXTRA_MODE, mode)
                .putExtra(TCAndPPActivity.EXTRA_EMAIL, email)
                .putExtra(TCAndPPActivity.EXTRA_LANGUAGE, language);
        activity.startActivity(intent);
    }
}
