/*
 * Connects DotSettingActivity's annotated fields to views in the given root and routes the save
 * and reset buttons to the activity's handlers. Each lookup uses findRequiredViewAsType or
 * findRequiredView, which fail when the view is missing, so the layout must contain every id. The
 * click listeners are DebouncingOnClickListener instances, which drop a click that arrives before
 * the previous one has been handled. The button views are kept as fields so that unbind can detach
 * their listeners and release them along with the activity.
 */
package com.pelrano.assistivetouch.ui.settings;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelrano.assistivetouch.R;
import com.pelrano.assistivetouch.widget.DotView;
import com.pelrano.assistivetouch.widget.custom.ColorPickerSeekBar;

public class DotSettingActivity_ViewBinding implements Unbinder {
    private DotSettingActivity activity;
    private View saveBtnView;
    private View resetBtnView;

    /**
     * activity is final so the anonymous listeners can capture it; they call the package-private
     * handlers directly.
     */
    public DotSettingActivity_ViewBinding(final DotSettingActivity activity, View view) {
        this.activity = activity;
        activity.mToolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        activity.mSbSize = Utils.findRequiredViewAsType(view, R.id.sbSize, "field 'mSbSize'", SeekBar.class);
        activity.colorPicker = Utils.findRequiredViewAsType(view, R.id.colorPicker, "field 'colorPicker'", ColorPickerSeekBar.class);
        activity.alphaPicker = Utils.findRequiredViewAsType(view, R.id.alphaPicker, "field 'alphaPicker'", ColorPickerSeekBar.class);
        activity.dotView = Utils.findRequiredViewAsType(view, R.id.dotView, "field 'dotView'", DotView.class);
        activity.adContainer = Utils.findRequiredViewAsType(view, R.id.layout_ad_container, "field 'adContainer'", ViewGroup.class);
        this.saveBtnView = Utils.findRequiredView(view, R.id.saveBtn, "method 'onSaveBtnClick'");
        saveBtnView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onSaveBtnClick();
            }
        });
        this.resetBtnView = Utils.findRequiredView(view, R.id.resetBtn, "method 'onResetBtnClick'");
        resetBtnView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onResetBtnClick();
            }
        });
    }

    public void unbind() {
        activity = null;

        // Clearing the listener stops the button view from holding a listener that references the
        // activity.
        this.saveBtnView.setOnClickListener(null);
        saveBtnView = null;

        this.resetBtnView.setOnClickListener(null);
        resetBtnView = null;
    }
}
