/*
 * Fills ActionAdapter.ViewHolder's icon and name fields from the row view by id, throwing if
 * either id is missing. unbind clears both fields.
 */
package com.pelrano.assistivetouch.ui.settings.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelrano.assistivetouch.R;

public class ActionAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ActionAdapter.ViewHolder target;

  public ActionAdapter$ViewHolder_ViewBinding(ActionAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mActionIcon = Utils.findRequiredViewAsType(source, R.id.icAction, "field 'mActionIcon'", ImageView.class);
    target.mActionName = Utils.findRequiredViewAsType(source, R.id.tvActionName, "field 'mActionName'", TextView.class);
  }

  @Override
  public void unbind() {
    ActionAdapter.ViewHolder target = this.target;
    // Because the first call cleared target, a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mActionIcon = null;
    target.mActionName = null;
  }
}
