/*
 * Assigns PanelView's five view fields from views with those ids in the given root, and sends
 * clicks on backBtn to onBackClick through a DebouncingOnClickListener, which drops repeat clicks
 * that arrive before the previous one has been handled. The back button view is also kept in
 * backView so unbind can remove its click listener. unbind nulls every field, and a second call
 * throws IllegalStateException because target is already null.
 */
package com.pelrano.assistivetouch.widget;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelrano.assistivetouch.R;
import com.pelrano.assistivetouch.widget.custom.CircularLayout;

public class PanelView_ViewBinding implements Unbinder {
  private PanelView target;

  private View backView;

  public PanelView_ViewBinding(final PanelView target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.circularLayout = Utils.findRequiredViewAsType(source, R.id.circularLayout, "field 'circularLayout'", CircularLayout.class);
    target.panelLayout = Utils.findRequiredView(source, R.id.top_view_keys_layout, "field 'panelLayout'");
    target.panelContainer = Utils.findRequiredView(source, R.id.panelContainer, "field 'panelContainer'");
    // One lookup serves both the backBtn field and the click binding, and castView then checks
    // that the view is an ImageView.
    View view = Utils.findRequiredView(source, R.id.backBtn, "field 'backBtn' and method 'onBackClick'");
    target.backBtn = Utils.castView(view, R.id.backBtn, "field 'backBtn'", ImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClick();
      }
    });
  }

  @Override
  public void unbind() {
    PanelView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.circularLayout = null;
    target.panelLayout = null;
    target.panelContainer = null;
    target.backBtn = null;

    // Removing the listener drops the anonymous listener's reference to target along with the
    // click binding.
    backView.setOnClickListener(null);
    backView = null;
  }
}
