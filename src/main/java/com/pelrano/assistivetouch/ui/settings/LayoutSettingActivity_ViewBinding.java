/*
 * Fills LayoutSettingActivity's annotated fields from the given root view and wires the increase,
 * decrease, reset and save buttons to their handlers. Each required lookup fails when the id is
 * missing, and typed lookups also fail when the view is of another class, so the layout must
 * contain all of them. Clicks go through DebouncingOnClickListener, which drops a click that
 * arrives before the previous one has been handled. unbind drops the activity and then clears and
 * releases each button in the order they were bound.
 */
package com.pelrano.assistivetouch.ui.settings;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelrano.assistivetouch.R;
import com.pelrano.assistivetouch.widget.custom.ColorPickerSeekBar;

public class LayoutSettingActivity_ViewBinding implements Unbinder {
    private LayoutSettingActivity activity;
    /**
     * The button views are held only so that unbind can remove their listeners.
     */
    private View increaseBtnView;

    private View decreaseBtnView;

    private View resetBtnView;

    private View saveBtnView;

    public LayoutSettingActivity_ViewBinding(final LayoutSettingActivity activity, View view) {
        this.activity = activity;
        activity.mToolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        activity.mPanelViewPager = Utils.findRequiredViewAsType(view, R.id.panelViewPager, "field 'mPanelViewPager'", ViewPager.class);
        activity.mPageTitle = Utils.findRequiredViewAsType(view, R.id.tvPageTitle, "field 'mPageTitle'", TextView.class);
        activity.mPageDesc = Utils.findRequiredViewAsType(view, R.id.tvPageDesc, "field 'mPageDesc'", TextView.class);
        activity.colorPicker = Utils.findRequiredViewAsType(view, R.id.colorPicker, "field 'colorPicker'", ColorPickerSeekBar.class);
        activity.alphaPicker = Utils.findRequiredViewAsType(view, R.id.alphaPicker, "field 'alphaPicker'", ColorPickerSeekBar.class);
        activity.adContainer = Utils.findRequiredViewAsType(view, R.id.layout_ad_container, "field 'adContainer'", ViewGroup.class);
        this.increaseBtnView = Utils.findRequiredView(view, R.id.increaseBtn, "method 'onIncreaseBtnClick'");
        increaseBtnView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onIncreaseBtnClick();
            }
        });
        this.decreaseBtnView = Utils.findRequiredView(view, R.id.decreaseBtn, "method 'onDecreaseBtnClick'");
        decreaseBtnView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onDecreaseBtnClick();
            }
        });
        this.resetBtnView = Utils.findRequiredView(view, R.id.resetBtn, "method 'onResetBtnClick'");
        resetBtnView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onResetBtnClick();
            }
        });
        // This button maps to onSaveClick, so the method name in the description string and the
        // call below must match the activity's method.
        this.saveBtnView = Utils.findRequiredView(view, R.id.saveBtn, "method 'onSaveClick'");
        saveBtnView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onSaveClick();
            }
        });
    }

    /**
     * The listeners are cleared before the fields are nulled, because each view holds a listener
     * that captured the activity.
     */
    public void unbind() {
        activity = null;

        this.increaseBtnView.setOnClickListener(null);
        increaseBtnView = null;

        this.decreaseBtnView.setOnClickListener(null);
        decreaseBtnView = null;

        this.resetBtnView.setOnClickListener(null);
        resetBtnView = null;
        this.saveBtnView.setOnClickListener(null);
        saveBtnView = null;
    }
}
