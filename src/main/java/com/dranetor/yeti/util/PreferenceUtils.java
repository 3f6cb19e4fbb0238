/*
 * Reads and writes strings in one private preferences file through the application-wide context,
 * so callers need no Context of their own.
 */
package com.dranetor.yeti.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.dranetor.yeti.AppContext;

/**
 * The app's own settings, kept in its preferences.
 */
public final class PreferenceUtils {
    private static final String NAME = "yeti_preferences";

    private PreferenceUtils() {
    }

    private static SharedPreferences preferences() {
        return AppContext.getInstance().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defaultValue) {
        return preferences().getString(key, defaultValue);
    }

    public static void putString(String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a getString that
        // follows sees the value before it is saved.
        preferences().edit().putString(key, value).apply();
    }
}
