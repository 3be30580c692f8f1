// Stand-in for the consent service's status check, which is not rebuilt here.
package com.consent.sdk;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Consent is required until a consent form result has been stored.
 */
public final class ConsentStatusChecker {

    private static final String PREFS = "consent_stand_in";
    private static final String KEY_PERSONALIZED = "personalized";

    private ConsentStatusChecker() {
    }

    public static boolean isConsentRequired(Context context) {
        return !prefs(context).contains(KEY_PERSONALIZED);
    }

    /** Stores a form result, after which consent is no longer required. */
    public static void storeResult(Context context, boolean personalized) {
        prefs(context).edit().putBoolean(KEY_PERSONALIZED, personalized).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
