/*
 * Lazily created singleton for the panel's background alpha, colour, colour-slider progress and
 * fixed-position flag, backed by AppPreferences. The getDefault* methods return the same fallbacks
 * the getters use (230, black, 1791), so callers can reset to them. Changing the fixed-position
 * flag notifies the listener at once. Colour changes are announced only when
 * notifyPanelColorChanged is called.
 */
package com.pelrano.assistivetouch.prefs;

import android.graphics.Color;

import com.pelrano.assistivetouch.util.Logger;

public class PanelPrefs extends BasePrefs {
    private static PanelPrefs instance;
    private PanelPrefs() {
    }

    /**
     * Only one listener is held, so a later setListener replaces the earlier one.
     */
    private PanelChangeListener listener;

    public void setListener(PanelChangeListener listener) {
        this.listener = listener;
    }

    public static PanelPrefs getInstance() {
        if (instance == null) {
            instance = new PanelPrefs();
            Logger.log("create panelSetting = " + instance);
        }
        Logger.log("create panelSetting return " + instance);
        return instance;
    }

    public int getPanelAlpha() {
        // The fallback 230 repeats getDefaultAlpha, so the two must change together.
        return appPreferences.getInt("PREF_PANEL_ALPHA", 230);
    }

    public void setPanelAlpha(int alpha) {
        appPreferences.putInt("PREF_PANEL_ALPHA", alpha);
    }

    public int getPanelColor() {
        // getDefaultColor repeats this value.
        return appPreferences.getInt("PREF_PANEL_COLOR", Color.BLACK);
    }

    public void setPanelColor(int color) {
        appPreferences.putInt("PREF_PANEL_COLOR", color);
    }

    public int getPanelColorProgress() {
        // The fallback 1791 repeats getDefaultColorProgress.
        return appPreferences.getInt("PREF_PANEL_COLOR_PROGRESS", 1791);
    }

    public void setPanelColorProgress(int progress) {
        appPreferences.putInt("PREF_PANEL_COLOR_PROGRESS", progress);
    }

    public boolean isPanelFixPosition() {
        // The fixed-position flag is stored under a key containing COLOR. Renaming the key would
        // lose values already saved.
        return appPreferences.getBoolean("PREF_PANEL_COLOR_POSITION", false);
    }

    public void setPanelFixPosition(boolean check) {
        appPreferences.putBoolean("PREF_PANEL_COLOR_POSITION", check);
        if (listener != null) {
            listener.onPanelPositionChanged();
        }
    }

    public void notifyPanelColorChanged() {
        if (listener != null) {
            listener.onPanelColorChanged();
        }
    }

    public int getDefaultAlpha() {
        return 230;
    }

    public int getDefaultColor() {
        return Color.BLACK;
    }

    public int getDefaultColorProgress() {
        return 1791;
    }

    public interface PanelChangeListener {
        void onPanelColorChanged();

        void onPanelPositionChanged();
    }

}
