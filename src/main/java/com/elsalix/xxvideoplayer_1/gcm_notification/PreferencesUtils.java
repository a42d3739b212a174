/*
 * Keeps one wrapper over the default shared preferences, built again only when the application
 * context differs from the one it holds, and reads and writes string values by key.
 */
package com.elsalix.xxvideoplayer_1.gcm_notification;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * One instance over the app's shared preferences.
 */
public class PreferencesUtils {

    private static PreferencesUtils instance;
    private final Context context;
    private final SharedPreferences preferences;

    private PreferencesUtils(Context context) {
        this.context = context;
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static synchronized PreferencesUtils getInstance(Context context) {
        // The application context is held rather than the caller's, so the static instance does
        // not pin an activity; comparing it also replaces the instance when a new application
        // object appears.
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new PreferencesUtils(app);
        }
        return instance;
    }

    /** The stored value, or "" when none is set. */
    public String getPrefString(String key) {
        return preferences.getString(key, "");
    }

    public void setPrefString(String key, String value) {
        // apply writes to disk in the background, while getPrefString sees the new value at once.
        preferences.edit().putString(key, value).apply();
    }
}
