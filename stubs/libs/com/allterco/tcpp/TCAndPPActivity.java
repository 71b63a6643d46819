/*
 * Stand-in screen of com.allterco.tcpp.TCAndPP (the vendor's terms-and-privacy library), which no registry serves.
 * The app's manifest must list it (<activity android:name="com.allterco.tcpp.TCAndPPActivity" />). It shows the
 * terms and conditions and/or the privacy policy; asked for agreement it offers Agree and Cancel and records the
 * agreement only on Agree. The vendor's documents are fetched from its service in the real library; this stand-in
 * has none, so it names the product (slug) and language whose documents these are.
 */
package com.allterco.tcpp;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Builds its screen in code from the intent's mode. Register and login show both documents with
 * Cancel and Agree. Agree stores TCAndPP's new-user flag for register, or the agreement key of the
 * passed e-mail for login, then finishes; Cancel finishes with nothing stored. Each read mode
 * shows its one document with Close, and a missing or unknown mode shows both documents but only
 * Close.
 */
public class TCAndPPActivity extends Activity {

    static final String EXTRA_MODE = "tcpp_mode";
    static final String EXTRA_EMAIL = "tcpp_email";
    static final String EXTRA_LANGUAGE = "tcpp_language";
    static final String MODE_REGISTER = "register";
    static final String MODE_LOGIN = "login";
    static final String MODE_READ_TC = "read_tc";
    static final String MODE_READ_PP = "read_pp";

    private static final String TERMS = "Terms and Conditions";
    private static final String PRIVACY = "Privacy Policy";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String mode = getIntent().getStringExtra(EXTRA_MODE);
        final String email = getIntent().getStringExtra(EXTRA_EMAIL);
        String language = getIntent().getStringExtra(EXTRA_LANGUAGE);
        String slug = TCAndPP.getSlug(this);
        boolean asksAgreement = MODE_REGISTER.equals(mode) || MODE_LOGIN.equals(mode);

        String title;
        StringBuilder body = new StringBuilder();
        if (MODE_READ_PP.equals(mode)) {
            title = PRIVACY;
            body.append(document(PRIVACY, slug, language));
        } else if (MODE_READ_TC.equals(mode)) {
            title = TERMS;
            body.append(document(TERMS, slug, language));
        } else {
            title = TERMS + " and " + PRIVACY;
            body.append(document(TERMS, slug, language)).append("\n\n").append(document(PRIVACY, slug, language))
                    .append("\n\nPress Agree to accept both.");
        }

        int padding = dp(16);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);

        TextView titleView = new TextView(this);
        titleView.setText(title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        root.addView(titleView);

        ScrollView scroll = new ScrollView(this);
        TextView bodyView = new TextView(this);
        bodyView.setText(body);
        bodyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        bodyView.setPadding(0, padding, 0, padding);
        scroll.addView(bodyView);
        root.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));

        LinearLayout buttons = new LinearLayout(this);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        if (asksAgreement) {
            buttons.addView(button("Cancel", v -> finish()), weighted());
            buttons.addView(button("Agree", v -> {
                agree(MODE_REGISTER.equals(mode), email);
                finish();
            }), weighted());
        } else {
            buttons.addView(button("Close", v -> finish()), weighted());
        }
        root.addView(buttons);
        setContentView(root);
    }

    private void agree(boolean newUser, String email) {
        if (newUser) {
            TCAndPP.preferences(this).edit().putBoolean(TCAndPP.KEY_NEW_USER_AGREED, true).apply();
        } else if (email != null) {
            TCAndPP.preferences(this).edit().putBoolean(TCAndPP.agreementKey(this, email), true).apply();
        }
    }

    private static String document(String name, String slug, String language) {
        return name + " of \"" + slug + "\" (language: " + (language == null || language.isEmpty() ? "en" : language)
                + "). The vendor's text is not part of this build.";
    }

    private Button button(String text, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(listener);
        return button;
    }

    private static LinearLayout.LayoutParams weighted() {
        return new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
