/*
 * Checks that the privacy screen loads its policy from the app's bundled assets and that the asset
 * really exists. The shadow WebView reports the last URL it loaded, and that URL is mapped back to
 * an asset name and opened.
 */
package com.pelrano.assistivetouch.privacy;

import android.webkit.WebView;

import com.pelrano.assistivetouch.AppTestBase;
import com.pelrano.assistivetouch.R;
import com.pelrano.assistivetouch.ui.privacy.PrivacyActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.InputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PrivacyTest extends AppTestBase {

    @Test
    public void privacyScreenShowsThePolicyAsset() throws Exception {
        PrivacyActivity activity = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        String url = shadowOf((WebView) activity.findViewById(R.id.wv_privacy_policy)).getLastLoadedUrl();
        assertEquals("file:///android_asset/privacy_policy.html", url);
        try (InputStream policy = activity.getAssets().open(url.substring("file:///android_asset/".length()))) {
            // A first read other than -1 shows the asset has at least one byte.
            assertTrue(policy.read() != -1);
        }
    }
}
