/*
 * Collects an email and password on a sign-up form, checks them locally, and posts a registration
 * request from a background task. Terms acceptance through tcAndPP gates the request: it starts
 * when the view is built and starts again if the user has not agreed. An OK reply leads to login.
 * The RegisterActivity login receiver is registered for LOGIN_RESULT, the WebSocketHandler service
 * is started with the credentials, and both credentials are stored in Preferences. The create
 * button is disabled when the user submits and is enabled again on each failure path.
 */
package com.elsazo.mykicare.Fragments;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.allterco.tcpp.TCAndPP;
import com.elsazo.mykicare.Activities.LoginActivity;
import com.elsazo.mykicare.Activities.RegisterActivity;
import com.elsazo.mykicare.Preferences;
import com.elsazo.mykicare.R;
import com.elsazo.mykicare.Services.WebSocketHandler;
import com.elsazo.mykicare.Utils;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class CreateAccountFragment extends Fragment {
    private final String LOG_TAG = "CreateAccountFragment";
    /**
     * The host activity, set in onAttach. onCreateView and the background task both need it.
     */
    private Activity context;
    EditText etEmail, etConfirmEmail;
    EditText etPass, etConfirmPass;
    Button btnCancel, btnCreateProfile;
    private TCAndPP tcAndPP;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.create_account, container, false);
        initView(rootView);

        return rootView;
    }

    /**
     * Clicking any input field enables the create button again, so the user can retry after
     * editing.
     */
    private void initView(View v) {
        tcAndPP = new TCAndPP();
        tcAndPP.startTCAndPPOnStartRegister(context, Preferences.getString(context, "language", "").toLowerCase());
        etEmail = (EditText) v.findViewById(R.id.et_profile_name);
        etEmail.requestFocus();
        etConfirmEmail = (EditText) v.findViewById(R.id.et_repeat_email);

        etPass = (EditText) v.findViewById(R.id.et_password);
        etConfirmPass = (EditText) v.findViewById(R.id.et_repeat_pass);

        btnCancel = (Button) v.findViewById(R.id.btn_cancel);
        btnCreateProfile = (Button) v.findViewById(R.id.btn_create_profile);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, LoginActivity.class);
                startActivity(intent);
                context.finish();
            }
        });
        btnCreateProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled before validation to block double submits. Each failing check in
                // startRegistration enables it again.
                btnCreateProfile.setEnabled(false);
                startRegistration();
            }
        });

        etEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnCreateProfile.setEnabled(true);
            }
        });
        etConfirmEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnCreateProfile.setEnabled(true);
            }
        });
        etPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnCreateProfile.setEnabled(true);
            }
        });
        etConfirmPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnCreateProfile.setEnabled(true);
            }
        });
    }


    /**
     * Checks run in order and stop at the first failure: emails match, email valid, password at
     * least 6 chars, password passes checkValidPass, passwords match, network available. Emails
     * are trimmed but passwords are not, so spaces count. For example, "abc12" fails the length
     * check before checkValidPass runs.
     */
    private void startRegistration() {
        String email = etEmail.getText().toString().trim();
        String confirmEmail = etConfirmEmail.getText().toString().trim();
        String pass = etPass.getText().toString();
        String confirmPassword = etConfirmPass.getText().toString();

        if (!email.equals(confirmEmail)) {
            btnCreateProfile.setEnabled(true);
            Utils.showErrorDialog(getString(R.string.email_do_not_match), context);
            return;
        }
        if (!Utils.isValidEmail(email)) {
            btnCreateProfile.setEnabled(true);
            Utils.showErrorDialog(getString(R.string.invalid_email), context);
            return;
        }
        if (pass.length() < 6) {
            btnCreateProfile.setEnabled(true);
            Utils.showErrorDialog(getString(R.string.pass_short), context);
            return;
        }

        if (!Utils.checkValidPass(pass)) {
            btnCreateProfile.setEnabled(true);
            Utils.showErrorDialog(getString(R.string.pass_invalid), context);
            return;
        }
        if (!pass.equals(confirmPassword)) {
            btnCreateProfile.setEnabled(true);
            Utils.showErrorDialog(getString(R.string.pass_do_not_match), context);
            return;
        }
        if (!Utils.isNetworkAvailable(context)) {
            btnCreateProfile.setEnabled(true);
            Utils.showErrorDialog(getResources().getString(R.string.no_internet), context);
            return;
        }
        // If the terms were agreed, it confirms them, shows the waiting dialog and runs the task
        // with {email, pass}. Otherwise it starts the terms flow again and enables the button so
        // the user can submit after agreeing.
        if (tcAndPP.isNewUserAgreed()) {
            tcAndPP.onConfirmRegistration(context, email, Preferences.getString(context,
                    "language", "").toLowerCase());
            Utils.showWaitingProgressDialog();
            new RegisterUserTask().execute(new String[]{email, pass});
        } else {
            btnCreateProfile.setEnabled(true);
            tcAndPP.startTCAndPPOnStartRegister(context, Preferences.getString(context,
                    "language", "").toLowerCase());
        }
    }

    /**
     * Sends the request off the UI thread and returns nothing. Every UI change from it goes
     * through runOnUiThread.
     */
    private class RegisterUserTask extends AsyncTask<String, Void, Void> {


        @Override
        protected Void doInBackground(String... params) {

            HttpURLConnection connection = null;
            URL url;
            try {
                // form values are URL-encoded so characters like '+' or '&' reach the server intact;
                // they go in the POST body, so the password stays out of the URL
                String user = URLEncoder.encode(params[0], "UTF-8");
                String password = URLEncoder.encode(params[1], "UTF-8");
                url = new URL("https://api.service.example/ctrl");
                // The email is sent as both u and e. lang is the lowercase language preference,
                // defaulting to "en" here. celsius is 1 or 0 from isCelsius, which defaults to
                // true.
                String body = Preferences.getBoolean(context, "isCelsius", true) ? "do=reg&u=" + user + "&e=" + user + "&p=" + password + "&lang=" + Preferences.getString(context, "language", "en").toLowerCase() + "&celsius=" + 1 :
                        "do=reg&u=" + user + "&e=" + user + "&p=" + password + "&lang=" + Preferences.getString(context, "language", "en").toLowerCase() + "&celsius=" + 0;
                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = connection.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
                int code = connection.getResponseCode();
                String result;
                // Codes of 400 and above are read from the error stream, so the server's error
                // text becomes the result.
                if (code < 400) {
                    result = Utils.getStringFromInputStream(connection.getInputStream());
                } else result = Utils.getStringFromInputStream(connection.getErrorStream());
                // Exact string matches decide the outcome: "OK" is success, "ERR:ER_DUP_ENTRY"
                // shows the user-exists message, and any other text is shown as is in an error
                // dialog.
                if (result.equals("OK")) {
                    IntentFilter filter = new IntentFilter();
                    filter.addAction("LOGIN_RESULT");
                    Log.i(LOG_TAG, "LOGIN_RESULT");
                    // The receiver is registered before the login service starts so LOGIN_RESULT
                    // is caught. The cast needs a RegisterActivity host; otherwise the exception
                    // goes to the catch below.
                    ContextCompat.registerReceiver(context, ((RegisterActivity) context).loginReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);

                    Intent intent = new Intent(context, WebSocketHandler.class);
                    intent.setAction("LOGIN");
                    intent.putExtra("user", params[0]);
                    intent.putExtra("pass", params[1]);
                    context.startService(intent);

                    // The raw, unencoded values are stored, and the button stays disabled on this
                    // path.
                    Preferences.putString(getActivity(), "Email", params[0]);
                    Preferences.putString(getActivity(), "Password", params[1]);
                } else if (result.equals("ERR:ER_DUP_ENTRY")) {
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (btnCreateProfile != null) btnCreateProfile.setEnabled(true);
                            Utils.closeDialog();
                            Utils.showErrorDialog(getString(R.string.user_exists), context);
                        }
                    });
                } else {
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (btnCreateProfile != null) btnCreateProfile.setEnabled(true);
                            Utils.showErrorDialog(result, context);
                        }
                    });
                }
            } catch (Exception e) {
                // Any exception, such as a network failure or the cast above, re-enables the
                // button, closes the dialog and is reported as no internet.
                e.printStackTrace();
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (btnCreateProfile != null) btnCreateProfile.setEnabled(true);
                        Utils.closeDialog();
                        Utils.showErrorDialog(context.getString(R.string.no_internet), context);
                    }
                });
            } finally {
                // Runs on every path once a connection was opened.
                if (connection != null) {
                    connection.disconnect();
                }
            }
            return null;
        }
    }

    /**
     * Below API 23 the framework calls only this overload, so context is set here. From API 23 on,
     * onAttach(Context) sets it.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            this.context = activity;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = (Activity) context;
    }

}
