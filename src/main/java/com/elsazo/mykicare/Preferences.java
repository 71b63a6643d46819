/*
 * Static helpers that look up the preferences file on every call and read or write one key, with a
 * default supplied by the caller. Writes use apply, so a read that follows a put sees the new
 * value at once, while the disk write finishes asynchronously.
 */
package com.elsazo.mykicare;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Static access to the app's private preferences file, the same "mykicare_preff" file the
 * program keeps (modules/StorageModule.kt). Each put is applied at once.
 */
public class Preferences {

    /**
     * Changing this name points every helper at a different file, so values stored under the old
     * name are no longer seen.
     */
    private static final String PREF_NAME = "mykicare_preff";

    /**
     * MODE_PRIVATE limits the file to this app. The framework returns the same cached instance for
     * a given name, so repeated lookups do not reread the file.
     */
    private static SharedPreferences get(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Each getter returns defValue when the key is absent. A key that was stored with another type
     * makes the platform getter throw ClassCastException.
     */
    public static String getString(Context context, String key, String defValue) {
        return get(context).getString(key, defValue);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return get(context).getBoolean(key, defValue);
    }

    public static int getInt(Context context, String key, int defValue) {
        return get(context).getInt(key, defValue);
    }

    public static long getLong(Context context, String key, long defValue) {
        return get(context).getLong(key, defValue);
    }

    public static float getFloat(Context context, String key, float defValue) {
        return get(context).getFloat(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        get(context).edit().putString(key, value).apply();
    }

    public static void putBoolean(Context context, String key, boolean value) {
        get(context).edit().putBoolean(key, value).apply();
    }

    public static void putInt(Context context, String key, int value) {
        get(context).edit().putInt(key, value).apply();
    }

    public static void putLong(Context context, String key, long value) {
        get(context).edit().putLong(key, value).apply();
    }

    public static void putFloat(Context context, String key, float value) {
        get(context).edit().putFloat(key, value).apply();
    }

    /**
     * Removes one key; a later get returns the caller's default.
     */
    public static void deleteKey(Context context, String key) {
        get(context).edit().remove(key).apply();
    }

    /**
     * Empties the whole file, including every key that any code has stored under this name.
     */
    public static void deleteAllPreferences(Context context) {
        get(context).edit().clear().apply();
    }
}
