package com.pelrano.assistivetouch.widget.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelrano.assistivetouch.R;

/**
 * Fills the holder's image and title fields from item_img and item_title in the source view.
 */
public class PanelAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PanelAdapter.ViewHolder target;

  public PanelAdapter$ViewHolder_ViewBinding(PanelAdapter.ViewHolder target, View source) {
    this.target = target;

    target.itemImage = Utils.a(source, R.id.item_img, "field 'itemImage'", ImageView.class);
    target.itemText = Utils.a(source, R.id.item_title, "field 'itemText'", TextView.class);
  }
}
