package com.elsazo.mykicare.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.provider.Settings;
import android.util.Log;
import android.util.TypedValue;

import com.elsazo.mykicare.FCM.ServerUtilities;

import org.json.JSONObject;

/**
 * Helpers for push-notification registration, UI message broadcasts and unit conversion. Both
 * server calls run on a background task and swallow their own errors.
 */
public class CommonUtilities {
    static final String DISPLAY_MESSAGE_ACTION = "com.androidhive.pushnotifications.DISPLAY_MESSAGE";
    static final String EXTRA_MESSAGE = "message";

    /**
     * Register this account/device pair within the server.
     */
    public static void register(final Context ctx, final String regID) {
        // Executed in order to not run the method on the UI thread
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... voids) {
                JSONObject user = new JSONObject();
                try {
                    String mDeviceId = Settings.Secure.getString(ctx.getContentResolver(),
                            Settings.Secure.ANDROID_ID);
                    // The app's private preferences file. If no "user_name" is stored, the
                    // e-mail sent is an empty string.
                    SharedPreferences prefs = ctx.getSharedPreferences("mykicare_preff", Context.MODE_PRIVATE);
                    user.put("e-mail", prefs.getString("user_name", ""));

                    // ANDROID_ID can come back null. The server call is then skipped, but the log
                    // lines below still run.
                    if (mDeviceId != null) {

                        ServerUtilities.register(ctx, mDeviceId , NotificationUtils.getDeviceName(), "", regID, user.toString());
                    }
                    Log.i("GCM", "REGISTER FOR NOTIFICATIONS device: " + NotificationUtils.getDeviceName());
                    Log.i("GCM", "REGISTER FOR NOTIFICATIONS android id: " + mDeviceId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        }.execute(null, null, null);
    }

    /**
     * Unregister this account/device pair within the server.
     */
    public static void unregister(final Context ctx, final String email) {
        // Executed in order to not run the method on the UI thread
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... voids) {
                JSONObject user = new JSONObject();
                try {
                    String mDeviceId = Settings.Secure.getString(ctx.getContentResolver(),
                            Settings.Secure.ANDROID_ID);

                    user.put("e-mail", email);

                    // With a null device id nothing is sent to the server, and the failure is not
                    // reported.
                    if (mDeviceId != null) {

                        ServerUtilities.unregister(ctx, mDeviceId, "e-mail", email);
                    }
                    Log.i("GCM", "UNREGISTER FOR NOTIFICATIONS device: " + NotificationUtils.getDeviceName());
                    Log.i("GCM", "UNREGISTER FOR NOTIFICATIONS android id: " + mDeviceId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        }.execute(null, null, null);

    }

    /**
     * Notifies UI to display a message.
     *
     * @param context application's context.
     * @param message message to be displayed.
     */
    public static void displayMessage(Context context, String message) {
        // Receivers must listen for this exact action and read the text under EXTRA_MESSAGE.
        Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
        intent.putExtra(EXTRA_MESSAGE, message);
        context.sendBroadcast(intent);
    }

    public static int convertDpToPx(int dp, Context context){
        // With a density of 1.5, 3 dp gives 4.5, which the int cast truncates to 4 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
