/*
 * Puts the default locale into the base context's resources before an activity uses them, changing
 * the shared Resources in place and returning the same context.
 */
package com.pelrano.assistivetouch.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Context wrapping for activities.
 */
public class ContextUtils {

    /**
     * Returns base with its resources' configuration set to the app's locale, the default one.
     */
    public static Context localize(Context base) {
        Resources resources = base.getResources();
        // A copy, so the live configuration is not edited before updateConfiguration applies it.
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.locale = Locale.getDefault();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return base;
    }
}
