// Stand-in for the AdMob ad request, which is not rebuilt here.
package com.google.android.gms.ads;

/**
 * An ad request, made by its {@link Builder}.
 */
public class AdRequest {

    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {

        /** Builds the request. */
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
