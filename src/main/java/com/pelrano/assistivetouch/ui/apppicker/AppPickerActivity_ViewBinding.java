package com.pelrano.assistivetouch.ui.apppicker;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.a.b;

import com.pelrano.assistivetouch.R;

public class AppPickerActivity_ViewBinding implements Unbinder {
    private AppPickerActivity target;

    public AppPickerActivity_ViewBinding(AppPickerActivity target, View source) {
        this.target = target;

        // Looks up recycler_view inside source. The string names the field for error messages.
        target.recyclerView = b.a(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    }
}
