/*
 * All messages share one tag, so filtering logcat by it shows them all.
 */
package com.pelrano.assistivetouch.util;

import android.util.Log;

/**
 * Debug messages to logcat under one tag.
 */
public class Logger {

    private static final String TAG = "AssistiveTouch";

    public static void log(String message) {
        Log.d(TAG, message);
    }
}
