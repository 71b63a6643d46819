package com.elsazo.mykicare.FCM;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Registers and unregisters this device for push notifications with the server's ctrl address.
 * Each call is a form-encoded POST made on the calling thread, so callers run it in the background.
 */
public final class ServerUtilities {

    private static final String TAG = "ServerUtilities";

    /**
     * The system property lets a run point the calls at another server.
     */
    static String serverUrl() {
        return System.getProperty("mykicare.ctrl", "https://api.thermo-service.example/ctrl");
    }

    private ServerUtilities() {
    }

    /**
     * Register this account/device pair within the server. Returns the server's reply, or null
     * when the call failed.
     */
    public static String register(Context context, String deviceId, String deviceName, String name,
                                  String regId, String userJson) {
        Log.i(TAG, "registering device (regId = " + regId + ")");
        return post("do=register"
                + "&deviceid=" + encode(deviceId)
                + "&devicename=" + encode(deviceName)
                + "&name=" + encode(name)
                + "&regid=" + encode(regId)
                + "&user=" + encode(userJson));
    }

    /**
     * Unregister this account/device pair within the server. Returns the server's reply, or null
     * when the call failed.
     */
    public static String unregister(Context context, String deviceId, String key, String value) {
        Log.i(TAG, "unregistering device (deviceId = " + deviceId + ")");
        return post("do=unregister"
                + "&deviceid=" + encode(deviceId)
                + "&" + encode(key) + "=" + encode(value));
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static String post(String body) {
        HttpURLConnection connection = null;
        try {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            connection = (HttpURLConnection) new URL(serverUrl()).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            connection.setFixedLengthStreamingMode(bytes.length);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(bytes);
            out.close();
            int status = connection.getResponseCode();
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            StringBuilder result = new StringBuilder();
            if (in != null) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
                String line;
                while ((line = reader.readLine()) != null) {
                    result.append(line);
                }
                reader.close();
            }
            if (status >= 400) {
                Log.e(TAG, "Post failed with error code " + status + ": " + result);
                return null;
            }
            return result.toString();
        } catch (Exception e) {
            Log.e(TAG, "Post failed", e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
