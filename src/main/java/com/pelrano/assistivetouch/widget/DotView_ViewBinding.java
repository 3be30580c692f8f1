/*
 * Assigns DotView's panelLayout and imageView from the views with those ids in the given root.
 * findRequiredViewAsType fails if either is missing or has the wrong type. unbind clears both
 * fields, and a second call throws IllegalStateException because target is already null.
 */
package com.pelrano.assistivetouch.widget;

import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelrano.assistivetouch.R;

public class DotView_ViewBinding implements Unbinder {
  private DotView target;

  public DotView_ViewBinding(DotView target, View source) {
    this.target = target;

    target.panelLayout = Utils.findRequiredViewAsType(source, R.id.top_view_keys_layout, "field 'panelLayout'", FrameLayout.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", AppCompatImageView.class);
  }

  @Override
  public void unbind() {
    DotView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.panelLayout = null;
    target.imageView = null;
  }
}
