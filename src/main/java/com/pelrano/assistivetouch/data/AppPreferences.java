/*
 * A lazy singleton over one private SharedPreferences file. Each getter returns the stored value
 * or the caller's default, and each putter saves a single key through its own editor.
 */
package com.pelrano.assistivetouch.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelrano.assistivetouch.MvpApp;

/**
 * The app's key-value store, one SharedPreferences file shared by every prefs class. Writes are
 * applied asynchronously; reads see them at once.
 */
public class AppPreferences {

    private static AppPreferences instance;

    private final SharedPreferences preferences;

    private AppPreferences() {
        // Needs MvpApp.onCreate to have run, since getContext is null before it; the file is
        // opened once and reused after that.
        preferences = MvpApp.getContext().getSharedPreferences("assistive_touch_prefs", Context.MODE_PRIVATE);
    }

    public static AppPreferences getInstance() {
        if (instance == null) {
            instance = new AppPreferences();
        }
        return instance;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        // Each put opens a new editor and applies one key, so writes to several keys are saved
        // separately and not as one group.
        preferences.edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
