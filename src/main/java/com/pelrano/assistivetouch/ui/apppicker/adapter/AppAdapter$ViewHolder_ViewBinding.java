/*
 * Copies the row's image and title views out of an inflated app-list item into the holder's
 * fields, and clears them on unbind. Unbind nulls its own target before the fields, so a second
 * call returns at the null check and does nothing.
 */
package com.pelrano.assistivetouch.ui.apppicker.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelrano.assistivetouch.R;

public class AppAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AppAdapter.ViewHolder target;

  public AppAdapter$ViewHolder_ViewBinding(AppAdapter.ViewHolder target, View source) {
    this.target = target;

    target.itemImage = Utils.findRequiredViewAsType(source, R.id.item_img, "field 'itemImage'", ImageView.class);
    target.itemText = Utils.findRequiredViewAsType(source, R.id.item_title, "field 'itemText'", TextView.class);
  }

  @Override
  public void unbind() {
    AppAdapter.ViewHolder target = this.target;
    if (target == null) {
      return;
    }
    this.target = null;

    target.itemImage = null;
    target.itemText = null;
  }

}
