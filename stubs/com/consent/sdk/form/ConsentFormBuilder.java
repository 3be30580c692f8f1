// Stand-in for the consent service's form builder, which is not rebuilt here.
package com.consent.sdk.form;

import android.content.Context;

import com.consent.sdk.ConsentStatusChecker;

/**
 * Builds a consent form that shows nothing and answers non-personalised. The app and publisher
 * details are accepted and not used.
 */
public class ConsentFormBuilder {

    private final Context context;

    public ConsentFormBuilder(Context context) {
        this.context = context;
    }

    public ConsentFormBuilder setAppId(String appId) {
        return this;
    }

    public ConsentFormBuilder setDeveloperName(String developerName) {
        return this;
    }

    public ConsentFormBuilder setPolicyUrl(String policyUrl) {
        return this;
    }

    public ConsentFormBuilder setPublisherId(String publisherId) {
        return this;
    }

    public Form build() {
        return new Form(context);
    }

    public static class Form {

        private final Context context;

        Form(Context context) {
            this.context = context;
        }

        /** Stores the non-personalised answer and hands it to the listener. */
        public void load(ConsentFormListener listener) {
            ConsentStatusChecker.storeResult(context, false);
            listener.onConsentResult(false);
        }
    }
}
