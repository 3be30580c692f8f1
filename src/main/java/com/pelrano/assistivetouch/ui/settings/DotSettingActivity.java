/*
 * Lets the user set the floating dot's size, color and transparency with three seek bars, previews
 * each change live on a DotView, and writes to DotPrefs only when save is tapped. onCreate
 * inflates and binds the layout, and setupView then wires the listeners and loads the stored
 * values. Setting that progress fires onProgressChanged, which paints the preview. Reset only
 * moves the bars to the stored maximum size and alpha and the minimum color position, so nothing
 * is saved until save is tapped.
 */
package com.pelrano.assistivetouch.ui.settings;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelrano.assistivetouch.R;
import com.pelrano.assistivetouch.prefs.DotPrefs;
import com.pelrano.assistivetouch.ui.base.BaseActivity;
import com.pelrano.assistivetouch.util.AppUtils;
import com.pelrano.assistivetouch.widget.DotView;
import com.pelrano.assistivetouch.widget.custom.ColorPickerSeekBar;

public class DotSettingActivity extends BaseActivity implements SeekBar.OnSeekBarChangeListener {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.sbSize)
    SeekBar mSbSize;

    @BindView(R.id.colorPicker)
    ColorPickerSeekBar colorPicker;

    @BindView(R.id.alphaPicker)
    ColorPickerSeekBar alphaPicker;

    @BindView(R.id.dotView)
    DotView dotView;

    @BindView(R.id.layout_ad_container)
    ViewGroup adContainer;

    private DotPrefs dotPreferences = DotPrefs.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_setting_pref_display);
        ButterKnife.bind(this);
        setupView();
        setupAds();
    }

    private void setupAds() {
        loadAd(adContainer, "YOUR_FB_PLACEMENT_ID", "ca-app-pub-XXXXXXXXXXXXXXXX/NNNNNNNNNN", 2);
    }

    @Override
    protected void setupView() {
        setSupportActionBar(mToolbar);
        AppUtils.setBackClickListener(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The listeners are attached before loadSettings sets the progress, so the initial values
        // reach the preview through onProgressChanged.
        mSbSize.setOnSeekBarChangeListener(this);
        colorPicker.setOnSeekBarChangeListener(this);
        alphaPicker.setOnSeekBarChangeListener(this);

        alphaPicker.init();
        colorPicker.init();

        // Size progress runs from 0 to 150 and is offset by 50, giving dot sizes of 50 to 200; a
        // stored size of 80 becomes progress 30.
        mSbSize.setMax(150);
        loadSettings();
    }

    void loadSettings() {
        int colorProgress = dotPreferences.getColorProgress();
        mSbSize.setProgress(dotPreferences.getDotSize() - 50);
        colorPicker.setProgress(colorProgress);
        alphaPicker.setProgress(dotPreferences.getDotAlpha());
    }

    void resetSettings() {
        mSbSize.setProgress(dotPreferences.getMaxDotSize() - 50);
        colorPicker.setProgress(dotPreferences.getMinColorProgress());
        alphaPicker.setProgress(dotPreferences.getMaxDotAlpha());
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (seekBar == colorPicker) {
            dotView.setColor(colorPicker.getColor());
        } else if (seekBar == alphaPicker) {
            // Alpha is the progress as a fraction of the bar's max: progress 50 on a max of 100
            // gives 0.5.
            dotView.setAlpha(progress * 1.0F / seekBar.getMax());
        } else if (seekBar == mSbSize) {
            dotView.setSize(progress + 50);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @OnClick(R.id.saveBtn)
    void onSaveBtnClick() {
        Toast.makeText(this, R.string.saving, Toast.LENGTH_SHORT).show();
        // The color is saved both as the resolved color and as the bar position, because
        // loadSettings restores the bar from the position.
        dotPreferences.setDotColor(colorPicker.getColor());
        dotPreferences.setColorProgress(colorPicker.getProgress());
        dotPreferences.setDotAlpha(alphaPicker.getProgress());
        dotPreferences.setDotSize(mSbSize.getProgress() + 50);
        // notifyListener runs after all the setters, so listeners see the complete new set of
        // values.
        dotPreferences.notifyListener();
    }

    @OnClick(R.id.resetBtn)
    void onResetBtnClick() {
        resetSettings();
    }

}
