/*
 * A launch screen that races countdown timers and callbacks to decide when to open
 * SettingActivity. With a connection, onCreate creates an AdConsentLoader with this activity as
 * listener, whose onBillingReady and onPurchasesUpdated callbacks lead to setupView; without one,
 * setupView runs directly. setupView starts a fallback timer, then either waits for the consent
 * check on first launch or initialises AdManager. Every path ends in launchSettingsOnce, whose
 * flag opens settings and finishes the splash only once, whichever timer or callback fires first.
 */
package com.pelrano.assistivetouch.ui.splash;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.consent.sdk.ConsentStatusChecker;
import com.consent.sdk.form.ConsentFormBuilder;
import com.consent.sdk.form.ConsentFormListener;
import com.android.billingclient.api.g;
import com.pelrano.assistivetouch.R;
import com.pelrano.assistivetouch.prefs.AssistPrefs;
import com.pelrano.assistivetouch.data.AppPreferences;
import com.pelrano.assistivetouch.util.AppUtils;
import com.pelrano.assistivetouch.external.billing.AdConsentListener;
import com.pelrano.assistivetouch.external.billing.AdConsentLoader;
import com.pelrano.assistivetouch.external.ads.AdManager;
import com.pelrano.assistivetouch.ui.base.BaseActivity;
import com.pelrano.assistivetouch.ui.settings.SettingActivity;

import gun0912.tedadhelper.c.a;

import java.util.List;

public class SplashActivity extends BaseActivity implements AdConsentListener, a {

    @BindView(R.id.layout_ad_container)
    ViewGroup mAdViewContainer;

    @BindView(R.id.tvTimer)
    Button mTvTimer;

    private CountDownTimer fallbackTimer;
    private CountDownTimer launchTimer;
    private CountDownTimer consentTimer;
    private CountDownTimer countdownTimer;

    private AdConsentLoader adConsentLoader;
    private AppPreferences prefs = AppPreferences.getInstance();

    /**
     * launchSettingsOnce sets this and nothing clears it, so any later timer or callback becomes a
     * no-op.
     */
    private boolean launched = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);

        requestPermissions();
    }

    private void requestPermissions() {
        // Without a connection, billing and consent are skipped and the splash goes straight to
        // its timers.
        if (AppUtils.isConnected(this)) {
            initAdConsentLoader();
        } else {
            setupView();
        }
    }

    private void initAdConsentLoader() {
        adConsentLoader = new AdConsentLoader(this, this);
    }

    private void onAdsChecked() {
        AdManager.init();
        launchSettingsOnce();
    }

    @Override
    protected void setupView() {
        // Timers must exist before a(String) or a(int) can run, since those start or cancel them.
        // The fallback opens settings after 4 s if no callback does it first.
        initTimers();
        fallbackTimer.start();

        // On first launch the consent form is shown if consent is still required
        if (prefs.getBoolean("PREF_FIRST_LAUNCH", true)) {
            // This timer ends at 3 s, one second before the 4 s fallback, so the consent check
            // normally runs before the fallback can open settings.
            consentTimer = new CountDownTimer(3000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    if (!ConsentStatusChecker.isConsentRequired(SplashActivity.this)) {
                        launchSettingsOnce();
                        return;
                    }

                    showConsentForm();
                }
            }.start();

        } else {
            // Settings opens at once here; the fallback still runs but finds the launched flag
            // already set.
            onAdsChecked();
        }
    }

    private void initTimers() {
        fallbackTimer = new CountDownTimer(4000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                launchSettingsOnce();
            }
        };

        launchTimer = new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                launchSettingsOnce();
            }
        };
    }

    @Override
    public void a(String s) {
        launchTimer.start();
    }

    @Override
    public void a(int i) {
        // Cancelling the fallback hands the launch to the 6 s countdown, so the total wait can
        // exceed the fallback's 4 s.
        fallbackTimer.cancel();
        mTvTimer.setVisibility(View.VISIBLE);
        countdownTimer = new CountDownTimer(6000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so with 5400 ms left the button shows 5.
                mTvTimer.setText(""+millisUntilFinished/1000);
            }

            @Override
            public void onFinish() {
                launchSettingsOnce();
            }
        }.start();
    }

    @Override
    public void d_(int i) {
        launchSettingsOnce();
    }

    private synchronized void launchSettingsOnce() {
        // The timers, the consent form and d_ all call here; synchronized plus the flag let only
        // the first caller start SettingActivity and finish.
        if (!launched) {
            launched = true;
            startActivity(new Intent(SplashActivity.this, SettingActivity.class));
            finish();
        }
    }

    private void showConsentForm() {
        // The user's answer on the form opens settings, so the fallback does not cut it short.
        fallbackTimer.cancel();
        new ConsentFormBuilder(this)
                .setAppId("YOUR_APP_ID")
                .setDeveloperName("Example Developer")
                .setPolicyUrl("https://developer.example/privacy-policy/")
                .setPublisherId("YOUR_PUBLISHER_ID")
                .build()
                .load(new ConsentFormListener() {
            @Override
            public void onConsentResult(boolean personalizedAd) {
                launchSettingsOnce();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Leaving the splash stops every pending countdown, so none opens a screen afterwards.
        for (CountDownTimer timer : new CountDownTimer[]{consentTimer, fallbackTimer, launchTimer, countdownTimer}) {
            if (timer != null) timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onBillingReady() {
        // adConsentLoader is assigned only in the connected branch of requestPermissions, so this
        // callback relies on that path having run.
        adConsentLoader.load();
    }

    @Override
    public void onPurchasesUpdated(List<g> purchases) {
        if (purchases == null || purchases.isEmpty()) {
            setupView();
            return;
        }

        for (g purchase : purchases) {
            String sku = purchase.a();
            handlePurchasedSku(sku);
        }
    }

    private void handlePurchasedSku(String purchasedSku) {
        // Only the remove_ad SKU disables ads. With several purchases, setupView runs once per
        // item and recreates the timers each time, and launchSettingsOnce still opens settings
        // only once.
        if (purchasedSku.equals("remove_ad")) {
            AssistPrefs.getInstance().setAdEnabled(false);
        }

        setupView();
    }
}
