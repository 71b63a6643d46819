/*
 * Login screen that signs a user in either online, through the WebSocketHandler service, or
 * offline, from the cached "offlineList" data in Preferences. Each start rebuilds the views in
 * initView, which auto-logs in when an email and password are already stored. Online login
 * registers loginReceiver, starts the service with action LOGIN and waits for a LOGIN_RESULT
 * broadcast. Every successful path first passes through showBluetoothDialog and then opens
 * InfoActivity in a cleared task. The shared progress dialog pd is shown while a request is
 * pending and closed by closeDialog from receivers and the background task. Receivers registered
 * in onStart and enterInProfile and the service binding are all released in onStop.
 */
package com.elsazo.mykicare.Activities;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.appcompat.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.elsazo.mykicare.Items.ItemLanguages;
import com.elsazo.mykicare.Items.LocaleHelper;
import com.elsazo.mykicare.Preferences;
import com.elsazo.mykicare.R;
import com.elsazo.mykicare.Services.BluetoothService;
import com.elsazo.mykicare.Services.WebSocketHandler;
import com.elsazo.mykicare.Utils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LoginActivity extends AppCompatActivity {

    private final String LOG_TAG = "LoginActivity";
    EditText etEmail;
    EditText etPassword;
    Button btnLogin;
    Button btnCreateProfile;
    TextView txtForgottenPass;
    TextView txtDialogMessage;
    TextView txtDialogLoading;
    RelativeLayout rlMain;
    private ArrayList<ItemLanguages> listLanguages;
    Dialog pd;
    WebSocketHandler webSocketHandler;
    /**
     * Limits the Bluetooth prompt to once per activity instance; a recreate() builds a new
     * instance, so the prompt can appear again.
     */
    private boolean bluetoothDialogShown = false;
    /**
     * Set to true by mServiceConnectionWebSocket once it has redirected to InfoActivity.
     */
    private boolean dontLoadLoginActivity = false;
    private Intent intentForResultAfterTCAndPP; // login result intent carrying the data from the server

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // Binds only when the service reports it is running; mServiceConnectionWebSocket then
        // skips the login form if the socket is already connected.
        if (WebSocketHandler.isRunning)
            bindService(new Intent(this, WebSocketHandler.class), mServiceConnectionWebSocket, Context.BIND_AUTO_CREATE);

        if (dontLoadLoginActivity)
            return;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Views, listeners and the auto-login check are rebuilt on every start, not just on
        // creation, so returning to this screen repeats the auto-login.
        initView();
        // Registered on the local broadcast manager under the action
        // "sendMessageToLoginCloseDialog"; onStop unregisters it, so it only listens while the
        // activity is started.
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver((sendMessageToLoginCloseDialog), new IntentFilter("sendMessageToLoginCloseDialog"));
        try {
            // Runs on every start, but selectLanguage opens the picker only while no language is
            // stored.
            selectLanguage();
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestLocationPermision();


    }

    /**
     * When the location permission is already granted this does nothing; otherwise it either shows
     * Utils' explanation dialog, when Android says a rationale is due, or asks the system, whose
     * answer arrives in onRequestPermissionsResult with code Utils.allowLocation.
     */
    private void requestLocationPermision() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION ) != PackageManager.PERMISSION_GRANTED) {
            Log.i(LOG_TAG, "check permission status 1");
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                Log.i(LOG_TAG, "check permission status 2");
                Utils.openDialogPermissionDisabled(this, "Location");
            } else {
                Log.i(LOG_TAG, "check permission status 3");
                ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.ACCESS_FINE_LOCATION}, Utils.allowLocation);
            }

        }
    }


    /**
     * Runs the given runnable exactly once on every path: at once when Bluetooth is on, or when
     * the prompt was already shown; otherwise after the OK button, the cancel button, or a cancel
     * by back or outside touch. dismiss() does not fire the cancel listener, so the buttons do not
     * run it twice.
     */
    private void showBluetoothDialog(final Runnable runnable) {
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // A null adapter means the device has no Bluetooth and is treated the same as Bluetooth
        // being off.
        if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()) {
            if (bluetoothDialogShown) {
                runnable.run();
                return;
            }

            bluetoothDialogShown = true;

            final Dialog dialog = new Dialog(this, R.style.DialogTheme);
            dialog.setContentView(R.layout.custom_dialog_turn_bt_on);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    runnable.run();
                }
            });

            final Intent bleIntent = new Intent(this, BluetoothService.class);
            dialog.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // OK sends BluetoothService the "reset" action; the cancel button below starts
                    // the same service with no action set.
                    bleIntent.setAction("reset");
                    startService(bleIntent);
                    dialog.dismiss();
                    runnable.run();
                }
            });

            dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startService(bleIntent);
                    dialog.dismiss();
                    runnable.run();
                }
            });

            dialog.show();
        }
        else {
            runnable.run();
        }
    }


    /**
     * Builds pd, finds the form views and wires all listeners, then logs in automatically when
     * both an email and a password are stored.
     */
    private void initView() {

        // pd is the progress dialog shared by the whole activity; its two text views are kept so
        // updateTexts can relabel them.
        pd = new Dialog(this, R.style.DialogTheme);
        pd.setContentView(R.layout.custom_progress_dialog);
        txtDialogMessage = (TextView) pd.findViewById(R.id.txt_progress_text);
        txtDialogLoading = (TextView) pd.findViewById(R.id.txt_progress_loading);

        etEmail = (EditText) findViewById(R.id.et_profile_name);
        etPassword = (EditText) findViewById(R.id.et_password);
        btnLogin = (Button) findViewById(R.id.btn_enter_profile);
        btnCreateProfile = (Button) findViewById(R.id.btn_create_profile);
        txtForgottenPass = (TextView) findViewById(R.id.btn_forgoten_password);
        rlMain = (RelativeLayout) findViewById(R.id.rl_main);

        rlMain.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                Rect r = new Rect();
                rlMain.getWindowVisibleDisplayFrame(r);
                int screenHeight = rlMain.getRootView().getHeight();

                // r.bottom is the position above soft keypad or device button.
                // if keypad is shown, the r.bottom is smaller than that before.
                int keypadHeight = screenHeight - r.bottom;

                if (keypadHeight > screenHeight * 0.15) {
                    // keyboard is opened
                    Log.i(LOG_TAG, "Keyboard is opened");
                    // Hiding the create-profile button while the keyboard is up keeps it from
                    // being pushed over the login form.
                    btnCreateProfile.setVisibility(View.GONE);

                } else {
                    Log.i(LOG_TAG, "Keyboard is closed");
                    btnCreateProfile.setVisibility(View.VISIBLE);
                }
            }
        });
        // The login button starts dimmed and disabled; the password watcher below enables it once
        // the password holds a non-blank character.
        btnLogin.setAlpha((float) 0.2);
        btnLogin.setEnabled(false);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);


        String email = Preferences.getString(this, "Email", "");
        if(!email.equals("")) {
            etEmail.setText(email);
        }

        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only spaces count as empty here, so "   " keeps the button disabled.
                if (s.toString().trim().length() == 0) {
                    btnLogin.setAlpha((float) 0.2);
                    btnLogin.setEnabled(false);
                } else {
                    btnLogin.setAlpha(1);
                    btnLogin.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        email = Preferences.getString(this, "Email", "");
        String pass = Preferences.getString(this, "Password", "");
        Log.e(LOG_TAG, "prefferences 1 "+email+"2 "+(pass.equals("") ? "" : "****"));
        // Auto-login needs both stored values; setting the password text also fires the watcher
        // above, which enables the login button.
        if(!email.equals("") && !pass.equals("")) {
            etEmail.setText(email);
            etPassword.setText(pass);
            // enterInProfile runs before pd is shown; its offline branch shows pd itself, so pd is
            // shown here only when the network is up.
            enterInProfile();
            try {
                if (Utils.isNetworkAvailable(this)) {
                    pd.show();
                } else {
                    Log.e(LOG_TAG, "network is not available");
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        btnLogin.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View view) {
                     Log.e(LOG_TAG, "btnEnter clicked ");

                     try {
                         // The dialog is shown first so both the offline check and enterInProfile
                         // run with the spinner visible.
                         pd.show();
                     } catch(Exception e)
                     {
                         e.printStackTrace();
                     }
                     if (!Utils.isNetworkAvailable(LoginActivity.this)) {
                         final String email = Preferences.getString(LoginActivity.this, "Email", "");
                         String pass = Preferences.getString(LoginActivity.this, "Password", "");
                         // Offline, only the credentials last saved on this device may log in; any
                         // mismatch shows the no-internet error and stops before enterInProfile.
                         if (!etEmail.getText().toString().equals(email) || !etPassword.getText().toString().equals(pass)) {
                             Utils.showErrorDialog(getResources().getString(R.string.no_internet), LoginActivity.this);
                             pd.dismiss();
                             if (email!="") {
                                 Utils.showErrorDialog(getResources().getString(R.string.you_can_only_connect_with) + email, LoginActivity.this);
                             }
                             return;
                         }
                     }
                     enterInProfile();
                 }
             }

        );

        txtForgottenPass.setOnClickListener(new View.OnClickListener()

        {
            @Override
            public void onClick(View view) {
                openDialogForgottenPass();
            }
        }

        );

        btnCreateProfile.setOnClickListener(new View.OnClickListener()

        {
            @Override
            public void onClick(View view) {

                // The Bluetooth prompt is shown before registration starts, and registration opens
                // whichever way that prompt is closed.
                final Intent registrationIntent = new Intent(LoginActivity.this, RegisterActivity.class);
                showBluetoothDialog(new Runnable() {
                    @Override
                    public void run() {
                        startActivity(registrationIntent);
                        LoginActivity.this.overridePendingTransition(R.anim.from_middle, R.anim.to_middle);
                    }
                });
            }
        }

        );
    }

    /**
     * Reuses the generic confirmation layout, showing its wifi_name EditText as the email field
     * for the reset request.
     */
    private void openDialogForgottenPass() {
        final Dialog d = new Dialog(this, R.style.DialogTheme);
        d.setContentView(R.layout.custom_dialog_standart_confirmation);
        TextView txtDialogTitle = (TextView) d.findViewById(R.id.txt_dialog_title);
        txtDialogTitle.setText(getResources().getString(R.string.forgotten_password_text));

        TextView txtDialogInformation = (TextView) d.findViewById(R.id.txt_dialog_information);
        txtDialogInformation.setText(getResources().getString(R.string.forgotten_password_desc));

        final EditText etEmail = (EditText) d.findViewById(R.id.wifi_name);
        etEmail.setHint(getResources().getString(R.string.hint_your_email));
        etEmail.setVisibility(View.VISIBLE);

        Button btnOk = (Button) d.findViewById(R.id.btn_ok);
        btnOk.setText(getResources().getString(R.string.reset));
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An invalid address leaves the dialog open and only shows a toast; a valid one
                // hands the address to SendForgottenPass, whose onPostExecute closes pd again.
                if (Utils.isValidEmail(etEmail.getText())) {
                    d.dismiss();
                    pd.show();
                    new SendForgottenPass().execute(etEmail.getText().toString());
                } else {
                    Toast.makeText(LoginActivity.this, getResources().getText(R.string.invalid_email), Toast.LENGTH_LONG).show();
                }
            }
        });

        Button btnCancel = (Button) d.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener()

        {
            @Override
            public void onClick(View view) {
                d.dismiss();
            }
        });
        d.show();
    }


    /**
     * The typed email and password travel to WebSocketHandler as the "user" and "pass" extras, in
     * both the offline and the online branch.
     */
    private void enterInProfile() {
        final Intent webSocketServiceIntent = new Intent(this, WebSocketHandler.class);
        webSocketServiceIntent.putExtra("user", etEmail.getText().toString());
        webSocketServiceIntent.putExtra("pass", etPassword.getText().toString());

        if (!Utils.isNetworkAvailable(LoginActivity.this)) {
            try {
                pd.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Offline login needs the cached "offlineList" data from an earlier online session;
            // the runnable passes that string to InfoActivity unchanged.
            final String data = Preferences.getString(LoginActivity.this, "offlineList", "");
            Log.i(LOG_TAG, "Login data is - " + data);
            if (data == "") {
                closeDialog();
                pd.dismiss();
                return;
            }

            showBluetoothDialog(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(LoginActivity.this, InfoActivity.class);
                    // NEW_TASK with CLEAR_TASK removes this login screen and everything under it
                    // from the back stack.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.putExtra("data", data);
                    LoginActivity.this.startActivity(intent);

                    // The service is told about the offline login only after InfoActivity has been
                    // started.
                    webSocketServiceIntent.setAction("LOGIN_OFFLINE");
                    startService(webSocketServiceIntent);

                    finish();
                }
            });

            return;
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("LOGIN_RESULT");
        // The receiver is registered before the LOGIN intent is sent so the LOGIN_RESULT reply
        // cannot arrive unheard; it is not exported, so only this app's broadcasts reach it.
        ContextCompat.registerReceiver(this, loginReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);

        webSocketServiceIntent.setAction("LOGIN");
        startService(webSocketServiceIntent);
    }

    /**
     * Closes pd, then shows the wrong-credentials error only while the shared
     * Utils.canErrorDialogShow flag is true and this activity is not finishing.
     */
    private BroadcastReceiver sendMessageToLoginCloseDialog = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            closeDialog();

            if (!isFinishing() && Utils.canErrorDialogShow) {
                Log.i(LOG_TAG, "BroadcastReceiver sendMessageToLoginCloseDialog");
                Utils.showErrorDialog(getResources().getString(R.string.wrong_credential), LoginActivity.this);
                // Clearing the shared flag means later broadcasts show no dialog for as long as it
                // stays false.
                Utils.canErrorDialogShow = false;
            }
        }
    };

    /**
     * On connect, casts the binder to WebSocketHandler.LocalBinder to reach the running service;
     * an open socket means a session is live, so the user goes straight to InfoActivity with the
     * cached offline data.
     */
    private final ServiceConnection mServiceConnectionWebSocket = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            WebSocketHandler.LocalBinder binder = (WebSocketHandler.LocalBinder) service;
            webSocketHandler = binder.getService();

            if (webSocketHandler.isWebSocketConnected()) {
                Intent intent = new Intent(LoginActivity.this, InfoActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("data", Preferences.getString(LoginActivity.this, "offlineList", ""));
                LoginActivity.this.startActivity(intent);
                dontLoadLoginActivity = true;
                return;
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            // Dropping the reference on disconnect stops later code from calling a dead service.
            webSocketHandler = null;
        }

    };


    private void selectLanguage() {
        String selectedLang = Preferences.getString(this, "language", "");
        Log.i(LOG_TAG, "selected language is " + selectedLang);
        // An empty stored language marks a first run, so the picker dialog is shown.
        if (selectedLang.equals("")) {
            openDialogLanguages();
        }
    }

    /**
     * Empty until a language is chosen; LanguagesAdapter.getView turns an empty value into "EN",
     * so the EN row is highlighted by default.
     */
    String selectedLanguage = ""; // EN by default

    private void openDialogLanguages() {
        final Dialog d = new Dialog(this, R.style.DialogTheme);
        d.setContentView(R.layout.custom_dialog_languages);
        // The picker cannot be dismissed by back or an outside touch; only its cancel and save
        // buttons close it.
        d.setCancelable(false);

        TextView txtDialogTitle = (TextView) d.findViewById(R.id.txt_dialog_title);

        ToggleButton tbfahrenheit = (ToggleButton) d.findViewById(R.id.tb_convert_to_fahrenheit_languages);
        tbfahrenheit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                // The unit choice is written to "isCelsius" as soon as the toggle changes, whether
                // or not the dialog is later saved.
                if (checked) {
                    Preferences.putBoolean(getApplicationContext(), "isCelsius", true);
                } else {
                    Preferences.putBoolean(getApplicationContext(), "isCelsius", false);
                }
            }
        });

        TextView txtDialogDesc = (TextView) d.findViewById(R.id.txt_dialog_desc);
        txtDialogDesc.setVisibility(View.VISIBLE);

        ListView lv = (ListView) d.findViewById(R.id.lv_dialog_languages_list);
        listLanguages = Utils.getLanguages(this);
        final LanguagesAdapter adapterLanguages = new LanguagesAdapter(this, R.layout.custom_dialog_languages, listLanguages);
        selectedLanguage = Preferences.getString(this, "language", "");
        lv.setAdapter(adapterLanguages);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Log.d(LOG_TAG, "item language clicked " + listLanguages.get(position).getName());
                // The redraw that notifyDataSetChanged requests runs after this handler returns,
                // so the rows pick up the new selectedLanguage set on the next line.
                adapterLanguages.notifyDataSetChanged();
                selectedLanguage = listLanguages.get(position).getName();
            }
        });

        Button btnCancel = (Button) d.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel saves nothing, so the language stays empty and the picker reappears on
                // the next onStart.
                d.dismiss();
            }
        });
        final Button btnSave = (Button) d.findViewById(R.id.btn_save);
        btnSave.setText(getResources().getString(R.string.ok_text));
        final GradientDrawable bgActiveButton = (GradientDrawable) getResources().getDrawable(R.drawable.round_shape_gray_settings_1);
        bgActiveButton.setColor(getResources().getColor(R.color.white));
        btnSave.setBackgroundDrawable(bgActiveButton);
        btnSave.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        btnSave.setOnClickListener(new View.OnClickListener()

        {
            @Override
            public void onClick(View view) {
                Preferences.putString(LoginActivity.this, "language", selectedLanguage);
                // recreate() builds the activity again, and attachBaseContext applies the newly
                // saved language to its resources.
                recreate();
                d.dismiss();

                Log.i(LOG_TAG, "selected language is " + selectedLanguage);
            }
        });
        d.show();
    }

    /**
     * Builds one row per ItemLanguages, highlighting the row whose name matches selectedLanguage
     * and showing its flag icon.
     */
    private class LanguagesAdapter extends ArrayAdapter {

        Context context;
        List<ItemLanguages> list;

        public LanguagesAdapter(Context context, int resource, List<ItemLanguages> objects) {
            super(context, resource, objects);
            this.context = context;
            this.list = objects;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Focus is cleared from whatever view holds it, for each row drawn.
            View view = ((Activity) context).getCurrentFocus();
            if (view != null) {
                view.clearFocus();
            }

            if (selectedLanguage.equals("")) {
                selectedLanguage = "EN";
            }

            ItemLanguages item = list.get(position);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A new row is inflated on every call; convertView is not reused.
            View rowView = inflater.inflate(R.layout.item_languages, parent, false);

            RelativeLayout rlBG = (RelativeLayout) rowView.findViewById(R.id.rl_language_bg);
            // The match is case-sensitive, so a stored "en" would not highlight an "EN" row.
            if (item.getName().equals(selectedLanguage)) {
                rlBG.setBackgroundColor(getResources().getColor(R.color.light_gray));
            } else {
                rlBG.setBackgroundColor(getResources().getColor(R.color.white));
            }

            TextView language = (TextView) rowView.findViewById(R.id.txt_item_language);


            ImageView language_ico = (ImageView) rowView.findViewById(R.id.iv_item_language);
            // The name "SQ", in any case, is displayed as "AL"; every other name is shown as
            // stored.
            language.setText(item.getName().equalsIgnoreCase("SQ") ? "AL" : item.getName());
            language_ico.setImageDrawable(item.getIvLanguage());


            return rowView;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case Utils.TAKE_PICTURE:
                if (resultCode == RESULT_OK) {
                    Log.e(LOG_TAG, "onActivityResult  GET_PICTURE_FROM_GALLERY");
                }
                break;
            // On success this saves the typed credentials and sends InfoActivity the data from the
            // LOGIN_RESULT intent that loginReceiver kept in intentForResultAfterTCAndPP; any
            // other result restarts this screen in a fresh task.
            case 666:
                if (resultCode == RESULT_OK) {
                    Log.e(LOG_TAG, "onActivityResult TCPP_REQUEST_CODE asd ");
                    Preferences.putString(LoginActivity.this, "Email", etEmail.getText().toString());
                    Preferences.putString(LoginActivity.this, "Password", etPassword.getText().toString());
                    final String loginData = intentForResultAfterTCAndPP.getStringExtra("data");
                    Preferences.putBoolean(LoginActivity.this, "isUserLoggedIn", true);

                    showBluetoothDialog(new Runnable() {
                        @Override
                        public void run() {

                            Log.i(LOG_TAG, "Default Language on phone is :" + Locale.getDefault().getDisplayLanguage());

                            Intent intent = (new Intent(LoginActivity.this, InfoActivity.class));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            intent.putExtra("data", loginData);
                            startActivity(intent);

                            finish();
                        }
                    });
                } else {
                    Intent intent = (new Intent(LoginActivity.this, LoginActivity.class));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                }
                break;
            case Utils.GET_PICTURE_FROM_GALLERY:
                if (resultCode == RESULT_OK && data != null) {
                    Log.e(LOG_TAG, "onActivityResult  GET_PICTURE_FROM_GALLERY");
                }
                break;
        }
    }


    /**
     * Handles the service's LOGIN_RESULT broadcast: pd is closed on either outcome, then a success
     * saves the credentials and continues to InfoActivity, and a failure shows the server's
     * "error" text.
     */
    private BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i(LOG_TAG, "onReceive");

            // Only LOGIN_RESULT is handled; this receiver is registered for that single action.
            if (intent == null || !intent.getAction().equals("LOGIN_RESULT"))
                return;

            closeDialog();

            boolean result = intent.getBooleanExtra("result", false);
            Log.i(LOG_TAG, "Login result is: " + result);

            if (result) {
                // The whole result intent is kept so the 666 branch of onActivityResult can read
                // its "data" later.
                intentForResultAfterTCAndPP = intent;

                // Credentials are stored only after a successful server login, which is what later
                // allows offline login and auto-login.
                Preferences.putString(LoginActivity.this, "Email", LoginActivity.this.etEmail.getText().toString());
                Preferences.putString(LoginActivity.this, "Password", LoginActivity.this.etPassword.getText().toString());

                final String data = intent.getStringExtra("data");
                Preferences.putBoolean(LoginActivity.this, "isUserLoggedIn", true);

                showBluetoothDialog(new Runnable() {
                    @Override
                    public void run() {

                        Intent intent = (new Intent(LoginActivity.this, InfoActivity.class));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.putExtra("data", data);
                        LoginActivity.this.startActivity(intent);

                        finish();

                    }
                });
            } else {
                String msg = intent.getStringExtra("error");
                Utils.showErrorDialog(msg, LoginActivity.this);
            }
        }
    };

    /**
     * Sends the forgotten-password request off the main thread; the reply is only logged, and
     * onPostExecute hides the progress dialog.
     */
    private class SendForgottenPass extends AsyncTask<String, Void, Void> {

        @Override
        protected Void doInBackground(String... params) {
            URL url;
            HttpURLConnection connection = null;

            // Create connection
            try {
                // The email is URL-encoded as UTF-8 so characters such as '+' or '@' survive in
                // the query string.
                url = new URL("https://api.service.example/ctrl?do=preset&e=" + URLEncoder.encode(params[0], "UTF-8"));
                connection = (HttpURLConnection) url.openConnection();

                int responseCode = connection.getResponseCode();

                //Get Response
                InputStream is = null;

                // Status codes of 400 and above carry their body on the error stream, so that
                // stream is read instead.
                if (responseCode < 400) {
                    is = connection.getInputStream();
                } else {
                /* Error occurred, read the error stream. */
                    is = connection.getErrorStream();
                }

                try {
                    String responses = Utils.getStringFromInputStream(is);
                    Log.i(LOG_TAG, "forgotten pass response: " + responses);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (connection != null) {
                    // The connection is released even when the request or the read throws.
                    connection.disconnect();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Runs after every request, including failed ones, because doInBackground catches its
            // own exceptions.
            closeDialog();

        }

    }

    /**
     * Needs initView to have run first, since it writes into the views and dialog text fields that
     * initView sets.
     */
    private void updateTexts() {
        etEmail.setHint(getResources().getString(R.string.hint_email));
        etPassword.setHint(getResources().getString(R.string.hint_password));
        btnLogin.setText(getResources().getString(R.string.login));
        btnCreateProfile.setText(getResources().getString(R.string.create_profile_text));
        txtForgottenPass.setText(getResources().getString(R.string.forgotten_password_text));
        txtDialogMessage.setText(getResources().getString(R.string.wait_message));
        txtDialogLoading.setText(getResources().getString(R.string.loading_text));

    }

    /**
     * Dismisses pd only while it is showing; any exception from the dismiss is caught and printed,
     * never thrown.
     */
    private void closeDialog() {
        try {
            if (pd != null && pd.isShowing()) {
                Log.i(LOG_TAG, "closeDialog");
                pd.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the location request is handled; an empty grantResults array, which Android passes
        // when the request is interrupted, throws and is swallowed by the empty catch.
        if (requestCode == Utils.allowLocation)
        { try {
            if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                Log.e(LOG_TAG, "Permission is denied");
            } else {
                Log.e(LOG_TAG, "Permission is granted");

                // After a grant the Bluetooth prompt comes first; then, if the GPS provider is
                // off, the system location settings screen is opened.
                showBluetoothDialog(new Runnable() {
                    @Override public void run() {
                        final LocationManager manager = (LocationManager) getSystemService( Context.LOCATION_SERVICE );
                        if ( manager != null && !manager.isProviderEnabled( LocationManager.GPS_PROVIDER ) ) {
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);

                            startActivity(intent);

                        }

                    }
                });

            }
        }
        catch (Exception e){}

        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.i(LOG_TAG, "On Stop");
        // Undoes the registration made in onStart; onStart registers it again on the next start.
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(sendMessageToLoginCloseDialog);
        try {
            // Wrapped in try because loginReceiver is registered only after enterInProfile's
            // online branch, and unregistering a receiver that is not registered throws.
            unregisterReceiver(loginReceiver);
        }
        catch (Exception e){}
        try {
            // The binding exists only when onCreate found the service running, so an unbind
            // without it throws and is ignored here.
            unbindService(mServiceConnectionWebSocket);
        }
        catch (Exception e){}
        if (pd!=null && pd.isShowing())
            pd.dismiss();
    }

    @Override
    protected void attachBaseContext(Context newBase) {

        // The default here is "en", unlike selectLanguage's empty default, so the interface is
        // English until a language is chosen; the value is lowercased before LocaleHelper.wrap.
        String lang = Preferences.getString(newBase.getApplicationContext(), "language", "en").toLowerCase();

        // A language saved as an empty string leaves the base context unwrapped, keeping the
        // device locale.
        if (!lang.isEmpty()) {
            super.attachBaseContext(LocaleHelper.wrap(newBase, lang));
        } else {
            super.attachBaseContext(newBase);
        }

    }

}
