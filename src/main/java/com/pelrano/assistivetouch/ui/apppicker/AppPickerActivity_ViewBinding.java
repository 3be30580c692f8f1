/*
 * Binds AppPickerActivity's recyclerView to R.id.recycler_view in the given view tree. Utils fails
 * the binding if the view is missing or has the wrong type, and unbind clears the field again.
 */
package com.pelrano.assistivetouch.ui.apppicker;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelrano.assistivetouch.R;

public class AppPickerActivity_ViewBinding implements Unbinder {
    private AppPickerActivity target;

    public AppPickerActivity_ViewBinding(AppPickerActivity target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        AppPickerActivity target = this.target;
        // Because target is nulled on the first unbind, calling unbind a second time throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
    }
}
