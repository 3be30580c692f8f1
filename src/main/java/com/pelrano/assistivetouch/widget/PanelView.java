/*
 * An overlay panel that shows the current panel items as a three-column grid when there are more
 * than six, or in a circle otherwise, and reports taps and long presses to a PanelItemListener.
 * The shared items list is filled according to the current TouchMode by switchMode, reloadItems,
 * replaceItem or adjustItems, and each of these ends in refreshItems, which picks the container.
 * Once setEnable(true) registers the panel with PanelPrefs and TouchMenuPrefs, their callbacks
 * recolor the background or rebuild the main list. The back key and touches outside the hit
 * rectangle both go to the BackKeyListener. onViewReady has to run before the other methods,
 * because it creates the background and the items list they use.
 */
package com.pelrano.assistivetouch.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelrano.assistivetouch.MvpApp;
import com.pelrano.assistivetouch.R;
import com.pelrano.assistivetouch.action.PanelItem;
import com.pelrano.assistivetouch.util.AppUtils;
import com.pelrano.assistivetouch.prefs.PanelPrefs;
import com.pelrano.assistivetouch.prefs.TouchMenuPrefs;
import com.pelrano.assistivetouch.ui.base.BaseRecyclerAdapter;
import com.pelrano.assistivetouch.widget.adapter.PanelAdapter;
import com.pelrano.assistivetouch.widget.custom.CircularLayout;

import java.util.ArrayList;
import java.util.List;

public class PanelView extends BaseWindowView implements TouchMenuPrefs.ItemsChangeListener, PanelPrefs.PanelChangeListener, BaseRecyclerAdapter.OnItemClickListener, BaseRecyclerAdapter.OnItemLongClickListener {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.circularLayout)
    CircularLayout circularLayout;

    @BindView(R.id.top_view_keys_layout)
    View panelLayout;

    @BindView(R.id.panelContainer)
    View panelContainer;
    
    @BindView(R.id.backBtn)
    ImageView backBtn;

    /**
     * A rounded rectangle created in onViewReady. updateBackground recolors it and sets it on
     * panelLayout.
     */
    private GradientDrawable background;
    private int color;
    private int alpha;

    /**
     * Starts as MODE_DOTVIEW, which none of the switches below handle, so the first
     * setMode(MODE_PANEL_MAIN) in onViewReady is not skipped as a repeat.
     */
    private TouchMode mode = TouchMode.MODE_DOTVIEW;
    /**
     * When true, the adapter and the circle are built in setting mode, and the back button is not
     * made visible for the setting and favorite modes.
     */
    private boolean settingMode = false;

    PanelAdapter adapter;
    List<PanelItem> items;
    ViewGroup currentContainer;

    BackKeyListener backKeyListener;

    public PanelView(Context context) {
        super(context);
    }

    public PanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PanelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void setupLayoutParams() {
        layoutParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        layoutParams.gravity = Gravity.TOP;

        // The center-alignment flag is read from isPanelFixPosition; onPanelPositionChanged
        // reads it again.
        centerAligned = PanelPrefs.getInstance().isPanelFixPosition();
    }

    @Override
    public void onChanged() {
        // A change to the items in TouchMenuPrefs rebuilds the main list with force, even when
        // main mode is already current.
        switchMode(TouchMode.MODE_PANEL_MAIN, true);
    }

    @Override
    public void onPanelColorChanged() {
        color = PanelPrefs.getInstance().getPanelColor();
        alpha = PanelPrefs.getInstance().getPanelAlpha();
        updateBackground();
    }

    @Override
    public void onPanelPositionChanged() {
        centerAligned = PanelPrefs.getInstance().isPanelFixPosition();
    }

    @OnClick(R.id.backBtn)
    void onBackClick(){
        if (itemListener!=null){
            // Reports an item of type 9 with position -1, because it does not come from the list.
            itemListener.onItemSelected(PanelItem.createItem(9), -1);
        }
    }

    public void setEnable(boolean enable){
        if (enable){
            // Only enabling does anything, and setEnable(false) leaves both listeners registered.
            PanelPrefs.getInstance().setListener(this);
            TouchMenuPrefs.getInstance().setListener(this);
        }
    }

    public void setColor(int color){
        this.color = color;
        updateBackground();
    }

    public void setAlpha(int alpha){
        this.alpha = alpha;
        updateBackground();
    }

    /**
     * Example: alpha 0x80 with opaque black 0xFF000000 gives 0x80000000.
     */
    private void updateBackground(){
        // alpha replaces the color's top byte
        background.setColor(color & ((alpha<<24)|0x00FFFFFF));
        panelLayout.setBackground(background);
    }

    public void replaceItem(int position, int type){
        // The new item takes over the stored position of the item it replaces, so only the type in
        // that slot changes.
        PanelItem panelItem = PanelItem.createItem(type);
        panelItem.setPosition(items.get(position).getPosition());
        items.set(position, panelItem);
        refreshItems();
    }

    private void refreshItems(){
        // Seven or more items use the grid, and six or fewer use the circle.
        if (items.size()>6) showAsGrid(items);
        else showAsCircle(items);
    }

    /**
     * Loads the choice lists, not the lists switchMode shows. In any mode other than main or
     * setting the list is left empty.
     */
    public void reloadItems(){
        items.clear();
        switch (mode){
            case MODE_PANEL_MAIN:
                items.addAll(TouchMenuPrefs.getInstance().getMainChoiceItems());
                break;
            case MODE_PANEL_SETTING:
                items.addAll(TouchMenuPrefs.getInstance().getSettingChoiceItems());
                break;
        }
        refreshItems();
    }

    /**
     * Writes the current list back for main or setting mode only, and other modes save nothing.
     */
    public void saveItems(){
        switch (mode){
            case MODE_PANEL_MAIN:
                TouchMenuPrefs.getInstance().saveMainItems(items);
                break;
            case MODE_PANEL_SETTING:
                TouchMenuPrefs.getInstance().saveSettingItems(items);
                break;
        }
    }

    public void adjustItems(int adjustVal){
        // adjustItems edits items in place; refreshItems then redraws.
        TouchMenuPrefs.getInstance().adjustItems(items, adjustVal, mode);
        refreshItems();
    }

    @Override
    protected void onViewReady() {
        // The background and the items list must exist before updateBackground and setMode, which
        // use them.
        background = new GradientDrawable();
        background.setShape(GradientDrawable.RECTANGLE);
        background.setColor(Color.BLACK);
        background.setCornerRadius(40);
        items = new ArrayList<>();
        color = PanelPrefs.getInstance().getPanelColor();
        alpha = PanelPrefs.getInstance().getPanelAlpha();
        updateBackground();
        setMode(TouchMode.MODE_PANEL_MAIN);
        
        recyclerView.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Passes back-key down events to backKeyListener but returns false, so the event
                // continues to other handlers.
                if(event.getKeyCode()==KeyEvent.KEYCODE_BACK && event.getAction()== KeyEvent.ACTION_DOWN){
                    if (backKeyListener!=null) backKeyListener.onBackPressed();
                }
                return false;
            }
        });
        innerView = panelLayout;
        // The circular layout reports to the same onItemClick and onItemLongClick as the grid
        // adapter, so listeners work the same way for both layouts.
        circularLayout.setOnRecycleViewItemClickListener(this);
        circularLayout.setOnRecycleViewItemLongClickListener(this);
    }

    public void setSettingMode(boolean mode){
        settingMode = mode;
    }

    public void setMode(TouchMode mode) {
        switchMode(mode, false);
    }

    public void refreshMode(){
        switchMode(mode, true);
    }

    public void switchMode(TouchMode mode, boolean force) {
        // Without force, switching to the current mode does nothing. setMode passes false, while
        // refreshMode and onChanged pass true.
        if (!force && this.mode == mode) return;
        this.mode = mode;
        items.clear();
        switch (mode) {
            case MODE_PANEL_MAIN:
                backBtn.setVisibility(GONE);
                items.addAll(TouchMenuPrefs.getInstance().getMainItems());
                break;
            case MODE_PANEL_SETTING:
                items.addAll(TouchMenuPrefs.getInstance().getSettingItems());
                // The back button is shown only outside setting mode, and this switch hides it
                // again only in main mode.
                if (!settingMode) backBtn.setVisibility(VISIBLE);
                break;
            case MODE_PANEL_FAVORITE:
                items.addAll(TouchMenuPrefs.getInstance().getFavorItems());
                if (!settingMode) backBtn.setVisibility(VISIBLE);
                break;
        }
        refreshItems();
        this.mode = mode;
    }
    
    private void showAsGrid(List<PanelItem> items) {
        circularLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        currentContainer = recyclerView;
        // A new adapter is built on each call, so it takes the settingMode value in effect at that
        // moment.
        adapter = new PanelAdapter(context, items, settingMode);
        adapter.setOnItemClickListener(this);
        adapter.setOnItemLongClickListener(this);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        recyclerView.setAdapter(adapter);
    }

    private void showAsCircle(List<PanelItem> items) {
        recyclerView.setVisibility(View.GONE);
        circularLayout.setVisibility(View.VISIBLE);
        circularLayout.setSettingMode(settingMode);
        currentContainer = circularLayout;
        // Capacity and angle are set before the items, so the layout is sized for them when they
        // arrive.
        circularLayout.setCapacity(items.size());
        // Each item gets 360/size degrees. For example, 5 items give 72; an empty list gives an
        // infinite angle, as setCapacity does, rather than throwing.
        circularLayout.setAngle(360d/items.size());
        circularLayout.setPanelItem(items);
    }

    PanelItemListener itemListener;
    public void setPanelItemListener(PanelItemListener itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    public void onItemClick(BaseRecyclerAdapter parent, Object child, int position) {
        if (itemListener!=null){
            itemListener.onItemSelected((PanelItem) child, position);
        }
    }

    @Override
    public void onItemLongClick(BaseRecyclerAdapter parent, Object child, int position) {
        if (itemListener!=null){
            itemListener.onItemLongSelected((PanelItem) child, position);
        }
    }

    public interface PanelItemListener{
        void onItemSelected(PanelItem item, int position);
        void onItemLongSelected(PanelItem item, int position);
    }

    public interface BackKeyListener{
       void onBackPressed();
    }

    public void playZoomIn() {
        Animation animation = AnimationUtils.loadAnimation(MvpApp.getContext(), R.anim.zoom_in_fast);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationStart(Animation animation) {

            }
        });
        panelContainer.startAnimation(animation);
    }

    boolean centerAligned;
    /**
     * Places the panel vertically. With centerAligned, position is ignored and half the screen
     * height is used, for example 960 on a 1920-pixel screen. Then half of edgeOffset is
     * subtracted, and the result is clamped into screenBounds before refresh applies it.
     */
    public void positionAt(int position) {
        int yPos = position;
        if (centerAligned){
            yPos = AppUtils.getScreenHeight()/2;
        }
        yPos = yPos - edgeOffset/2;
        layoutParams.y = Math.min(Math.max(screenBounds.top, yPos), screenBounds.bottom);
        refresh();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        // Reacts on ACTION_DOWN only and consumes it, so a focused child does not handle it again.
        if(keyEvent.getKeyCode()==KeyEvent.KEYCODE_BACK && keyEvent.getAction()== KeyEvent.ACTION_DOWN){
            if (backKeyListener!=null) backKeyListener.onBackPressed();
            return true;
        }
        return super.dispatchKeyEvent(keyEvent);
    }

    public void setBackKeyListener(BackKeyListener backKeyListener) {
        this.backKeyListener = backKeyListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        Rect rect = new Rect();
        getHitRect(rect);
        // Only while the panel is visible, a touch outside the hit rectangle is handled like the
        // back key, and the event still goes on to super.
        if (getVisibility()==VISIBLE && !rect.contains((int)motionEvent.getX(), (int)motionEvent.getY())){
            if (backKeyListener!=null) backKeyListener.onBackPressed();
        }
        return super.onTouchEvent(motionEvent);
    }

    @Override
    protected int getDimenId() {
        return R.dimen.panel_layout_size;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.panel_view;
    }
}
