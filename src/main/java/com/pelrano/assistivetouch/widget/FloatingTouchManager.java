/*
 * Single coordinator for the floating dot and its panel: it owns one DotView, one PanelView and a
 * SensorHelper, and receives panel clicks, long clicks and back presses as their listener. Mode
 * changes go through setTouchMode, which compares against the stored touchMode and shows,
 * dismisses or positions the two views to match. start must run before the other methods, because
 * the views and the sensor helper are only created there. Panel item clicks either switch the
 * panel to another mode or run the item's handler, and may then fall back to the dot.
 */
package com.pelrano.assistivetouch.widget;

import android.content.Context;
import android.content.DialogInterface;

import com.pelrano.assistivetouch.MvpApp;
import com.pelrano.assistivetouch.action.PanelItem;
import com.pelrano.assistivetouch.permission.helper.ItemValidator;
import com.pelrano.assistivetouch.util.AppUtils;
import com.pelrano.assistivetouch.util.Logger;
import com.pelrano.assistivetouch.util.SensorHelper;
import com.pelrano.assistivetouch.util.SensorHelper.SensorCallback;
import com.pelrano.assistivetouch.prefs.AssistPrefs;

public class FloatingTouchManager implements DialogInterface.OnCancelListener, SensorCallback,
        PanelView.BackKeyListener, PanelView.PanelItemListener {

    private static FloatingTouchManager instance;
    private Context context;

    private SensorHelper sensorHelper;

    private TouchMode touchMode;

    private DotView dotView;

    private PanelView panelView;

    private FloatingTouchManager(Context context) {
        this.context = context;
        touchMode = TouchMode.MODE_NONE;
    }

    /**
     * Created lazily with the application context; synchronized so concurrent first calls build
     * only one instance.
     */
    public static synchronized FloatingTouchManager getInstance() {
        if (instance == null) {
            instance = new FloatingTouchManager(MvpApp.getContext());
        }
        return instance;
    }

    public void start() {
        createViews();
        // touchMode starts as MODE_NONE, so this call is a real change and shows the dot.
        setTouchMode(TouchMode.MODE_DOTVIEW);
    }

    private void createViews() {
        dotView = new DotView(context);
        dotView.setEnable(true);

        panelView = new PanelView(context);
        panelView.setPanelItemListener(this);
        panelView.setBackKeyListener(this);
        panelView.setEnable(true);

        sensorHelper = new SensorHelper(context);
        sensorHelper.setCallback(this);
        sensorHelper.start();
    }

    public void setTouchMode(TouchMode touchMode) {
        // Asking for the current mode again returns here, so none of the show or dismiss calls
        // below repeat.
        if (this.touchMode == touchMode) {
            return;
        }
        Logger.log("dev.log setTouchMode " + touchMode);
        this.touchMode = touchMode;
        switch (touchMode) {
            case MODE_NONE:
                dotView.dismiss();
                panelView.dismiss();
                break;
            case MODE_DOTVIEW:
                panelView.dismiss();
                dotView.refresh();
                break;
            case MODE_PANEL_FAVORITE:
                panelView.setMode(TouchMode.MODE_PANEL_FAVORITE);
                // positionAt reads the dot's Y while the dot is still shown; the dot is dismissed
                // only afterwards.
                panelView.positionAt(dotView.getPosY());
                dotView.dismiss();
                break;
            case MODE_PANEL_MAIN:
            // The setting mode falls through and also puts the panel into MODE_PANEL_MAIN.
            case MODE_PANEL_SETTING:
                panelView.setMode(TouchMode.MODE_PANEL_MAIN);
                panelView.positionAt(dotView.getPosY());
                dotView.dismiss();
                break;
        }
    }

    public void showPanel() {
        setTouchMode(TouchMode.MODE_PANEL_FAVORITE);
        // refreshMode runs even when the panel was already in favorite mode and setTouchMode
        // returned early.
        panelView.refreshMode();
    }

    public void hideAll() {
        // The views are removed directly because setTouchMode(MODE_NONE) does nothing when the
        // mode is already MODE_NONE.
        dotView.removeView();
        panelView.removeView();
        setTouchMode(TouchMode.MODE_NONE);
    }

    public void destroy() {
        hideAll();
        // sensorHelper stays null until start has run.
        if (sensorHelper != null) {
            sensorHelper.stop();
        }
    }

    public void disable() {
        setTouchMode(TouchMode.MODE_NONE);
    }

    public void showDot() {
        setTouchMode(TouchMode.MODE_DOTVIEW);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        setTouchMode(TouchMode.MODE_DOTVIEW);
    }

    @Override
    public void onPrimaryAction() {
        // Only leaves a panel mode; in the dot or hidden state it does nothing.
        if (touchMode != TouchMode.MODE_NONE && touchMode != TouchMode.MODE_DOTVIEW) {
            showDot();
        }
    }

    @Override
    public void onSecondaryAction() {

    }

    @Override
    public void onItemSelected(PanelItem menuItem, int position) {
        if (AssistPrefs.getInstance().isVibrateEnabled()) {
            AppUtils.vibrate();
        }
        boolean permitted;
        // An item with no permission list counts as permitted.
        if (menuItem.getPermissions() != null && !ItemValidator.hasPermissions(menuItem.getPermissions())) {
            permitted = false;
        } else {
            permitted = true;
        }

        // A missing permission returns to the dot, but the switch below still runs for the item.
        if (!permitted) {
            resetToDot();
        }

        Logger.log("dev.log onPanelItem click " + menuItem.getType());
        switch (menuItem.getType()) {
            // Types 5, 6 and 9 only switch the panel to another mode with a zoom-in animation;
            // every other type runs the item's own click handler.
            case 5:
                panelView.setMode(TouchMode.MODE_PANEL_FAVORITE);
                panelView.playZoomIn();
                break;
            case 6:
                panelView.setMode(TouchMode.MODE_PANEL_SETTING);
                panelView.playZoomIn();
                break;
            case 9:
                panelView.setMode(TouchMode.MODE_PANEL_MAIN);
                panelView.playZoomIn();
                break;
            default:
                menuItem.handleClick();
                break;
        }

        menuItem.refresh();
        // An item that reports itself clickable sends the view back to the dot after the click;
        // otherwise the panel stays as it is.
        if (menuItem.isClickable()) {
            resetToDot();
        }
    }

    @Override
    public void onItemLongSelected(PanelItem menuItem, int position) {
        if (AssistPrefs.getInstance().isVibrateEnabled()) {
            AppUtils.vibrate();
        }

        menuItem.handleLongClick();
        // Same rule as for clicks: a long-clickable item returns the view to the dot afterwards.
        if (menuItem.isLongClickable()) {
            resetToDot();
        }
    }

    private void resetToDot() {
        showDot();
    }

    @Override
    public void onBackPressed() {
        showDot();
    }

    public void setPosition(int positionId) {
        // Both views get the same anchor mode, so their screen bounds are recomputed together.
        dotView.setAnchorMode(positionId);
        panelView.setAnchorMode(positionId);
    }

    /**
     * Pausing hides both views; resuming shows the dot even if a panel was open before.
     */
    public void setPaused(boolean paused) {
        Logger.log("dev.log setPause = " + paused);
        if (paused) {
            setTouchMode(TouchMode.MODE_NONE);
        } else {
            setTouchMode(TouchMode.MODE_DOTVIEW);
        }
    }
}
