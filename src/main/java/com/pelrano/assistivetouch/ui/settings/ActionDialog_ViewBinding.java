/*
 * Sets ActionDialog's mRvAction to the rvAction RecyclerView in the given root, failing if it is
 * missing or of another type; unbind only drops the dialog reference.
 */
package com.pelrano.assistivetouch.ui.settings;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelrano.assistivetouch.R;

public class ActionDialog_ViewBinding implements Unbinder {
    private ActionDialog dialog;

    public ActionDialog_ViewBinding(ActionDialog dialog, View view) {
        this.dialog = dialog;
        dialog.mRvAction = Utils.findRequiredViewAsType(view, R.id.rvAction, "field 'mRvAction'", RecyclerView.class);
    }

    public void unbind() {
        dialog = null;
    }
}
