package com.pelrano.assistivetouch.widget;

import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelrano.assistivetouch.R;

public class DotView_ViewBinding implements Unbinder {
  private DotView target;

  /**
   * Binds panelLayout and imageView by id. Both must exist in the dotview layout, since setSize
   * and setColor use them directly.
   */
  public DotView_ViewBinding(DotView target, View source) {
    this.target = target;

    target.panelLayout = Utils.a(source, R.id.top_view_keys_layout, "field 'panelLayout'", FrameLayout.class);
    target.imageView = Utils.a(source, R.id.imageView, "field 'imageView'", AppCompatImageView.class);
  }
}
