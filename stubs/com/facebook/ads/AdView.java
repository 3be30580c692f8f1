// Stand-in for the Facebook Audience Network banner ad, which is not rebuilt here.
package com.facebook.ads;

/**
 * A banner that never loads, so nothing ever hands one out.
 */
public class AdView {

    /** Releases the banner; there is nothing to release. */
    public void destroy() {
    }
}
