/*
 * Wires ScreenCapturePreview's three view fields and its back, share and delete click handlers to
 * views found in the layout, then undoes all of it in unbind. The three clickable views are kept
 * so unbind can remove their listeners; unbind must follow the constructor, and calling it twice
 * returns early.
 */
package com.pelrano.assistivetouch.ui.screencapture;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelrano.assistivetouch.R;

public class ScreenCapturePreview_ViewBinding implements Unbinder {
  private ScreenCapturePreview target;

  private View backView;

  private View shareView;

  private View deleteView;

  public ScreenCapturePreview_ViewBinding(final ScreenCapturePreview target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type; the quoted text names
    // the field or method in that message.
    target.mAdContainerLayout = Utils.findRequiredViewAsType(source, R.id.layout_ad_container, "field 'mAdContainerLayout'", ViewGroup.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.imagePreview = Utils.findRequiredViewAsType(source, R.id.imagepreview, "field 'imagePreview'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.toolbar_back, "method 'onBackClick'");
    backView = view;
    // The debouncing listener drops further clicks until the main thread has run the re-enable it
    // posts after a click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.toolbar_share, "method 'onShareClick'");
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShareClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.toolbar_delete, "method 'onDeleteClick'");
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDeleteClick();
      }
    });
  }

  @Override
  public void unbind() {
    ScreenCapturePreview target = this.target;
    if (target == null) {
      return;
    }
    this.target = null;

    target.mAdContainerLayout = null;
    target.mToolbar = null;
    target.imagePreview = null;

    // Clearing listeners drops the anonymous listeners that hold the final target.
    backView.setOnClickListener(null);
    backView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
  }

}
