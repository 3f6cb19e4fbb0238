/*
 * Wraps the private "settings_store" preferences file. Each get makes a new wrapper over the same
 * file, and a key that was never put reads back as null.
 */
package com.dranetor.yeti.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A small key/value store kept on disk.
 */
public final class SettingsStore {
    private final SharedPreferences preferences;

    private SettingsStore(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public static SettingsStore get(Context context) {
        return new SettingsStore(context.getSharedPreferences("settings_store", Context.MODE_PRIVATE));
    }

    public void put(String key, String value) {
        // apply saves in the background, but the value can be read back at once.
        preferences.edit().putString(key, value).apply();
    }

    public String getAsString(String key) {
        return preferences.getString(key, null);
    }
}
