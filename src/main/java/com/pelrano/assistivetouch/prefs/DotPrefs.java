/*
 * Lazily created singleton that stores the floating dot's alpha, size, colour and colour-slider
 * progress, plus the pause-in-fullscreen and pause-in-landscape flags, in AppPreferences. Getters
 * read storage on every call. Setters only write and never notify. Callers change one or more
 * values and then call notifyListener once so the single registered listener can redraw.
 */
package com.pelrano.assistivetouch.prefs;

import android.graphics.Color;

import com.pelrano.assistivetouch.util.Logger;

public class DotPrefs extends BasePrefs {
    /**
     * Only one listener is held. setListener replaces any earlier one, and null turns notification
     * off.
     */
    DotChangeListener listener;

    public void setListener(DotChangeListener listener) {
        this.listener = listener;
    }

    private DotPrefs() {
    }

    private static DotPrefs instance;

    public static DotPrefs getInstance() {
        if (instance == null) {
            instance = new DotPrefs();
        }
        return instance;
    }

    public int getDotAlpha() {
        // The default of 100 equals getMaxDotAlpha, so an unset dot starts at the top of the alpha
        // range.
        return appPreferences.getInt("PREF_DOT_ALPHA", 100);
    }

    public void setDotAlpha(int alpha) {
        appPreferences.putInt("PREF_DOT_ALPHA", alpha);
    }

    public int getDotSize() {
        // The default of 100 equals getMaxDotSize, the top of the size range.
        return appPreferences.getInt("PREF_DOT_SIZE", 100);
    }

    public void setDotSize(int size) {
        appPreferences.putInt("PREF_DOT_SIZE", size);
    }

    public int getDotColor() {
        // The colour and the colour progress are stored under separate keys, and setting one does
        // not update the other.
        return appPreferences.getInt("PREF_DOT_COLOR", Color.WHITE);
    }

    public void setDotColor(int color) {
        appPreferences.putInt("PREF_DOT_COLOR", color);
    }

    public boolean isPauseFullscreen() {
        boolean value = appPreferences.getBoolean("PREF_PAUSE_FULLSCREEN", false);
        Logger.log("dev.alex getPauseFullScreen " + value);
        return value;
    }

    public boolean isPauseLandscape() {
        boolean value = appPreferences.getBoolean("PREF_PAUSE_LANDSCAPE", false);
        Logger.log("dev.alex getPauseLandScape " + value);
        return value;
    }

    public void setPauseFullscreen(boolean active) {
        Logger.log("dev.alex setPause fullScreen " + active);
        appPreferences.putBoolean("PREF_PAUSE_FULLSCREEN", active);
    }

    public void setPauseLandscape(boolean active) {
        Logger.log("dev.alex setPauseLandScape " + active);
        appPreferences.putBoolean("PREF_PAUSE_LANDSCAPE", active);
    }

    /**
     * @return a number between 0 and 100
     */
    public int getMaxDotSize() {
        return 100;
    }

    /**
     * @return a number between 0 and 100
     */
    public int getMaxDotAlpha() {
        return 100;
    }

    public int getMinColorProgress() {
        return 0;
    }

    public int getColorProgress() {
        // The default of 0 equals getMinColorProgress.
        return appPreferences.getInt("PREF_DOT_COLOR_PROGRESS", 0);
    }

    public void setColorProgress(int progress) {
        Logger.log("dev.alex - setColorProgress = " + progress);
        appPreferences.putInt("PREF_DOT_COLOR_PROGRESS", progress);
    }

    public void notifyListener() {
        if (listener != null) {
            listener.onChanged();
        }
    }

    public interface DotChangeListener {
        void onChanged();
    }
}
