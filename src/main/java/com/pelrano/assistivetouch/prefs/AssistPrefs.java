/*
 * Lazily created singleton over AppPreferences that holds the switches for the touch button,
 * vibration, the rating prompt and ads. Only the vibration flag is cached: it is read once in the
 * constructor and read again after each setVibrateWhileTouch, so isVibrateEnabled never touches
 * storage. Every other getter reads storage on each call.
 */
package com.pelrano.assistivetouch.prefs;

public class AssistPrefs extends BasePrefs {

    public static AssistPrefs getInstance() {
        if (AssistPrefs.instance == null) {
            AssistPrefs.instance = new AssistPrefs();
        }
        return AssistPrefs.instance;
    }

    private static AssistPrefs instance;
    /**
     * A cached copy of PREF_VIBRATE_WHILE_TOUCH that stays current only if writes go through
     * setVibrateWhileTouch.
     */
    private boolean vibrateEnabled;

    private AssistPrefs() {
        vibrateEnabled = loadVibrateWhileTouch();
    }

    public boolean isVibrateEnabled() {
        return vibrateEnabled;
    }

    public boolean isTouchEnabled() {
        return appPreferences.getBoolean("PREF_ASSISTIVE_TOUCH_ENABLE", true);
    }

    public void setTouchEnabled(boolean touchEnabled) {
        appPreferences.putBoolean("PREF_ASSISTIVE_TOUCH_ENABLE", touchEnabled);
    }

    /**
     * Reads storage directly and bypasses the cache. The default is false.
     */
    public boolean loadVibrateWhileTouch() {
        return appPreferences.getBoolean("PREF_VIBRATE_WHILE_TOUCH", false);
    }

    /**
     * Writing and then reloading keeps vibrateEnabled equal to what was actually stored.
     */
    public void setVibrateWhileTouch(boolean checkWhileTouch) {
        appPreferences.putBoolean("PREF_VIBRATE_WHILE_TOUCH", checkWhileTouch);
        vibrateEnabled = loadVibrateWhileTouch();
    }

    public void setShowRating(boolean showRating) {
        appPreferences.putBoolean("PREF_SHOW_RATING", showRating);
    }

    public boolean isShowRating() {
        return appPreferences.getBoolean("PREF_SHOW_RATING", true);
    }

    public void setAdEnabled(boolean adEnabled) {
        appPreferences.putBoolean("PREF_AD_ENABLE", adEnabled);
    }

    public boolean isAdEnabled() {
        return appPreferences.getBoolean("PREF_AD_ENABLE", true);
    }

}
