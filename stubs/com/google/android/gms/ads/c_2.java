// Stand-in for the AdMob ad request, which is not rebuilt here.
package com.google.android.gms.ads;

/**
 * An ad request, made by its builder {@link a}.
 */
public class c_2 {

    public static class a {

        /** Builds the request. */
        public c_2 a() {
            return new c_2();
        }
    }
}
