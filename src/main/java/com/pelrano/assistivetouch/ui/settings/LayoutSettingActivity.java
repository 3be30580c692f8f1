/*
 * Edits the two touch panels, main and settings, each shown on its own ViewPager page as a
 * PanelView in setting mode, together with a shared panel color and alpha. Tapping a panel slot
 * records its position and opens an ActionDialog whose list matches the current page, and the
 * chosen action replaces that slot. The color and alpha bars preview on both panels at once. Reset
 * restores the defaults and reloads the items, while save writes the color, the alpha and both
 * panels' items and then notifies listeners. Only the pager adapter fills panelViews, so every
 * handler that uses it depends on both pages having been instantiated.
 */
package com.pelrano.assistivetouch.ui.settings;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelrano.assistivetouch.R;
import com.pelrano.assistivetouch.action.PanelItem;
import com.pelrano.assistivetouch.prefs.PanelPrefs;
import com.pelrano.assistivetouch.prefs.TouchMenuPrefs;
import com.pelrano.assistivetouch.ui.base.BaseActivity;
import com.pelrano.assistivetouch.util.AppUtils;
import com.pelrano.assistivetouch.widget.PanelView;
import com.pelrano.assistivetouch.widget.TouchMode;
import com.pelrano.assistivetouch.widget.custom.ColorPickerSeekBar;

public class LayoutSettingActivity extends BaseActivity implements ViewPager.OnPageChangeListener, SeekBar.OnSeekBarChangeListener,
        ActionDialog.OnActionSelectedListener, PanelView.PanelItemListener {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.panelViewPager)
    ViewPager mPanelViewPager;

    @BindView(R.id.tvPageTitle)
    TextView mPageTitle;

    @BindView(R.id.tvPageDesc)
    TextView mPageDesc;

    @BindView(R.id.colorPicker)
    ColorPickerSeekBar colorPicker;

    @BindView(R.id.alphaPicker)
    ColorPickerSeekBar alphaPicker;

    @BindView(R.id.layout_ad_container)
    ViewGroup adContainer;

    private ActionDialog actionDialog;

    private PanelPagerAdapter pagerAdapter;

    /**
     * Indexed by page, with 0 for the main panel and 1 for the settings panel; each entry is set
     * when the adapter instantiates that page and is left in place by destroyItem.
     */
    private PanelView[] panelViews = new PanelView[2];

    /**
     * The length of this array is the page count that getCount returns, so a new page needs a
     * title here and a larger panelViews.
     */
    private int[] pageTitles = new int[]{
            R.string.action_popup,
            R.string.action_devices,
    };

    /**
     * The slot position is captured by onItemSelected and used by onActionSelected once the dialog
     * returns a choice.
     */
    private int pendingPosition;

    /**
     * onPageSelected sets this, and the increase and decrease buttons use it to pick the panel.
     */
    private int currentPage = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_setting_pref_layout);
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
        // The dialog starts with the main choices, and onPageSelected swaps in the setting choices
        // when page 1 is shown.
        actionDialog = new ActionDialog(this, TouchMenuPrefs.getInstance().getMainChoices());
        actionDialog.setListener(this);
        pagerAdapter = new PanelPagerAdapter(this);
        mPanelViewPager.setAdapter(pagerAdapter);
        // This is called by hand because the listener is only added on the next line, so otherwise
        // page 0 would have no title, description or matching dialog list.
        onPageSelected(0);
        mPanelViewPager.addOnPageChangeListener(this);

        colorPicker.init();
        alphaPicker.init();

        // The progress is set before the listeners are attached, and onProgressChanged also
        // ignores changes not made by the user, so restoring the stored values here does not
        // repaint the panels.
        alphaPicker.setProgress(PanelPrefs.getInstance().getPanelAlpha());

        colorPicker.setProgress(PanelPrefs.getInstance().getPanelColorProgress());

        colorPicker.setOnSeekBarChangeListener(this);
        alphaPicker.setOnSeekBarChangeListener(this);
    }


    @Override
    public void onItemSelected(PanelItem item, int position) {
        // items of type 2002 cannot be replaced
        if (item.getType() == 2002) return;
        // The position is stored before the dialog is shown because the choice only arrives later,
        // through onActionSelected.
        pendingPosition = position;
        actionDialog.show();
    }

    @Override
    public void onActionSelected(Object item, int position) {
        if (item instanceof PanelItem) {
            // The target panel follows the pager's current item rather than currentPage, although
            // both track the selected page.
            if (mPanelViewPager.getCurrentItem() == 0) {
                panelViews[0].replaceItem(pendingPosition, ((PanelItem) item).getType());
            } else {
                panelViews[1].replaceItem(pendingPosition, ((PanelItem) item).getType());
            }
        }
    }

    @Override
    public void onItemLongSelected(PanelItem item, int position) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The counter is 1-based, so position 1 of 2 pages reads "2/2".
        mPageTitle.setText((position + 1) + "/" + pagerAdapter.getCount());
        mPageDesc.setText(pageTitles[position]);
        currentPage = position;
        if (position == 0) {
            // This keeps the dialog's list in step with the page, so a slot on the settings panel
            // is offered the setting choices.
            actionDialog.setActions(TouchMenuPrefs.getInstance().getMainChoices());
        } else {
            actionDialog.setActions(TouchMenuPrefs.getInstance().getSettingChoices());
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @OnClick(R.id.increaseBtn)
    void onIncreaseBtnClick() {
        if (currentPage == 0) {
            // The adjustment is +1 here and -1 in onDecreaseBtnClick, and this class applies no
            // bounds of its own.
            panelViews[0].adjustItems(1);
        } else {
            panelViews[1].adjustItems(1);
        }
    }

    @OnClick(R.id.decreaseBtn)
    void onDecreaseBtnClick() {
        if (currentPage == 0) {
            panelViews[0].adjustItems(-1);
        } else {
            panelViews[1].adjustItems(-1);
        }
    }

    @OnClick(R.id.resetBtn)
    void onResetBtnClick() {
        // The panels are colored directly because the setProgress calls below are not user
        // changes, and onProgressChanged ignores them.
        panelViews[0].setColor(PanelPrefs.getInstance().getDefaultColor());
        panelViews[1].setColor(PanelPrefs.getInstance().getDefaultColor());
        panelViews[0].setAlpha(PanelPrefs.getInstance().getDefaultAlpha());
        panelViews[1].setAlpha(PanelPrefs.getInstance().getDefaultAlpha());

        colorPicker.setProgress(PanelPrefs.getInstance().getDefaultColorProgress());
        alphaPicker.setProgress(PanelPrefs.getInstance().getDefaultAlpha());

        // Nothing in this method writes PanelPrefs, so the reset colors and items stay unsaved
        // until save is tapped.
        panelViews[0].reloadItems();
        panelViews[1].reloadItems();
    }

    @OnClick(R.id.saveBtn)
    void onSaveClick() {
        Toast.makeText(this, R.string.saving, Toast.LENGTH_SHORT).show();

        PanelPrefs panelPrefs = PanelPrefs.getInstance();
        // Both the resolved color and the bar position are stored; setupView restores the color
        // bar from the position.
        panelPrefs.setPanelColor(colorPicker.getColor());
        panelPrefs.setPanelColorProgress(colorPicker.getProgress());
        panelPrefs.setPanelAlpha(alphaPicker.getProgress());
        // The color change is announced first, and the TouchMenuPrefs notification comes last,
        // after both panels have saved their items.
        panelPrefs.notifyPanelColorChanged();
        panelViews[0].saveItems();
        panelViews[1].saveItems();
        TouchMenuPrefs.getInstance().notifyListener();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // setProgress calls made in code, from setupView and from reset, are skipped, so only a
        // drag repaints the panels.
        if (!fromUser) return;
        if (seekBar == colorPicker) {
            panelViews[0].setColor(colorPicker.getColor());
            panelViews[1].setColor(colorPicker.getColor());
        } else if (seekBar == alphaPicker) {
            // The panels receive the raw alpha progress, the same value that onSaveClick stores as
            // the panel alpha.
            panelViews[0].setAlpha(alphaPicker.getProgress());
            panelViews[1].setAlpha(alphaPicker.getProgress());
        }

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    private class PanelPagerAdapter extends PagerAdapter {

        private Context context;

        public PanelPagerAdapter(Context context) {
            this.context = context;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The view is inflated with attachToRoot false and added to the container by hand
            // further down, as instantiateItem must do.
            View view = LayoutInflater.from(context).inflate(R.layout.layout_panel_view, container, false);
            // Each instantiation overwrites the slot, so after a page is recreated the array
            // refers to the new PanelView.
            panelViews[position] = view.findViewById(R.id.panelView);
            panelViews[position].setPanelItemListener(LayoutSettingActivity.this);
            // setSettingMode runs before switchMode; page 0 gets the main panel mode and every
            // other page gets the setting mode.
            panelViews[position].setSettingMode(true);
            if (position == 0) {
                panelViews[position].switchMode(TouchMode.MODE_PANEL_MAIN, true);
            } else {
                panelViews[position].switchMode(TouchMode.MODE_PANEL_SETTING, true);
            }
            container.addView(view);
            return view;
        }

        @Override
        public int getCount() {
            return pageTitles.length;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only the view is removed, and its panelViews entry stays until the page is
            // instantiated again.
            container.removeView(((View) object));
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so an identity comparison
            // is enough.
            return view == object;
        }
    }
}
