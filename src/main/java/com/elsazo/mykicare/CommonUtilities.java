package com.elsazo.mykicare;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.provider.Settings;
import android.util.Log;

import com.elsazo.mykicare.FCM.ServerUtilities;

import org.json.JSONObject;

/**
 * Common Utilities
 * This is the class that subscribes the device to push notifications through the server
 */
public class CommonUtilities {

    /**
     * Intent extra holding the message.
     */
    static final String EXTRA_MESSAGE = "message";

    /**
     * Intent used to display a message in the screen.
     */
    static final String DISPLAY_MESSAGE_ACTION =
            "com.androidhive.pushnotifications.DISPLAY_MESSAGE";


    /**
     * Register this account/device pair within the server.
     */
    public static void register(final Context ctx, final String regId, final String email) {

        // The work runs on an AsyncTask worker thread, not the caller's. Failures are only
        // printed, with no retry.
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {

                // Only the e-mail goes into this object, and the server receives it as its JSON
                // text.
                JSONObject jobj=new JSONObject();
                try{

                    // Find the Android id from system
                    String androidId = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);

                    // Save e-mail to data object
                    jobj.put("e-mail", email);
                    // Check android id

                    if (androidId != null) {

                        // Register device with the server
                        ServerUtilities.register(ctx, androidId, Utils.getDeviceName(), "", regId, jobj.toString());
                    }

                    // Logged even when androidId is null and registration was skipped.
                    Log.i("GCM","REGISTER FOR NOTIFICATIONS device: " + Utils.getDeviceName());
                    Log.i("GCM","REGISTER FOR NOTIFICATIONS android id: " + androidId);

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
    public static void unregister(final Context ctx, final String regId, final String email) {

        // Same threading and error handling as register.
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {

                JSONObject jobj=new JSONObject();
                // The server record is identified by androidId, plus the e-mail sent under the key
                // "e-mail".
                try{

                    // Find the Android id from system
                    String androidId = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);

                    // Save e-mail to data object
                    jobj.put("e-mail", email);
                    // Check android id

                    if (androidId != null) {

                        // Unregister device from the server
                        ServerUtilities.unregister(ctx, androidId, "e-mail", email);
                    }

                    Log.i("GCM","UNREGISTER FOR NOTIFICATIONS device: " + Utils.getDeviceName());
                    Log.i("GCM","UNREGISTER FOR NOTIFICATIONS android id: " + androidId);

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
        Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
        intent.putExtra(EXTRA_MESSAGE, message);
        // Sent with context.sendBroadcast. Receivers must therefore register for
        // DISPLAY_MESSAGE_ACTION globally, not through LocalBroadcastManager.
        context.sendBroadcast(intent);
    }
}
