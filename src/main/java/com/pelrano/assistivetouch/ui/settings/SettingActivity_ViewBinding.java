/*
 * Binds SettingActivity's toolbar, its three toolbar image buttons and its ad container from a
 * view hierarchy, and later undoes that binding. The constructor fills the activity's fields by
 * view id and gives each button a ButterKnife debouncing click listener that calls one handler on
 * the activity. unbind clears those fields and removes the listeners, and it may run only once.
 */
package com.pelrano.assistivetouch.ui.settings;

import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelrano.assistivetouch.R;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  /**
   * Kept so unbind can remove the click listener from this view even after the activity's fields
   * have been cleared.
   */
  private View viewToolbarDone;

  private View viewToolbarRate;

  private View viewToolbarAds;

  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    // The view with id toolbar_done becomes uninstallBtn and calls onUninstallClick.
    // findRequiredView throws if the id is absent from source.
    view = Utils.findRequiredView(source, R.id.toolbar_done, "field 'uninstallBtn' and method 'onUninstallClick'");
    target.uninstallBtn = Utils.castView(view, R.id.toolbar_done, "field 'uninstallBtn'", AppCompatImageView.class);
    viewToolbarDone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUninstallClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.toolbar_rate, "field 'rateBtn' and method 'onRateClick'");
    target.rateBtn = Utils.castView(view, R.id.toolbar_rate, "field 'rateBtn'", AppCompatImageView.class);
    viewToolbarRate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRateClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.toolbar_ads, "field 'adBtn' and method 'onAdsRemove'");
    target.adBtn = Utils.castView(view, R.id.toolbar_ads, "field 'adBtn'", AppCompatImageView.class);
    viewToolbarAds = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAdsRemove();
      }
    });
    target.adContainer = Utils.findRequiredViewAsType(source, R.id.layout_ad_container, "field 'adContainer'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    SettingActivity target = this.target;
    // Clearing target first makes a second unbind call fail with this exception instead of
    // touching the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.uninstallBtn = null;
    target.rateBtn = null;
    target.adBtn = null;
    target.adContainer = null;

    // Removing the listeners drops the anonymous classes' captured reference to the activity, so
    // views that outlive the binding no longer hold it.
    viewToolbarDone.setOnClickListener(null);
    viewToolbarDone = null;
    viewToolbarRate.setOnClickListener(null);
    viewToolbarRate = null;
    viewToolbarAds.setOnClickListener(null);
    viewToolbarAds = null;
  }
}
