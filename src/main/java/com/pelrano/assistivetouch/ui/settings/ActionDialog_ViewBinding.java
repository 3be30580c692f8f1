package com.pelrano.assistivetouch.ui.settings;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelrano.assistivetouch.R;

public class ActionDialog_ViewBinding implements Unbinder {
    private ActionDialog activity;

    public ActionDialog_ViewBinding(ActionDialog activity, View view) {
        this.activity = activity;
        activity.mRvAction = Utils.findRequiredViewAsType(view, R.id.rvAction, "field 'mRvAction'", RecyclerView.class);
    }

    public void unbind() {
        activity = null;
    }
}
