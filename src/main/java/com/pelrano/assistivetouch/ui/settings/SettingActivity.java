/*
 * Runs the main settings screen: it hosts a SettingFragment, starts or stops the overlay service
 * as the fragment's toggle asks, and offers toolbar actions to uninstall, rate and buy ad removal.
 * onCreate binds the views and builds the fragment, rate prompter and AdConsentLoader. It then
 * starts the service directly below Android M, or from M on only after the overlay permission
 * check. A permission request returns through onActivityResult. Billing flows through
 * AdConsentListener callbacks: once billing is ready the loader connects, and a "remove_ad"
 * purchase turns ads off in AssistPrefs and hides the banner.
 */
package com.pelrano.assistivetouch.ui.settings;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.android.billingclient.api.g;
import com.pelrano.assistivetouch.R;
import com.pelrano.assistivetouch.external.billing.AdConsentListener;
import com.pelrano.assistivetouch.external.billing.AdConsentLoader;
import com.pelrano.assistivetouch.external.rate.RatePrompter;
import com.pelrano.assistivetouch.prefs.AssistPrefs;
import com.pelrano.assistivetouch.receiver.AltiDeviceAdminReceiver;
import com.pelrano.assistivetouch.control.ServiceLauncher;
import com.pelrano.assistivetouch.ui.base.BaseActivity;
import com.pelrano.assistivetouch.util.AppUtils;
import com.pelrano.assistivetouch.util.Logger;

import java.util.List;

public class SettingActivity extends BaseActivity implements AdConsentListener, SettingFragment.ToggleListener {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.layout_ad_container)
    ViewGroup adContainer;

    @BindView(R.id.toolbar_done)
    AppCompatImageView uninstallBtn;

    @BindView(R.id.toolbar_rate)
    AppCompatImageView rateBtn;

    @BindView(R.id.toolbar_ads)
    AppCompatImageView adBtn;

    private RatePrompter rateManager;

    /**
     * The first rate prompt sets this, whether it came from the toolbar or from back, so back
     * shows the prompt at most once per activity instance and leaves on the next press.
     */
    private boolean rateRequested;

    private AdConsentLoader billingHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        setupView();
        // Settings.canDrawOverlays exists only from API 23, which is why the version is checked
        // before checkOverlayPermission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkOverlayPermission();
        } else {
            enableOverlayService();
        }
        setupAds();
    }

    private void setupAds() {
        loadAd(adContainer, null, "ca-app-pub-XXXXXXXXXXXXXXXX/NNNNNNNNNN", 2);
    }

    private void hideAds() {
        // GONE removes the ad container's layout space as well as hiding it.
        adContainer.setVisibility(View.GONE);
    }

    private void checkOverlayPermission() {
        if (!Settings.canDrawOverlays(this)) {
            requestOverlayPermission();
        } else {
            enableOverlayService();
        }
    }

    private void enableOverlayService() {
        // Every path that enables the overlay ends here, either after the permission is confirmed
        // or below M.
        ServiceLauncher.getInstance().start();
    }

    private void requestOverlayPermission() {
        // The version check is repeated here because onAssistiveToggled calls this method directly
        // on any API level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                // 102: overlay permission request
                startActivityForResult(
                        new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                Uri.parse("package:" + getPackageName())),
                        102);
            } else {
                enableOverlayService();
            }
        } else {
            // Below M overlays need no runtime grant.
            enableOverlayService();
        }
    }

    @Override
    protected void setupView() {
        setSupportActionBar(mToolbar);
        AppUtils.setBackClickListener(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        uninstallBtn.setVisibility(View.VISIBLE);
        uninstallBtn.setImageResource(R.drawable.ic_toolbar_delete);

        rateBtn.setVisibility(View.VISIBLE);
        rateBtn.setImageResource(R.drawable.ic_rate);

        adBtn.setVisibility(View.VISIBLE);
        adBtn.setImageResource(R.drawable.ic_removead);

        // onCreate calls setupView each time, so every creation replaces the container with a new
        // fragment, which is given this activity as its toggle listener before commit.
        SettingFragment settingFragment = new SettingFragment();
        settingFragment.setToggleListener(this);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.first_setting_container, settingFragment)
                .commit();
        // Both helpers are created here and are then used by onPause, onResume and the toolbar
        // handlers, so setupView must run first.
        rateManager = new RatePrompter(this);
        billingHelper = new AdConsentLoader(this, this);
    }

    @OnClick(R.id.toolbar_done)
    void onUninstallClick() {
        uninstall();
    }

    @OnClick(R.id.toolbar_rate)
    void onRateClick() {
        // Once the app is rated this button does nothing; otherwise rateRequested is set so back
        // will not show the prompt again.
        if (!rateManager.isRated()) {
            rateRequested = true;
            rateManager.show(false);
            rateManager.open();
        }
    }

    @OnClick(R.id.toolbar_ads)
    void onAdsRemove() {
        // The "remove_ad" id passed here is the same value that onPurchaseVerified matches when
        // purchases come back.
        if (billingHelper != null) {
            billingHelper.launchPurchase("remove_ad", null, "inapp");
        }
    }

    private void uninstall() {
        ComponentName adminComponent = new ComponentName(this, AltiDeviceAdminReceiver.class);
        final DevicePolicyManager policyManager = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
        // Without a DevicePolicyManager nothing happens, not even the uninstall prompt.
        if (policyManager != null) {
            // An active device admin blocks uninstalling, so the user first confirms removing it
            // in a dialog; cancel leaves both the admin and the app in place.
            if (policyManager.isAdminActive(adminComponent)) {
                new MaterialDialog.Builder(this)
                        .backgroundColorRes(R.color.white)
                        .content(R.string.deactivate_device_admin)
                        .positiveColorRes(R.color.colorAccent)
                        .negativeColorRes(R.color.colorAccent)
                        .negativeText(android.R.string.cancel)
                        .positiveText(android.R.string.ok)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                // The admin is removed and the uninstall is requested together,
                                // and only from the positive button.
                                policyManager.removeActiveAdmin(adminComponent);
                                launchUninstallIntent();
                            }
                        })
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                            }
                        })
                        .show();
            } else {
                launchUninstallIntent();
            }
        }
    }

    private void launchUninstallIntent() {
        Intent intent = new Intent(Intent.ACTION_DELETE);
        // ACTION_DELETE with a package: URI asks the system to uninstall this app, and the user
        // still confirms it there.
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivity(intent);
    }

    @Override
    protected void onPause() {
        // The prompter pauses before super.onPause and resumes after super.onResume, so it runs
        // only within the resumed span.
        rateManager.pause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        rateManager.resume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the overlay request is handled, and resultCode is ignored because the outcome is
        // read from canDrawOverlays.
        if (requestCode == 102) {
            onOverlayPermissionResult();
        }
    }

    private void onOverlayPermissionResult() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.canDrawOverlays(this)) {
                enableOverlayService();
            } else {
                Logger.log("dev.user, handle after grant, request again");
                // Each return without the permission opens the permission screen again.
                requestOverlayPermission();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The prompt shows only while AssistPrefs allows it and at most once per instance, and the
        // press that shows it does not leave the screen.
        if (AssistPrefs.getInstance().isShowRating() && !rateRequested) {
            rateRequested = true;
            rateManager.show(true);
            rateManager.open();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onAssistiveToggled(boolean enabled) {
        // Turning the service on goes through the permission path, so it may open system settings
        // instead of starting the service at once.
        if (enabled) {
            requestOverlayPermission();
        } else {
            ServiceLauncher.getInstance().stop();
        }
    }

    @Override
    public void onBillingReady() {
        // connect is called only from this callback, after the loader reports that it is ready.
        billingHelper.connect();
    }

    @Override
    public void onPurchasesUpdated(List<g> purchases) {
        // Null or empty lists are skipped, and each element's a() value is handed to
        // onPurchaseVerified.
        if (purchases != null && !purchases.isEmpty()) {
            for (g purchase : purchases) {
                onPurchaseVerified(purchase.a());
            }
        }
    }

    private void onPurchaseVerified(String sku) {
        // Only "remove_ad" has an effect, and any other value passes through the switch with
        // nothing changed.
        switch (sku) {
            case "remove_ad":
                // The ad flag is saved before the banner is hidden, but this screen hides only its
                // own container.
                AssistPrefs.getInstance().setAdEnabled(false);
                hideAds();
                break;
        }
    }

}
