/*
 * Captures the application context into a static field as the process starts, so that static
 * helpers can reach resources and system services, and sets the default Calligraphy font.
 */
package com.pelrano.assistivetouch;

import android.app.Application;
import android.content.Context;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

/**
 * The application. It keeps the application context for the classes that have none of their own,
 * and sets the default font that BaseActivity's CalligraphyContextWrapper applies to activities.
 */
public class MvpApp extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        // The application context lives as long as the process, so holding it statically keeps no
        // activity alive.
        context = getApplicationContext();
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/Quicksand-Regular.ttf")
                .build());
    }

    /**
     * Null until onCreate has run.
     */
    public static Context getContext() {
        return context;
    }
}
