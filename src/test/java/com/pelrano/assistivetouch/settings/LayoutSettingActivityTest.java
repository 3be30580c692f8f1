/*
 * Covers the panel layout screen and the item-count rules beneath it. The first test edits the
 * main page of the screen's ViewPager: it picks an action for a slot through the action dialog,
 * changes the item count and alpha, and saves. It then checks that the panel shown by the running
 * service reloads with the same layout. The second test calls TouchMenuPrefs.adjustItems directly
 * to pin down the per-page limits, the spacer entries of type 2002 that pad the grid, and that
 * saving counts only real items.
 */
package com.pelrano.assistivetouch.settings;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pelrano.assistivetouch.AppTestBase;
import com.pelrano.assistivetouch.R;
import com.pelrano.assistivetouch.action.PanelItem;
import com.pelrano.assistivetouch.data.AppPreferences;
import com.pelrano.assistivetouch.prefs.TouchMenuPrefs;
import com.pelrano.assistivetouch.service.AssistiveTouchService;
import com.pelrano.assistivetouch.ui.settings.LayoutSettingActivity;
import com.pelrano.assistivetouch.widget.FloatingTouchManager;
import com.pelrano.assistivetouch.widget.PanelView;
import com.pelrano.assistivetouch.widget.TouchMode;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class LayoutSettingActivityTest extends AppTestBase {

    /** A slot takes the dialog's action, the count grows, colour and alpha, save reloads the running panel; reset. */
    @Test
    public void slotTakesActionCountGrowsAndSaveReloadsRunningPanel() {
        ShadowSettings.setCanDrawOverlays(true);
        Robolectric.buildService(AssistiveTouchService.class).create().startCommand(0, 1);
        FloatingTouchManager.getInstance().setTouchMode(TouchMode.MODE_PANEL_MAIN); // the panel once open, then back
        FloatingTouchManager.getInstance().showDot();
        LayoutSettingActivity screen = Robolectric.buildActivity(LayoutSettingActivity.class).setup().get();
        ViewPager pager = screen.findViewById(R.id.panelViewPager);
        // There is one pager page per panel, the main panel and the setting panel.
        assertEquals(2, pager.getAdapter().getCount());
        PanelView main = (PanelView) pager.getChildAt(0).findViewById(R.id.panelView);

        ((ViewGroup) main.findViewById(R.id.circularLayout)).getChildAt(0).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView actions = dialog.findViewById(R.id.rvAction);
        // Idling lets the dialog's RecyclerView lay out its rows before a view holder is looked up
        // by position.
        ShadowLooper.idleMainLooper();
        actions.findViewHolderForAdapterPosition(7).itemView.performClick(); // Wi-Fi, type 8
        // Two increases and one decrease add one item net: six becomes seven. The grid shows seven
        // items as nine cells, because two spacers are added at seven items.
        click(screen, R.id.increaseBtn);
        click(screen, R.id.increaseBtn);
        click(screen, R.id.decreaseBtn);
        RecyclerView grid = main.findViewById(R.id.recycler_view);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(9, grid.getAdapter().getItemCount());

        SeekBar alpha = screen.findViewById(R.id.alphaPicker);
        // A DOWN then UP touch a quarter of the way across drives the bar through its touch
        // tracking. The preview background's alpha is then checked against wherever the bar ended
        // up.
        touch(alpha, MotionEvent.ACTION_DOWN);
        touch(alpha, MotionEvent.ACTION_UP);
        assertEquals(alpha.getProgress(), background(main));
        click(screen, R.id.saveBtn);
        AppPreferences prefs = AppPreferences.getInstance();
        assertEquals(8, prefs.getInt("main_item_type1", 0));
        // The stored count is seven, the real items only, even though the grid holds nine cells.
        assertEquals(7, prefs.getInt("touch_main_num_item", 0));
        assertEquals(alpha.getProgress(), prefs.getInt("PREF_PANEL_ALPHA", 0));

        // Switching to the main panel again makes the service show its panel overlay, which must
        // now carry the saved items and alpha.
        FloatingTouchManager.getInstance().setTouchMode(TouchMode.MODE_PANEL_MAIN);
        PanelView running = overlay(PanelView.class);
        RecyclerView runningGrid = running.findViewById(R.id.recycler_view);
        assertEquals(View.VISIBLE, runningGrid.getVisibility());
        assertEquals(9, runningGrid.getAdapter().getItemCount());
        assertEquals(alpha.getProgress(), background(running));

        pager.setCurrentItem(1, false);
        assertEquals("2/2", ((TextView) screen.findViewById(R.id.tvPageTitle)).getText().toString());
        // The dialog's action list follows the current page: on the setting page it offers the
        // setting choices.
        assertEquals(TouchMenuPrefs.getInstance().getSettingChoices().length, actions.getAdapter().getItemCount());

        click(screen, R.id.resetBtn);
        // After reset the grid is hidden again and the alpha bar returns to 230.
        assertEquals(View.GONE, grid.getVisibility());
        assertEquals(230, alpha.getProgress());
    }

    /** The rules under the count buttons and save: limits per page, spacers at 7 and 8 items, saves skip spacers. */
    @Test
    public void adjustItemsKeepsLimitsAndSpacersAndSaveSkipsSpacers() {
        TouchMenuPrefs prefs = TouchMenuPrefs.getInstance();
        List<PanelItem> main = new ArrayList<>(prefs.getMainItems());
        // Trace for the main page: the default six items plus one gives seven real items and two
        // spacers. Three more adds stop at nine items with no spacers, so nine is the cap. Nine
        // removals stop at a single item, the floor. New slots take type 0.
        prefs.adjustItems(main, 1, TouchMode.MODE_PANEL_MAIN);
        assertEquals(Arrays.asList(23, 6, 3, 1, 2002, 25, 5, 2002, 0), types(main));
        for (int i = 0; i < 3; i++) prefs.adjustItems(main, 1, TouchMode.MODE_PANEL_MAIN);
        assertEquals(Arrays.asList(23, 6, 3, 1, 25, 5, 0, 0, 0), types(main));
        for (int i = 0; i < 9; i++) prefs.adjustItems(main, -1, TouchMode.MODE_PANEL_MAIN);
        assertEquals(Arrays.asList(23), types(main));

        List<PanelItem> setting = new ArrayList<>(prefs.getSettingItems());
        // Setting page: the default five items plus three gives eight real items with one spacer.
        // Seven removals later stop at two items, the setting page's floor.
        for (int i = 0; i < 3; i++) prefs.adjustItems(setting, 1, TouchMode.MODE_PANEL_SETTING);
        assertEquals(Arrays.asList(18, 16, 13, 10, 2002, 8, 17, 0, 0), types(setting));
        prefs.saveSettingItems(setting);
        // Eight is stored, not the nine list entries, and setting_item_type8 holds the last real
        // item (type 0). So the keys are 1-based, the spacer is skipped on save, and reading back
        // rebuilds the same list with its spacer.
        assertEquals(8, AppPreferences.getInstance().getInt("touch_setting_num_item", 0));
        assertEquals(0, AppPreferences.getInstance().getInt("setting_item_type8", -1));
        assertEquals(types(setting), types(prefs.getSettingItems()));
        for (int i = 0; i < 7; i++) prefs.adjustItems(setting, -1, TouchMode.MODE_PANEL_SETTING);
        assertEquals(Arrays.asList(18, 16), types(setting));
    }

    /**
     * Reduces a list to its item types so that whole layouts can be compared with one
     * assertEquals.
     */
    private static List<Integer> types(List<PanelItem> items) {
        List<Integer> types = new ArrayList<>();
        for (PanelItem item : items) types.add(item.getType());
        return types;
    }

    /**
     * Reads the alpha of the panel background's solid colour, which is the value the alpha bar
     * sets.
     */
    private static int background(PanelView panel) {
        GradientDrawable shape = (GradientDrawable) panel.findViewById(R.id.top_view_keys_layout).getBackground();
        return Color.alpha(shape.getColor().getDefaultColor());
    }

    /**
     * Every click is followed by an idle, so work the screen posts to the main looper has run
     * before the next step.
     */
    private static void click(LayoutSettingActivity screen, int id) {
        screen.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        // The event lands a quarter across and halfway down the view, in the view's own
        // coordinates.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, view.getWidth() / 4f, view.getHeight() / 2f, 0));
    }
}
