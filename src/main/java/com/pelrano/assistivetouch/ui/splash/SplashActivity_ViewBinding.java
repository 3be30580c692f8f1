/*
 * Butter Knife binding for SplashActivity. The constructor looks up the ad container and the timer
 * button by id in the given view, casts them into the activity's fields, and unbind nulls those
 * fields again. A second unbind throws IllegalStateException because the first one clears the
 * target.
 */
package com.pelrano.assistivetouch.ui.splash;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelrano.assistivetouch.R;

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    this.target = target;

    target.mAdViewContainer = Utils.findRequiredViewAsType(source, R.id.layout_ad_container, "field 'mAdViewContainer'", ViewGroup.class);
    target.mTvTimer = Utils.findRequiredViewAsType(source, R.id.tvTimer, "field 'mTvTimer'", Button.class);
  }

  @Override
  public void unbind() {
    SplashActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAdViewContainer = null;
    target.mTvTimer = null;
  }
}
