/*
 * Fills IconAdapter.ViewHolder's thumbnail field from the row view by id, throwing if the id is
 * missing. unbind clears the field and can run only once.
 */
package com.pelrano.assistivetouch.ui.settings.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelrano.assistivetouch.R;

public class IconAdapter$ViewHolder_ViewBinding implements Unbinder {
  private IconAdapter.ViewHolder target;

  public IconAdapter$ViewHolder_ViewBinding(IconAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mIcThumb = Utils.findRequiredViewAsType(source, R.id.icThumb, "field 'mIcThumb'", ImageView.class);
  }

  @Override
  public void unbind() {
    IconAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIcThumb = null;
  }
}
