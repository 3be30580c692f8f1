// Stand-in for the consent service's form listener, which is not rebuilt here.
package com.consent.sdk.form;

/**
 * Hears the consent form's answer.
 */
public interface ConsentFormListener {

    void onConsentResult(boolean personalizedAd);
}
