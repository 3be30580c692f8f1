/*
 * Fills a PanelAdapter.ViewHolder's itemImage and itemText fields from the item_img and item_title
 * views under the given root, and sets them back to null on unbind.
 */
package com.pelrano.assistivetouch.widget.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelrano.assistivetouch.R;

public class PanelAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PanelAdapter.ViewHolder target;

  public PanelAdapter$ViewHolder_ViewBinding(PanelAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when a view is missing or of another type, naming the field in
    // its message.
    target.itemImage = Utils.findRequiredViewAsType(source, R.id.item_img, "field 'itemImage'", ImageView.class);
    target.itemText = Utils.findRequiredViewAsType(source, R.id.item_title, "field 'itemText'", TextView.class);
  }

  @Override
  public void unbind() {
    PanelAdapter.ViewHolder target = this.target;
    // unbind works once; a second call finds target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemImage = null;
    target.itemText = null;
  }
}
