/*
 * Static helpers shared across the app's activities, with no instances of their own: connectivity
 * checks, dialog builders, child edit and remove dialogs, alarm checks, bitmap cropping, hex and
 * date conversion and temperature units. Several dialogs are kept in static fields (pd,
 * dialogError, dialogPermission, progressDialogWhileAddingThermo) so a later call can dismiss or
 * cancel the one an earlier call opened. The child dialogs build JSON commands, send them through
 * InfoActivity or CalendarActivity, and then send a "getlist" command so the list is fetched
 * again. showDialogEditChild stores its gender and birthday views in static fields, and the gender
 * picker and DateSetListener later write into them, so those pickers only work after an edit
 * dialog has been opened. The alarm helpers keep the time of the last alarm in Preferences and use
 * it to space out repeated alarms.
 */
package com.elsazo.mykicare;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aigestudio.wheelpicker.WheelPicker;
import com.elsazo.mykicare.Activities.CalendarActivity;
import com.elsazo.mykicare.Activities.InfoActivity;
import com.elsazo.mykicare.Activities.LoginActivity;
import com.elsazo.mykicare.Items.Child;
import com.elsazo.mykicare.Items.ItemLanguages;
import com.elsazo.mykicare.Items.Thermo;
import com.elsazo.mykicare.Services.WebSocketHandler;
import com.elsazo.mykicare.utils.NotificationUtils;
import com.elsazo.mykicare.utils.PlayLocalRingtone;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

public class Utils {
    /**
     * A boxed Boolean that starts as null, so unboxing it before some code assigns it throws a
     * NullPointerException.
     */
    public static Boolean isHostitalAcc;

    /**
     * Set back to false by the OK buttons of the error, custom and first dongle dialogs.
     */
    public static boolean isDialogShown;
    public static boolean isInternetWebSocketConnectionOn;
    public static boolean firstTimeRegisterDongle;
    public static boolean isBluetoothConnectionWithDeviceOn;
    /**
     * Starts true, and the same OK buttons that clear isDialogShown set it back to true.
     */
    public static boolean canErrorDialogShow = true;
    public static boolean isCalendarActivityActive;
    public static boolean showLogoutButtonAddThermoFragment;
    public static boolean isLogoutInInfoActivityOnDestroyPermitted = true;

    /**
     * pd is never created in this class, so showWaitingProgressDialog and closeDialog do nothing
     * until other code assigns it. dialogError and dialogPermission each hold the latest instance
     * so the next call can reach it.
     */
    public static Dialog pd, dialogPermission, dialogError;

    /**
     * Assigned by each showDialogEditChild call, so they always point at the views of the most
     * recently opened edit dialog. The gender picker and DateSetListener write their results into
     * these views.
     */
    private static TextView etGender, etBirthday;

    /**
     * Created by addTermoDialog. It is cancelled either by its own 20-second timeout or by
     * showErrorDialog, whichever comes first.
     */
    public static ProgressDialog progressDialogWhileAddingThermo;

    public static Intent intentDataFromCalendarActivityListWhileInfoActivityIsInactive;

    /**
     * timer is created at class load. dialogTimer starts null and is cleared by closeDialog.
     */
    public static Timer dialogTimer, timer = new Timer();

    public static final int allowPicture = 100, allowGallery = 105, allowLocation = 106;
    /**
     * The whitelist used by checkValidPass. Any password character missing from this string,
     * including a space, makes validation fail.
     */
    public static String allowedSymbols = "0123456789qwertzuiopasdfghjklyxcvbnm_ABCDEFGHIJKLMNOPQRSTUVWXYZ-+#$@%*/$."
            + "\u0410\u0430\u0411\u0431\u0412\u0432\u0413\u0433\u0414\u0434\u0415\u0435\u0401\u0451\u0416\u0436\u0417\u0437\u0418\u0438\u0419\u0439\u041a\u043a\u041b\u043bM\u043c\u041d\u043d\u041e\u043e\u041f\u043f\u0420\u0440\u0421\u0441\u0422\u0442\u0423\u0443\u0424\u0444\u0425\u0445\u0426\u0446\u0427\u0447\u0428\u0448\u0429\u0449\u042a\u044a\u042b\u044b\u044c\u042d\u044d\u042e\u044e\u042f\u044f\u0451\u0401";

    public static final int TAKE_PICTURE = 55;
    public static final int GET_PICTURE_FROM_GALLERY = 56;

    /**
     * Keys into Preferences. Renaming any of these strings leaves values already saved under the
     * old key unreachable.
     */
    public final static String PREFERENCES_KEY_FCM_TOKEN = "fcm_token";
    public static final String PREFERENCES_KEY_PLACE_CHILD = "PREFERENCES_KEY_PLACE_CHILD";
    public static final String PREFERENCES_KEY_DISCONNECT = "PREFERENCES_KEY_DISCONNECT";
    public static final String PREFERENCES_KEY_NOTIFICATIONS = "PREFERENCES_KEY_NOTIFICATIONS";
    public static final String PREFERENCES_KEY_LAST_CHILD = "PREFERENCES_KEY_LAST_CHILD";

    public static final String PREFERENCES_KEY_NOTIFICATIONS_ASK = "notification_ask";
    public static final String PREFERENCES_KEY_LOCATION_ASK = "location_ask";

    public static final String PREFERENCES_KEY_LOW_BATTERY = "PREFERENCES_KEY_LOW_BATTERY";
    public static final String PREFERENCES_LIST_THERMOS = "account_termos";

    public static final String PREFERENCES_KEY_ALARM_HIGH_MELODY = "PREFERENCES_KEY_ALARM_HIGH_MELODY";
    public static final String PREFERENCES_KEY_ALARM_HIGH_ON = "PREFERENCES_KEY_ALARM_HIGH_ON";
    public static final String PREFERENCES_KEY_ALARM_LOW_MELODY = "PREFERENCES_KEY_ALARM_LOW_MELODY";
    public static final String PREFERENCES_KEY_ALARM_LOW_ON = "PREFERENCES_KEY_ALARM_LOW_ON";
    public static final String PREFERENCES_KEY_ALARM_HIGH_LEVEL = "PREFERENCES_KEY_ALARM_HIGH_LEVEL";
    public static final String PREFERENCES_KEY_ALARM_LOW_LEVEL = "PREFERENCES_KEY_ALARM_LOW_LEVEL";
    public static final String PREFERENCES_KEY_ALARM_INTERVAL = "PREFERENCES_KEY_ALARM_INTERVAL";
    public static final String PREFERENCES_KEY_ALARM_LAST = "PREFERENCES_KEY_ALARM_LAST";

    public static final String registrationUrl = "https://api.thermo-service.example/ctrl";

    public final static String ACTION_DATA_AVAILABLE = "com.example.bluetooth.le.ACTION_DATA_AVAILABLE";

    public static String celsiusToString = "\u2103";
    public static String fahrenheitToString = "\u2109";
    public static String DEVICE_NAME = "MyKiT";

    /**
     * One second, in milliseconds.
     */
    public static final long BT_OFF_TIME = 1000 * 1;

    /**
     * Writes the chosen date into the static etBirthday view, so an edit dialog must be open
     * before a date picker using this listener is shown.
     */
    static class DateSetListener implements DatePickerDialog.OnDateSetListener {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // DatePicker months count from 0, hence the +1. Fields are not zero-padded: day 5,
            // month index 2, year Y gives "5.3.Y". The dd.MM.yyyy parser in
            // openDialogChoseBirthDay still reads this, because SimpleDateFormat ignores the
            // number of pattern letters when parsing numbers.
            etBirthday.setText(new StringBuilder().append(dayOfMonth)
                    .append(".").append(monthOfYear + 1).append(".").append(year));
        }
    }

    /**
     * Returns true only when a default adapter exists and is enabled.
     */
    public static boolean isBluetoothConnectionOn() {

        try {
            // getDefaultAdapter returns null on hardware without Bluetooth; the resulting
            // NullPointerException is caught and reported as false.
            BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

            return mBluetoothAdapter.isEnabled();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns true only when the connectivity service exists and reports an active network that is
     * connected. A missing service, a failing query and no active network all yield false.
     */
    public static boolean isNetworkAvailable(Context con) {
        ConnectivityManager cm = (ConnectivityManager) con.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (cm == null) {
            return false;
        }

        NetworkInfo netInfo;

        try {
            netInfo = cm.getActiveNetworkInfo();
        } catch (Exception e) {
            e.printStackTrace();

            return false;
        }

        return (netInfo != null && netInfo.isConnected());

    }

    /**
     * Shows the shared pd with the custom progress layout and schedules closeDialog after 10000
     * ms, so the dialog closes on its own even if the caller never closes it.
     */
    public static void showWaitingProgressDialog() {

        try {
            // Returns without doing anything when pd has not been assigned or is already showing,
            // so repeated calls never stack dialogs or schedule extra timeouts.
            if (Utils.pd != null && !Utils.pd.isShowing()) {

                Utils.pd.setContentView(R.layout.custom_progress_dialog);
                Utils.pd.setCancelable(false);

                TextView txtText = (TextView) Utils.pd.findViewById(R.id.txt_progress_text);
                txtText.setText(R.string.wait_message);

                TextView loadingText = (TextView) Utils.pd.findViewById(R.id.txt_progress_loading);
                loadingText.setText(R.string.loading_text);

                Utils.pd.show();

                Log.i("Utils", "showWaitingProgressDialog Please wait");

                // new Handler() binds to the calling thread's looper, so this method must run on a
                // thread with a looper, normally the UI thread. Any exception raised while setting
                // up is only printed.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {

                        Utils.closeDialog();

                    }

                }, 10000);

            }

        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    /**
     * dialogTimer is cancelled only when the dialog was actually showing.
     */
    public static void closeDialog() {
        if (Utils.pd != null && Utils.pd.isShowing()) {

            Utils.pd.dismiss();

            // Clearing the field lets the next caller see that no timer is pending.
            if (Utils.dialogTimer != null) {
                Utils.dialogTimer.cancel();
                Utils.dialogTimer = null;
            }

        }
    }

    /**
     * Builds the language list in a fixed order of four entries. The first two take their names
     * from string resources; the last two use literal labels. Each entry gets a flag drawable.
     */
    public static ArrayList<ItemLanguages> getLanguages(Context context) {

        Log.i("Utils", "getLanguages");

        ArrayList<ItemLanguages> list = new ArrayList<ItemLanguages>();

        ItemLanguages itemLanguages = new ItemLanguages();
        itemLanguages.setName(context.getResources().getString(R.string.bg_settings));
        itemLanguages.setIvLanguage(context.getResources().getDrawable(R.drawable.bg));
        list.add(itemLanguages);

        ItemLanguages itemLanguages2 = new ItemLanguages();
        itemLanguages2.setName(context.getResources().getString(R.string.en_settings));
        itemLanguages2.setIvLanguage(context.getResources().getDrawable(R.drawable.us));
        list.add(itemLanguages2);

        ItemLanguages itemLanguages3 = new ItemLanguages();
        itemLanguages3.setName("RO");
        itemLanguages3.setIvLanguage(context.getResources().getDrawable(R.drawable.ro));
        list.add(itemLanguages3);

        ItemLanguages itemLanguages4 = new ItemLanguages();
        itemLanguages4.setName("DE");
        itemLanguages4.setIvLanguage(context.getResources().getDrawable(R.drawable.de));
        list.add(itemLanguages4);

        return list;
    }


    /**
     * Null or empty input is rejected before the pattern is applied, because TextUtils.isEmpty
     * covers both cases.
     */
    public static final boolean isValidEmail(CharSequence target) {
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * Accepts the string only if every character occurs somewhere in allowedSymbols. An empty
     * string passes, and a null string throws when its length is read.
     */
    public static boolean checkValidPass(String str) {
        for (int i = 0; i < str.length(); i++) {
            // Each character is checked as a one-character substring, so its position within
            // allowedSymbols does not matter.
            if (!allowedSymbols.contains(String.valueOf(str.charAt(i)))) {
                Log.i("Utils", "symbol is " + String.valueOf(str.charAt(i)));
                return false;
            }
        }
        return true;
    }


    /**
     * Returns the consumer friendly device name
     */
    public static String getDeviceName() {
        return NotificationUtils.getDeviceName();
    }

    /**
     * Replaces any visible error dialog with a new one that has a fixed "error" title and the
     * given message. Only the OK button closes it, because touching outside and back-press
     * cancelling are both disabled.
     */
    public static void showErrorDialog(final String message, final Context context) {

        // Stops the add-thermometer progress spinner first, so an error that arrives during adding
        // is not hidden behind it.
        if (Utils.progressDialogWhileAddingThermo != null) {
            progressDialogWhileAddingThermo.cancel();
        }

        // Only one error dialog is kept: the previous one is dismissed before dialogError is
        // overwritten.
        if (dialogError != null && dialogError.isShowing()) {
            dialogError.dismiss();
        }

        dialogError = new Dialog(context, R.style.DialogTheme);
        dialogError.setContentView(R.layout.custom_dialog_msg);
        dialogError.setCanceledOnTouchOutside(false);
        dialogError.setCancelable(false);

        // The rounded background is recoloured white with a 1-pixel gray stroke before it is set
        // on the root layout.
        GradientDrawable drw = (GradientDrawable) context.getResources().getDrawable(R.drawable.round_shape_gray_settings_1);
        drw.setColor(context.getResources().getColor(R.color.white));
        drw.setStroke(1, Color.GRAY);

        View rlMain = dialogError.findViewById(R.id.rl_main);
        rlMain.setBackgroundDrawable(drw);

        TextView title = (TextView) dialogError.findViewById(R.id.title);
        title.setText(context.getResources().getString(R.string.error));

        TextView info = (TextView) dialogError.findViewById(R.id.info);
        info.setText(message);

        Button btnOk = (Button) dialogError.findViewById(R.id.btn_ok);

        btnOk.setText(context.getResources().getString(R.string.ok_text));

        btnOk.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Dismissing also resets the shared flags, so a later error dialog may be shown.
                dialogError.dismiss();
                isDialogShown = false;
                canErrorDialogShow = true;
            }
        });

        // show() throws if the context's window is gone, for example when the activity has
        // finished; the exception is logged instead of crashing the app.
        try {

            dialogError.show();

        } catch (Exception e) {
            Log.i("Utils", "showErrorDialogException here dialogError.show();");
            e.printStackTrace();
        }

    }

    /**
     * Builds, but does not show, a titled message dialog. The caller must call show() and close it
     * itself, because no OK button listener is attached here.
     */
    public static Dialog showBtDoneDialog(String title, String message, final Context context) {
        Log.i("Utils", "showCustomDialog");

        Dialog dialogMessage = new Dialog(context, R.style.DialogTheme);
        dialogMessage.setContentView(R.layout.custom_dialog_msg);
        dialogMessage.setCanceledOnTouchOutside(false);

        GradientDrawable drw = (GradientDrawable) context.getResources().getDrawable(R.drawable.round_shape_gray_settings_1);
        drw.setColor(context.getResources().getColor(R.color.white));
        drw.setStroke(1, Color.GRAY);

        View rlMain = dialogMessage.findViewById(R.id.rl_main);
        rlMain.setBackgroundDrawable(drw);

        TextView titleTxtView = (TextView) dialogMessage.findViewById(R.id.title);
        titleTxtView.setText(title);

        TextView info = (TextView) dialogMessage.findViewById(R.id.info);
        info.setText(message);

        return dialogMessage;
    }

    /**
     * Same layout and styling as the error dialog, but with a caller-supplied title and button
     * text. Each call creates an independent dialog that is not stored in any field.
     */
    public static void showCustomDialog(String title, String message, String textBtOk, final Context context) {
        Log.i("Utils", "showCustomDialog");

        final Dialog dialogMessage = new Dialog(context, R.style.DialogTheme);
        dialogMessage.setContentView(R.layout.custom_dialog_msg);
        dialogMessage.setCanceledOnTouchOutside(false);

        GradientDrawable drw = (GradientDrawable) context.getResources().getDrawable(R.drawable.round_shape_gray_settings_1);
        drw.setColor(context.getResources().getColor(R.color.white));
        drw.setStroke(1, Color.GRAY);

        View rlMain = dialogMessage.findViewById(R.id.rl_main);
        rlMain.setBackgroundDrawable(drw);

        TextView titleTxtView = (TextView) dialogMessage.findViewById(R.id.title);
        titleTxtView.setText(title);

        TextView info = (TextView) dialogMessage.findViewById(R.id.info);
        info.setText(message);

        Button btnOk = (Button) dialogMessage.findViewById(R.id.btn_ok);

        btnOk.setText(textBtOk);

        btnOk.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialogMessage.dismiss();
                isDialogShown = false;
                canErrorDialogShow = true;
            }
        });

        try {

            dialogMessage.show();

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * First step of a three-step dongle help chain. Its OK button opens
     * showDongleInfoDialogSequence2, whose YES and NO buttons each open a final showCustomDialog
     * with different instructions. Back-press cancelling is left enabled here, so the user can
     * leave the chain at this step.
     */
    public static void showDongleInfoDialogSequence(String title, String message, String textBtOk, final Context context) {
        Log.i("Utils", "showDongleInfoDialogSequence");

        final Dialog dialogMessage = new Dialog(context, R.style.DialogTheme);
        dialogMessage.setContentView(R.layout.custom_dialog_msg);

        GradientDrawable drw = (GradientDrawable) context.getResources().getDrawable(R.drawable.round_shape_gray_settings_1);
        drw.setColor(context.getResources().getColor(R.color.white));
        drw.setStroke(1, Color.GRAY);

        View rlMain = dialogMessage.findViewById(R.id.rl_main);
        rlMain.setBackgroundDrawable(drw);

        TextView titleTxtView = (TextView) dialogMessage.findViewById(R.id.title);
        titleTxtView.setText(title);

        TextView info = (TextView) dialogMessage.findViewById(R.id.info);
        info.setText(message);

        Button btnOk = (Button) dialogMessage.findViewById(R.id.btn_ok);
        btnOk.setText(textBtOk);

        btnOk.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialogMessage.dismiss();
                isDialogShown = false;
                canErrorDialogShow = true;
                // The next step's title, message and button labels all come from resources,
                // whatever arguments this dialog itself received.
                showDongleInfoDialogSequence2(context.getResources().getString(R.string.Dongle_INFO), context.getResources().getString(R.string.light_blue_without_blinking), context.getResources().getString(R.string.YES), context.getResources().getString(R.string.NO), context);
            }
        });

        try {

            dialogMessage.show();

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * A confirmation dialog that cannot be cancelled. YES leads to the press-and-hold instruction;
     * NO leads to the Bluetooth-list instruction.
     */
    public static void showDongleInfoDialogSequence2(String title, String message, String textBtOk, String textBtCancel, final Context context) {
        Log.i("Utils", "showDongleInfoDialogSequence2");

        final Dialog dialogMessage = new Dialog(context, R.style.DialogTheme);
        dialogMessage.setCancelable(false);
        dialogMessage.setContentView(R.layout.custom_dialog_standart_confirmation);

        TextView dialogTitle = (TextView) dialogMessage.findViewById(R.id.txt_dialog_title);
        dialogTitle.setText(title);
        TextView dialogInformation = (TextView) dialogMessage.findViewById(R.id.txt_dialog_information);
        dialogInformation.setText(message);

        Button btnOk = (Button) dialogMessage.findViewById(R.id.btn_ok);
        btnOk.setText(textBtOk);

        btnOk.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialogMessage.dismiss();
                Utils.showCustomDialog(context.getResources().getString(R.string.Dongle_INFO), context.getResources().getString(R.string.Press_hold_the_button), context.getResources().getString(R.string.ok_text), context);
            }
        });

        Button btnCancel = (Button) dialogMessage.findViewById(R.id.btn_cancel);
        btnCancel.setText(textBtCancel);

        btnCancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                Utils.showCustomDialog(context.getResources().getString(R.string.Dongle_INFO), context.getResources().getString(R.string.Please_MyKi_Care_BT_list), context.getResources().getString(R.string.ok_text), context);
                dialogMessage.dismiss();
            }
        });

        // context must be an Activity or this cast throws ClassCastException. The dialog is
        // skipped when the activity is finishing, to avoid showing into a dead window.
        if (!((Activity) context).isFinishing()) {
            dialogMessage.show();
        }
    }

    /**
     * A "done" dialog with the given message. Unlike the other message dialogs it keeps the
     * layout's own background, and its show() is not wrapped in a try block.
     */
    public static void showAddThermoSuccessOrRemoveDialog(String message, final Context context) {
        Log.i("Utils", "showAddThermoSuccessOrRemoveDialog");

        final Dialog dialogAddThermoSuccess = new Dialog(context, R.style.DialogTheme);
        dialogAddThermoSuccess.setContentView(R.layout.custom_dialog_msg);
        dialogAddThermoSuccess.setCanceledOnTouchOutside(false);

        TextView titleTxtView = (TextView) dialogAddThermoSuccess.findViewById(R.id.title);
        titleTxtView.setText(context.getResources().getString(R.string.done));

        TextView info = (TextView) dialogAddThermoSuccess.findViewById(R.id.info);
        info.setText(message);

        Button btnOk = (Button) dialogAddThermoSuccess.findViewById(R.id.btn_ok);
        btnOk.setText(context.getResources().getString(R.string.ok_text));

        btnOk.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialogAddThermoSuccess.dismiss();
            }
        });

        dialogAddThermoSuccess.show();
    }

    /**
     * Reads the thermometer list saved as JSON under PREFERENCES_LIST_THERMOS and turns it back
     * into Thermo objects with Gson. The result is never null: a missing key (stored as the
     * default "") or an empty array produces a new empty list.
     */
    public static ArrayList<Thermo> getSavedThermos(Context context) {

        ArrayList<Thermo> tagsList = null;
        String tagsJson = Preferences.getString(context, Utils.PREFERENCES_LIST_THERMOS, "");
        Log.i("Utils", "tags str: " + tagsJson);

        Gson gson = new Gson();
        // The anonymous TypeToken subclass captures the generic List<Thermo> type, which Gson
        // needs to build Thermo elements instead of maps.
        Type listType = new TypeToken<List<Thermo>>() {
        }.getType();
        tagsList = gson.fromJson(tagsJson, listType);

        if (tagsList != null && tagsList.size() != 0) {
            Log.i("Utils", "tagsList size: " + tagsList.size());
        } else {
            tagsList = new ArrayList<Thermo>();
        }

        return tagsList;
    }

    /**
     * Shows a dialog that cannot be cancelled, saying a permission was denied. OK opens this app's
     * system settings page; Cancel may store a "don't ask again" preference. context must be an
     * Activity because of the isFinishing cast.
     */
    public static void openDialogPermissionDisabled(final Context context, final String permission) {
        Log.i("Utils", "openDialogPermissionDisabled");

        dialogPermission = new Dialog(context, R.style.DialogTheme);
        dialogPermission.setCancelable(false);
        dialogPermission.setContentView(R.layout.custom_dialog_standart_confirmation);

        // Digits are stripped for the title, so "Phone1" is shown as "Phone".
        String permissionName = permission.replaceAll("\\d", "");
        TextView txtViewDialogTitle = (TextView) dialogPermission.findViewById(R.id.txt_dialog_title);
        txtViewDialogTitle.setText(permissionName + " " + context.getResources().getString(R.string.permission_denied_title));

        TextView txtViewDialogInformation = (TextView) dialogPermission.findViewById(R.id.txt_dialog_information);
        txtViewDialogInformation.setText(context.getResources().getString(R.string.permission_denied_desc));

        RelativeLayout rlAskAgain = (RelativeLayout) dialogPermission.findViewById(R.id.rl_ask_again);
        final CheckBox cbAskAgain = (CheckBox) dialogPermission.findViewById(R.id.cb_never_ask);

        // The "never ask" row is made visible only for the "Phone1" variant.
        if (permission.equals("Phone1")) {
            rlAskAgain.setVisibility(View.VISIBLE);
        }

        Button btnOk = (Button) dialogPermission.findViewById(R.id.btn_ok);
        btnOk.setText(context.getResources().getString(R.string.ok_text));

        btnOk.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogPermission != null) {
                    try {
                        dialogPermission.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // A package: URI with this app's package name makes the settings screen open on
                // this app's details page.
                Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                intent.setData(uri);
                context.startActivity(intent);
                dialogPermission = null;
            }
        });

        Button btnCancel = (Button) dialogPermission.findViewById(R.id.btn_cancel);
        btnCancel.setText(context.getResources().getString(R.string.cancel_text));

        btnCancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // A checked box turns off the notification prompt for "Phone1" or the location
                // prompt for "Location". Any other permission name stores nothing.
                if (permission.equals("Phone1") && cbAskAgain.isChecked()) {
                    Preferences.putBoolean(context, Utils.PREFERENCES_KEY_NOTIFICATIONS_ASK, false);
                } else if (permission.equals("Location") && cbAskAgain.isChecked()) {
                    Preferences.putBoolean(context, Utils.PREFERENCES_KEY_LOCATION_ASK, false);
                }
                if (dialogPermission != null) {
                    try {
                        dialogPermission.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                dialogPermission = null;
            }
        });
        // dialogPermission is cleared to null by both buttons, so holding a stale reference after
        // the dialog closes is avoided.
        if (!((Activity) context).isFinishing()) {
            if(dialogPermission != null){
                try {
                    dialogPermission.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            dialogPermission.show();
        }
    }

    /**
     * Centre-crops a bitmap to a square whose side is the shorter dimension. Example: 400x300
     * gives x offset 400/2 - 300/2 = 50, y offset 0, side 300. Any exception, or running out of
     * memory, returns null.
     */
    public static Bitmap getQuadradBitmap(Bitmap bmp) {
        try {
            Bitmap cropped = null;

            if (bmp.getWidth() >= bmp.getHeight()) {
                cropped = Bitmap.createBitmap(bmp, bmp.getWidth() / 2 - bmp.getHeight() / 2, 0, bmp.getHeight(), bmp.getHeight());
            } else {
                cropped = Bitmap.createBitmap(bmp, 0, bmp.getHeight() / 2 - bmp.getWidth() / 2, bmp.getWidth(), bmp.getWidth());
            }

            return cropped;
        } catch (Exception e) {
            return null;
        } catch (OutOfMemoryError e) {
            Log.e("Utils", "OutOfMemoryError in getting image");
            return null;
        }
    }

    /**
     * Returns a new ARGB bitmap of the same size in which only a circle shows the source;
     * everything outside it is transparent. Null input returns null.
     */
    public static Bitmap getCroppedBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(output);

        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        // The circle is centred with radius width/2, so for a non-square bitmap it is sized by the
        // width alone. Passing the result of getQuadradBitmap gives a full inscribed circle.
        canvas.drawCircle(bitmap.getWidth() / 2, bitmap.getHeight() / 2, bitmap.getWidth() / 2, paint);
        // SRC_IN keeps the bitmap's pixels only where the circle was already painted, which cuts
        // out the circular shape.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return output;
    }

    /**
     * Logs the user out: it unregisters notifications, wipes preferences, tells the socket service
     * and Bluetooth receivers to log out, and replaces the current activity with LoginActivity.
     */
    public static void logOut(Activity activity) {
        Log.e("Utils", "log out");

        Preferences.putBoolean(activity, "isUserLoggedIn", false);

        // The email is read before deleteAllPreferences runs, because afterwards it would no
        // longer be available for unregistering.
        String email = Preferences.getString(activity, "Email", "");

        NotificationUtils.unregisterForNotifications(activity, email);

        Preferences.deleteAllPreferences(activity);

        // Password and Email are written back as empty strings after the wipe, so later reads find
        // explicit empty values.
        Preferences.putString(activity, "Password", "");
        Preferences.putString(activity, "Email", "");

        // The WebSocketHandler service receives a "logout" action, and any receiver for
        // "logoutBle" receives a broadcast sent with no target package.
        Intent i = new Intent(activity, WebSocketHandler.class);
        i.setAction("logout");
        activity.startService(i);

        Intent intentBleLogout = new Intent();
        intentBleLogout.setAction("logoutBle");
        activity.sendBroadcast(intentBleLogout);

        // FLAG_ACTIVITY_NO_HISTORY keeps the login screen out of the back stack. Finishing the
        // caller stops the user from returning to it with Back.
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * Converts density-independent pixels to pixels with the display density, truncating toward
     * zero. Example: 15 dp at density 2.0 gives 30 px.
     */
    public static int convertDpToPx(int dp, Context context) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Only logs the value; it makes no change to any view or window.
     */
    public static void changeBarColor(final int color, final Context context) {
        Log.i("Utils", "change bar color" + color);
    }

    /**
     * Opens the child edit dialog. A wheel lists the thermometer codes, where picking one sends a
     * "th2c" assignment. The form fields are saved with "editchild", and a remove button leads to
     * the removal confirmation. Every command sent is followed by "getlist".
     */
    public static void showDialogEditChild(final Context context, final Child currentChild, final Thermo thermo, ArrayList<Thermo> thermos) {
        Log.i("Utils", "thermos size is: " + thermos.size());
        final Dialog dialogEdit = new Dialog(context, R.style.DialogTheme);
        dialogEdit.setContentView(R.layout.edit_child);
        dialogEdit.setCanceledOnTouchOutside(false);

        // Entry 0 is always the current thermometer's code, or a single space when the child has
        // none, so position 0 means "no change".
        final ArrayList<String> codes = new ArrayList<String>();
        boolean containsCodeFlag = true;
        if (thermo != null) {
            String currentTag = thermo.getCode() + "";
            // Codes come from numbers, so a leading zero is lost; a 5-digit code is padded back to
            // 6 digits. Example: 12345 becomes "012345". Codes of any other length are used as
            // they are.
            codes.add("" + (currentTag.length() == 5 ? "0" + currentTag : currentTag));
        } else {
            codes.add(" ");
            containsCodeFlag = false;
        }

        Log.i("Utils", "thermos size: " + thermos.size());
        // Every other saved thermometer is added once; the one already shown at position 0 is
        // skipped. When thermo is null, containsCodeFlag is false and is checked first, so
        // thermo.getCode() is never called on null.
        for (int i = 0; i < thermos.size(); i++) {
            if (containsCodeFlag && thermos.get(i).getCode() == thermo.getCode()) {
                continue;
            } else {

                String code = thermos.get(i).getCode() + "";
                codes.add("" + (code.length() == 5 ? "0" + code : code));
            }
        }
        final String[] codesArray = new String[codes.size()];
        codes.toArray(codesArray);

        WheelPicker wheelPicker = (WheelPicker) dialogEdit.findViewById(R.id.wheel_picker);
        wheelPicker.setVisibility(View.VISIBLE);
        wheelPicker.setData(codes);
        wheelPicker.setAtmospheric(true);
        wheelPicker.setItemTextSize(convertDpToPx(15, context));
        wheelPicker.setItemTextColor(context.getResources().getColor(R.color.black));
        wheelPicker.setCurved(true);
        wheelPicker.setCyclic(false);
        wheelPicker.setIsSmall(true);
        wheelPicker.setVisibleItemCount(3);
        wheelPicker.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker wheelPicker, Object data, int position) {
                Log.i("Utils", "onItemSelected");

                // Position 0 is ignored because it is the current (or empty) entry.
                if (position != 0) {
                    try {
                        // Parses the padded code back to an int (leading zero dropped) and asks
                        // InfoActivity for the matching id, where -1 means not found. From
                        // CalendarActivity the cast throws and is caught below, so picking a
                        // thermometer only works from InfoActivity.
                        long selectedDevId = ((InfoActivity) context).getThermoIdFormCode(Integer.parseInt(codesArray[position]));

                        Log.e("Utils", "selectedDevId");
                        if (selectedDevId != -1) {
                            Log.e("Utils", "tuk!!!");
                            JSONObject jsonObject = new JSONObject();
                            try {
                                // "th2c" links the selected device to this child, and the
                                // "getlist" that follows asks for the updated list.
                                jsonObject.put("cmd", "th2c");
                                jsonObject.put("devid", selectedDevId);
                                jsonObject.put("cid", currentChild.getId());
                                ((InfoActivity) context).sendMessage(jsonObject.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            JSONObject jsonObject2 = new JSONObject();
                            try {
                                jsonObject2.put("cmd", "getlist");
                                ((InfoActivity) context).sendMessage(jsonObject2.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        });

        final EditText etName = (EditText) dialogEdit.findViewById(R.id.et_name);
        etName.setText(currentChild.getName());

        // Stored in the static fields so that openDialogChoseGender and DateSetListener can fill
        // them in later.
        etGender = (TextView) dialogEdit.findViewById(R.id.et_gender);
        etGender.setText(currentChild.getGender());

        etBirthday = (TextView) dialogEdit.findViewById(R.id.et_birthdate);
        etBirthday.setText(currentChild.getBday());

        etGender.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                openDialogChoseGender(context);
            }
        });

        etBirthday.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // Opening the date picker can throw when the current text cannot be parsed, so
                    // the exception is caught to keep the click from crashing.
                    openDialogChoseBirthDay(etBirthday.getText().toString(), context);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        final EditText etHeight = (EditText) dialogEdit.findViewById(R.id.et_height);
        etHeight.setText(currentChild.getHeight() + "");

        final EditText etWeight = (EditText) dialogEdit.findViewById(R.id.et_weight);
        etWeight.setText(currentChild.getWeight() + "");

        Button btnRemove = (Button) dialogEdit.findViewById(R.id.iv_remove_child);
        btnRemove.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialogEdit.dismiss();
                showDialogRemoveChild(currentChild, context);
            }
        });

        Button btnClose = (Button) dialogEdit.findViewById(R.id.iv_close_dialog);
        btnClose.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialogEdit.dismiss();
            }
        });

        Button btnSave = (Button) dialogEdit.findViewById(R.id.btn_save);
        btnSave.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Copies the preference stored under the child's old name to a key named after the
                // new name, so a value keyed by child name follows a rename. The old key is left
                // in place.
                Preferences.putString(context, etName.getText().toString(), Preferences.getString(context, currentChild.getName(), ""));
                JSONObject jsonObjectEditChild = new JSONObject();
                try {
                    jsonObjectEditChild.put("cmd", "editchild");
                    jsonObjectEditChild.put("name", etName.getText());
                    jsonObjectEditChild.put("bday", etBirthday.getText());
                    jsonObjectEditChild.put("weight", etWeight.getText());
                    jsonObjectEditChild.put("height", etHeight.getText());
                    jsonObjectEditChild.put("gender", etGender.getText());
                    jsonObjectEditChild.put("id", currentChild.getId());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The command goes through whichever activity hosted the dialog. From
                // CalendarActivity the activity is also finished after sending. For any other
                // context nothing is sent, and the dialog still closes.
                if (context instanceof InfoActivity) {
                    ((InfoActivity) context).sendMessage(jsonObjectEditChild.toString());
                    JSONObject jsonObject2 = new JSONObject();
                    try {
                        jsonObject2.put("cmd", "getlist");
                        ((InfoActivity) context).sendMessage(jsonObject2.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (context instanceof CalendarActivity) {
                    ((CalendarActivity) context).sendMessage(jsonObjectEditChild.toString());

                    JSONObject jsonObject2 = new JSONObject();
                    try {
                        jsonObject2.put("cmd", "getlist");
                        ((CalendarActivity) context).sendMessage(jsonObject2.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    ((CalendarActivity) context).finish();
                }

                dialogEdit.dismiss();

            }
        });

        dialogEdit.show();
    }

    /**
     * Confirmation for removing a child. Confirming sends "rmchild" with the child id and then
     * "getlist" through the hosting activity; Cancel only closes the dialog.
     */
    private static void showDialogRemoveChild(final Child currentChild,
                                              final Context context) {

        final Dialog dialogRemoveChild = new Dialog(context, R.style.DialogTheme);
        dialogRemoveChild.setContentView(R.layout.custom_dialog_standart_confirmation);
        dialogRemoveChild.setCanceledOnTouchOutside(false);

        TextView dialogTitle = (TextView) dialogRemoveChild.findViewById(R.id.txt_dialog_title);
        dialogTitle.setText(context.getResources().getString(R.string.remove_child));

        TextView dialogInformation = (TextView) dialogRemoveChild.findViewById(R.id.txt_dialog_information);
        dialogInformation.setText(context.getResources().getString(R.string.warning_remove_child));

        Button btnOk = (Button) dialogRemoveChild.findViewById(R.id.btn_ok);
        btnOk.setText(context.getResources().getString(R.string.remove));

        btnOk.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialogRemoveChild.dismiss();

                JSONObject jsonObjectRemoveChild = new JSONObject();
                try {
                    jsonObjectRemoveChild.put("cmd", "rmchild");
                    jsonObjectRemoveChild.put("id", currentChild.getId());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (context instanceof InfoActivity) {
                    ((InfoActivity) context).sendMessage(jsonObjectRemoveChild.toString());

                    JSONObject jsonObject2 = new JSONObject();
                    try {
                        jsonObject2.put("cmd", "getlist");
                        ((InfoActivity) context).sendMessage(jsonObject2.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Moves InfoActivity's current selection to position 1 after a removal, so the
                    // removed child is no longer selected.
                    InfoActivity.currentChildPosition = 1;

                } else if (context instanceof CalendarActivity) {
                    ((CalendarActivity) context).sendMessage(jsonObjectRemoveChild.toString());

                    JSONObject jsonObject2 = new JSONObject();
                    try {
                        jsonObject2.put("cmd", "getlist");
                        ((CalendarActivity) context).sendMessage(jsonObject2.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    ((CalendarActivity) context).finish();
                }

            }
        });

        Button btnCancel = (Button) dialogRemoveChild.findViewById(R.id.btn_cancel);

        btnCancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialogRemoveChild.dismiss();

            }
        });

        dialogRemoveChild.show();

    }

    /**
     * Plays an alarm when a temperature crosses an enabled threshold and the repeat interval has
     * passed. High is checked before low, so at most one alarm starts per call. Defaults: low
     * threshold 35.0, high 37.0, interval -1.
     */
    public static void checkForAlarmSettings(double temp, Context context) {
        boolean isLowAlarm = Preferences.getBoolean(context, Utils.PREFERENCES_KEY_ALARM_LOW_ON, false);
        boolean isHighAlarm = Preferences.getBoolean(context, Utils.PREFERENCES_KEY_ALARM_HIGH_ON, false);
        // An interval of -1 (the default) removes spacing, so an alarm sounds on every reading
        // past the threshold. Otherwise it is a number of seconds, e.g. 60 means the next alarm
        // needs currentTimeMillis > last + 60000.
        int interval = Preferences.getInt(context, Utils.PREFERENCES_KEY_ALARM_INTERVAL, -1);
        long last = Preferences.getLong(context, Utils.PREFERENCES_KEY_ALARM_LAST, 0);

        // A disabled side's level is set to 0, and its boolean is checked first, so that 0 is
        // never compared against.
        float llevel = isLowAlarm ? Preferences.getFloat(context, Utils.PREFERENCES_KEY_ALARM_LOW_LEVEL, 35.0f) : 0;
        float hlevel = isHighAlarm ? Preferences.getFloat(context, Utils.PREFERENCES_KEY_ALARM_HIGH_LEVEL, 37.0f) : 0;

        // Example: high alarm on at 37.0, reading 37.5, interval 60, last alarm 90 s ago gives
        // 37.5 >= 37.0 and 90000 > 60000 ms, so the high melody plays.
        if (isHighAlarm && temp >= hlevel && (interval == -1 || System.currentTimeMillis() > (interval * 1000 + last))) {
            startAlarm(Preferences.getString(context, Utils.PREFERENCES_KEY_ALARM_HIGH_MELODY, "alarm1.mp3"), context);
        } else if (isLowAlarm && temp <= llevel && (interval == -1 || System.currentTimeMillis() > (last + interval * 1000))) {
            startAlarm(Preferences.getString(context, Utils.PREFERENCES_KEY_ALARM_LOW_MELODY, "alarm2.mp3"), context);
        }
    }

    /**
     * Stores the current time as the last alarm before playing, which starts the repeat interval
     * that checkForAlarmSettings checks.
     */
    public static void startAlarm(String melody, Context context) {
        Preferences.putLong(context, Utils.PREFERENCES_KEY_ALARM_LAST, System.currentTimeMillis());
        Log.i("Utils", "startAlarm: " + melody);
        new PlayLocalRingtone(context).playRingtone(melody);
    }

    /**
     * Turns a dd.MM.yyyy birth date into a text such as "<years><yrs> <months><mnts>", with the
     * unit suffixes taken from resources. An unparsable date is logged and returns an empty
     * string.
     */
    public static String getAge(String dateOfBirth, Context context) {

        Log.i("Utils", "getAge date: " + dateOfBirth);
        Calendar dob = Calendar.getInstance();
        Calendar today = Calendar.getInstance();
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
        try {
            dob.setTime(dateFormat.parse(dateOfBirth));

            int age = today.get(Calendar.YEAR) - dob.get(Calendar.YEAR);

            // The year difference is reduced by one when this year's birthday, compared by day of
            // year, has not yet come.
            if (today.get(Calendar.DAY_OF_YEAR) < dob.get(Calendar.DAY_OF_YEAR)) {
                age--;
            }

            int months = 0;

            Log.i("Utils", "months: " + today.get(Calendar.MONTH) + " bday months: " + dob.get(Calendar.MONTH));
            // When the current month index is later than the birth month, the months are their
            // difference, minus one if the current day of month is before the birth day.
            if (today.get(Calendar.MONTH) > dob.get(Calendar.MONTH)) {
                months = today.get(Calendar.MONTH) - dob.get(Calendar.MONTH);
                if (today.get(Calendar.DATE) < dob.get(Calendar.DATE)) {
                    months--;
                }
            } else {
                Log.i("Utils", "months: " + today.get(Calendar.MONTH) + " bday months: " + dob.get(Calendar.MONTH));
                // Otherwise it wraps through a year. Example: birth month index 4, current index 2
                // gives 12 + 2 - 4 = 10, or 9 if the birth day of month has not been reached.
                months = 12 + today.get(Calendar.MONTH) - dob.get(Calendar.MONTH);
                if (today.get(Calendar.DATE) < dob.get(Calendar.DATE)) {
                    months--;
                }
                // In the same month with the birth day already reached the result is 12, which
                // means a whole year, so it is shown as 0 months.
                if (months == 12) {
                    months = 0;
                }
            }

            String ageStr = "";
            // Years are left out when zero, and months when not positive. If both are zero the
            // text becomes "0" plus the month suffix, so the result is never empty for a valid
            // date.
            if (age != 0) {
                ageStr = age + context.getResources().getString(R.string.yrs);
            }
            if (months > 0) {
                ageStr += " " + months + context.getResources().getString(R.string.mnts);
            }
            if (months == 0 && age == 0) {
                ageStr = months + context.getResources().getString(R.string.mnts);
            }

            Log.i("Utils", "getAge str: " + ageStr);
            return ageStr;
        } catch (Exception e) {
            Log.e("Utils", "getAge error: " + e.toString());
        }

        return "";

    }

    /**
     * Shows a two-value picker with the localised male and female labels. OK writes the chosen
     * label into the static etGender view of the open edit dialog.
     */
    private static void openDialogChoseGender(final Context context) {
        final String[] genders = new String[]{context.getResources().getString(R.string.male_text), context.getResources().getString(R.string.female_text)};

        final Dialog genderDialog = new Dialog(context, R.style.DialogTheme);
        genderDialog.setCanceledOnTouchOutside(false);
        genderDialog.setContentView(R.layout.custom_dialog_pick_gender);
        final NumberPicker myNumberPicker = (NumberPicker) genderDialog.findViewById(R.id.np_gender);
        myNumberPicker.setMinValue(0);
        myNumberPicker.setMaxValue(genders.length - 1);
        myNumberPicker.setDisplayedValues(genders);

        Button btnOk = (Button) genderDialog.findViewById(R.id.btn_ok);
        btnOk.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                etGender.setText(genders[myNumberPicker.getValue()]);
                genderDialog.dismiss();
            }
        });

        genderDialog.show();
    }


    /**
     * Shows an indeterminate progress dialog while a thermometer is added and cancels it after
     * 20000 ms even when nothing else does. ProgressDialog.show already displays it. Like
     * showWaitingProgressDialog, the Handler needs a looper thread.
     */
    public static void addTermoDialog(String message, final Context context) {
        progressDialogWhileAddingThermo = ProgressDialog.show(context, "", message, true);
        progressDialogWhileAddingThermo.setCanceledOnTouchOutside(false);
        progressDialogWhileAddingThermo.show();

        final Handler handler = new Handler();

        Runnable cancelProgress = new Runnable() {
            @Override
            public void run() {
                progressDialogWhileAddingThermo.cancel();
            }
        };

        handler.postDelayed(cancelProgress, 20000);
    }

    /**
     * Opens a date picker starting at the given dd.MM.yyyy date, or at today when the text is
     * empty. Picked dates go to DateSetListener.
     */
    private static void openDialogChoseBirthDay(String date, Context context) {

        int year;
        int month;
        int day;
        if (date.equals("")) {
            final Calendar c = Calendar.getInstance();
            year = c.get(Calendar.YEAR);
            month = c.get(Calendar.MONTH);
            day = c.get(Calendar.DAY_OF_MONTH);
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy", Locale.ENGLISH);
            Date date2 = null;
            try {
                // If parsing fails, date2 stays null and setTime below throws. The click handler
                // in showDialogEditChild catches that exception.
                date2 = sdf.parse(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            final Calendar c = Calendar.getInstance();
            c.setTime(date2);

            year = c.get(Calendar.YEAR);
            month = c.get(Calendar.MONTH);
            day = c.get(Calendar.DAY_OF_MONTH);

        }


        DatePickerDialog dialog = new DatePickerDialog(context, R.style.DialogTheme,
                new DateSetListener(), year, month, day);

        dialog.setCanceledOnTouchOutside(false);

        // Future dates cannot be picked, because the maximum is set to the current moment.
        dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        dialog.show();
    }


    /**
     * Reads the whole stream as text using the platform default charset. readLine drops line
     * terminators, so lines are joined with nothing between them: "a\nb" becomes "ab". On an
     * IOException the text read so far is returned.
     */
    public static String getStringFromInputStream(InputStream is) {

        BufferedReader br = null;
        StringBuilder sb = new StringBuilder();

        String line;
        try {

            br = new BufferedReader(new InputStreamReader(is));
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing the reader also closes the stream that was passed in, so the caller must not
            // use it afterwards.
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return sb.toString();
    }

    /**
     * Captures the activity's content view into a JPEG at quality 100 in the external storage
     * root. It returns the file, or null on any Throwable, including storage or memory errors.
     */
    public static File takeScreenshot(Activity act) {
        String mPath;
        File imageFile = null;
        Date now = new Date();
        DateFormat.format("yyyy-MM-dd_hh:mm:ss", now);

        try {
            // The file name is the Date's default toString text plus ".jpg".
            mPath = Environment.getExternalStorageDirectory().toString() + "/" + now + ".jpg";
            View v1 = act.getWindow().getDecorView().findViewById(android.R.id.content);
            // The drawing cache is turned on just long enough to copy it into a new bitmap, which
            // keeps the image after the cache is released.
            v1.setDrawingCacheEnabled(true);
            Bitmap bitmap = Bitmap.createBitmap(v1.getDrawingCache());
            v1.setDrawingCacheEnabled(false);
            imageFile = new File(mPath);

            FileOutputStream outputStream = new FileOutputStream(imageFile);
            int quality = 100;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
            outputStream.flush();
            outputStream.close();

            return imageFile;
        } catch (Throwable e) {

            e.printStackTrace();

            return null;
        }
    }

    /**
     * Sends the file through the system share chooser as an image with an empty subject and text.
     * A toast is shown when no app can handle ACTION_SEND.
     */
    public static void shareImage(Context context, File fileWithinMyDir) {

        Uri uri = Uri.fromFile(fileWithinMyDir);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("image/*");

        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "");
        intent.putExtra(android.content.Intent.EXTRA_TEXT, "");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        try {
            context.startActivity(Intent.createChooser(intent, "Share Screenshot"));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "No App Available", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Gets a Firebase token on a new background thread and passes it, with the email, to
     * CommonUtilities.register. It returns at once, and failures are only printed.
     */
    public static void registerForNotifications(final Context context, final String email) {

        Log.e("GCM", "registerForNotifications");

        // Registration runs off the UI thread
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    // Initialising the app here makes sure FirebaseInstanceId has a default app to
                    // use on this thread.
                    FirebaseApp.initializeApp(context);
                    String refreshedToken = FirebaseInstanceId.getInstance().getToken();
                    CommonUtilities.register(context, refreshedToken, email);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }

    /**
     * Replaces the picker's divider with a solid ColorDrawable of the given ARGB color. If no
     * field with that name exists, the picker is left unchanged.
     */
    public static void setDividerColor(NumberPicker picker, int color) {

        // The divider drawable is a private field of NumberPicker, reached by reflection
        Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        // Stops at the first field whose name matches; reflection errors are printed and also end
        // the loop.
        for (Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDivider")) {
                pf.setAccessible(true);
                try {
                    ColorDrawable colorDrawable = new ColorDrawable(color);
                    pf.set(picker, colorDrawable);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                break;
            }
        }

    }

    /**
     * The digit lookup for the hex helpers; index 0 to 15 maps to an uppercase hex digit.
     */
    final protected static char[] hexArray = "0123456789ABCDEF".toCharArray();

    /**
     * Formats the low 8 bits of v as two uppercase hex digits. Example: 0x1AB is masked to 0xAB
     * and gives "AB"; 0 and 256 both give "00".
     */
    public static String byteToHex(int v) {
        final char[] hexString;
        // Masking keeps the result within 0 to 255, so a negative byte such as -1 gives "FF"
        // instead of indexing out of range.
        v = v & 0xff;
        if (v == 0) {
            return "00";
        }

        if (v != 0) {
            hexString = new char[2];
            // The high nibble is the first digit and the low nibble the second: 0x0A gives c1 = 0,
            // c2 = 10, so the result is "0A".
            int c1 = v >>> 4;
            int c2 = v & 0xF;
            hexString[0] = hexArray[c1];
            hexString[1] = hexArray[c2];
            return String.valueOf(hexString[0]) + String.valueOf(hexString[1]);
        }
        return "00";
    }

    // Trailing zero bytes beyond the first one are cut from the result
    public static String bytesToHex(byte[] bytes, int start, int length) {
        // Each byte becomes two uppercase hex digits. zeroBytes counts the hex characters of the
        // current run of zero bytes and resets on any non-zero byte, so after the loop it covers
        // only the trailing run.
        char[] hexChars = new char[length * 2];
        int zeroBytes = 0;
        int index = 0;
        for (int j = start; j < start + length; j++) {
            int v = bytes[j] & 0xFF;
            if (v == 0) {
                zeroBytes += 2;
                hexChars[index++] = '0';
                hexChars[index++] = '0';
            } else {
                hexChars[index++] = hexArray[v >>> 4];
                hexChars[index++] = hexArray[v & 0x0F];
                zeroBytes = 0;
            }
        }
        // Only a trailing run longer than one byte is shortened, down to a single "00". Example:
        // {0x1A,0,0,0} gives "1A000000" with zeroBytes 6, so 4 characters are cut, giving "1A00".
        // All-zero input gives "00".
        if (zeroBytes > 2) {
            return new String(hexChars, 0, hexChars.length - (zeroBytes - 2));
        }
        return new String(hexChars);
    }

    /**
     * Converts the whole array, with the same trailing-zero shortening.
     */
    public static String bytesToHex(byte[] bytes) {
        return bytesToHex(bytes, 0, bytes.length);
    }

    /**
     * Reads two hex digits per byte, high digit first: "1A00" gives {0x1A, 0x00}. The length must
     * be even, because an odd length reads past the end and throws. A non-hex character makes
     * Character.digit return -1, which corrupts that byte.
     */
    public static byte[] hexStringToByteArray(String s) {
        int len = s.length();
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4)
                    + Character.digit(s.charAt(i + 1), 16));
        }
        return data;
    }

    /**
     * Formats the current moment as UTC wall-clock text, then parses that text back with the
     * Date(String) constructor, which reads it in the device's default zone. The returned Date
     * therefore shows the UTC clock reading as if it were local time.
     */
    public static Date localToGMT() {
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        String ret = sdf.format(date);
        // The formatted text has whole seconds, so the milliseconds are lost.
        Date gmtDate = new Date(ret);
        return gmtDate;
    }

    /**
     * Shifts a Date back by the default zone's offset at that instant. Example: with an offset of
     * +2 h, 7200000 ms are subtracted.
     */
    public static Date gmtToLocalDate(Date gmtDate) {
        Calendar c = Calendar.getInstance();
        String timeZone = c.getTimeZone().getID();
        long time = gmtDate.getTime();
        // getOffset(time) includes daylight saving for that instant, so the shift can differ
        // between summer and winter dates.
        long time2 = time - TimeZone.getTimeZone(timeZone).getOffset(time);
        return new Date(time2);
    }

    /**
     * The reverse of gmtToLocalDate: it adds the default zone's offset at that instant, e.g.
     * +7200000 ms for a +2 h zone.
     */
    public static Date gmtToLocalDateForShortGrahpic(Date gmtDate) {
        Calendar c = Calendar.getInstance();
        String timeZone = c.getTimeZone().getID();
        long time = gmtDate.getTime();
        long time2 = time + TimeZone.getTimeZone(timeZone).getOffset(time);
        return new Date(time2);
    }

    /**
     * Returns the same gray color resource for every id, including null.
     */
    public static int getSelectedColor(Long childId) {
        return R.color.gray_1;
    }

    /**
     * Leaves the value as it is when the "isCelsius" preference is true (the default); otherwise
     * converts Celsius to Fahrenheit. Example: 37.0 becomes 37 * 9 / 5 + 32 = 98.6.
     */
    public static double toFahrenheit(Context context, double val) {

        boolean isCelsius = Preferences.getBoolean(context, "isCelsius", true);

        if (isCelsius) {
            return val;
        } else {
            return (val * 9 / 5 + 32);
        }
    }

    /**
     * The String version of the conversion. Text that cannot be parsed returns "0", and null input
     * throws.
     */
    public static String toFahrenheit(Context context, String val) {
        try {
            // Commas are changed to dots first so that decimal commas parse: "36,6" becomes 36.6.
            Double doubleVal = Double.parseDouble(val.replaceAll(",","."));

            boolean isCelsius = Preferences.getBoolean(context, "isCelsius", true);

            if (isCelsius) {
                return doubleVal.toString();
            } else {
                // Fahrenheit output is rounded to one decimal using the default locale, so 36.6
                // becomes 97.88 and is shown as "97.9", or with a comma in comma-decimal locales.
                // The Celsius branch returns Double.toString without rounding.
                return String.format("%.1f", doubleVal * 9 / 5 + 32);
            }
        }catch (NumberFormatException e){
            e.printStackTrace();
            return "0";
        }
    }

}
