/*
 * Shows the privacy policy page bundled in the app's assets inside a WebView.
 */
package com.pelrano.assistivetouch.ui.privacy;

import android.os.Bundle;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.pelrano.assistivetouch.R;
import com.pelrano.assistivetouch.ui.base.BaseActivity;

public class PrivacyActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        ButterKnife.bind(this);
        setupView();
    }

    @Override
    protected void setupView() {
        WebView webView = findViewById(R.id.wv_privacy_policy);

        webView.loadUrl("file:///android_asset/privacy_policy.html");
    }

}
