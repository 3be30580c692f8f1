/*
 * The floating overlay is tested end to end. ServiceLauncher starts AssistiveTouchService, which
 * adds the dot window; synthetic touch events on the dot make taps, double taps, long presses and
 * drags; and the panel window replaces the dot. The helpers share the paused main looper: event
 * times come from SystemClock.uptimeMillis, which only idle advances, so the idle calls between
 * events set every gesture's timing. Later tests cover the preference rules (landscape pause,
 * fullscreen hiding, vibration, how the item count decides the layout) and CircularLayout's
 * geometry.
 */
package com.pelrano.assistivetouch.overlay;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.os.Vibrator;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.pelrano.assistivetouch.AppTestBase;
import com.pelrano.assistivetouch.R;
import com.pelrano.assistivetouch.action.PanelItem;
import com.pelrano.assistivetouch.control.ServiceLauncher;
import com.pelrano.assistivetouch.prefs.AssistPrefs;
import com.pelrano.assistivetouch.prefs.DotPrefs;
import com.pelrano.assistivetouch.prefs.PanelPrefs;
import com.pelrano.assistivetouch.prefs.TouchMenuPrefs;
import com.pelrano.assistivetouch.service.AssistiveTouchService;
import com.pelrano.assistivetouch.util.AppUtils;
import com.pelrano.assistivetouch.widget.DotView;
import com.pelrano.assistivetouch.widget.PanelView;
import com.pelrano.assistivetouch.widget.custom.CircularLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

/** The overlay: the dot, its gestures, the panel and its pages; then their rules. */
public class OverlayTest extends AppTestBase {

    private final Application app = RuntimeEnvironment.getApplication();
    private final SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
    /**
     * Set by start; the landscape test uses it to deliver configuration changes.
     */
    private AssistiveTouchService service;

    /** Starts the service as the settings switch does, on a device with an accelerometer. */
    private DotView start() {
        // The accelerometer is added before the service starts so a shake listener can register;
        // the shake test later sends events to it.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        ServiceLauncher.getInstance().start();
        // The launcher only queues the start intent; the test builds and starts the service from
        // it.
        Intent intent = shadowOf(app).getNextStartedService();
        service = Robolectric.buildService(AssistiveTouchService.class, intent).create().startCommand(0, 1).get();
        // Runs posted work so the dot window exists before it is looked up.
        idle(0);
        return overlay(DotView.class);
    }

    private static void idle(long ms) {
        // Advances the paused main looper's clock by ms and runs everything that falls due.
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    private static void touch(View view, int action, long downTime, float x, float y) {
        // Every event of one gesture shares downTime; the event time is the current looper clock.
        view.dispatchTouchEvent(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    /** Down, moves every 20 ms, up: a tap when the end is the start; pressMs before the first move. */
    private static void press(View dot, long pressMs, float toX, float toY) {
        // All gestures start at (20, 300).
        long down = SystemClock.uptimeMillis();
        touch(dot, MotionEvent.ACTION_DOWN, down, 20, 300);
        idle(pressMs);
        // The loop is skipped when the target is the start point, which gives a tap. Otherwise it
        // makes four moves at quarter steps; for example, a target x of 620 passes 170, 320, 470
        // and 620.
        for (int i = 1; i <= 4 && (toX != 20 || toY != 300); i++) {
            idle(20);
            touch(dot, MotionEvent.ACTION_MOVE, down, 20 + (toX - 20) * i / 4, 300 + (toY - 300) * i / 4);
        }
        touch(dot, MotionEvent.ACTION_UP, down, toX, toY);
    }

    private PanelView tapOpensPanel(View dot) {
        press(dot, 50, 20, 300);
        // Waiting out the double-tap timeout confirms a single tap, after which the panel replaces
        // the dot.
        idle(ViewConfiguration.getDoubleTapTimeout());
        assertNull(overlay(DotView.class));
        return overlay(PanelView.class);
    }

    private static int x(View window) {
        return ((WindowManager.LayoutParams) window.getLayoutParams()).x;
    }

    @Test
    public void dotShowsAndADragSnapsToTheNearerEdge() {
        DotView dot = start();
        int width = AppUtils.getScreenWidth();
        // Released right of the middle (0.6 of the width), the dot snaps to the right edge with a
        // 5 px margin; at 0.4 it snaps to x = 5. idle(1000) lets the snap finish.
        press(dot, 0, width * 0.6f, 200);
        idle(1000);
        assertEquals(width - dot.getMeasuredWidth() - 5, x(dot));
        press(dot, 0, width * 0.4f, 250);
        idle(1000);
        assertEquals(5, x(dot));
    }

    @Test
    public void tapDoubleTapAndLongPressRunTheirStoredItems() {
        // Per createItem's mapping, type 1 is Home and 22 is Hide.
        TouchMenuPrefs.getInstance().setDoubleTapAction(1);   // home
        TouchMenuPrefs.getInstance().setLongPressAction(22);  // hide
        DotView dot = start();

        // Back on the panel returns to the dot.
        tapOpensPanel(dot).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertNotNull(overlay(DotView.class));

        // Two taps 100 ms apart fall within the double-tap timeout, so the stored double-tap item
        // (Home) runs instead of the panel opening.
        press(dot, 50, 20, 300);
        idle(100);
        press(dot, 50, 20, 300);
        idle(1000);
        assertEquals(Intent.CATEGORY_HOME, shadowOf(app).getNextStartedActivity().getCategories().iterator().next());
        // The Home intent is started once per gesture, not once for each touch event.
        assertNull(shadowOf(app).getNextStartedActivity());   // once, not once per event of the tap

        assertNotNull(overlay(DotView.class));
        // Holding past the long-press timeout before any move runs Hide, which removes both the
        // dot and the panel.
        press(dot, ViewConfiguration.getLongPressTimeout() + 100, 20, 300);
        assertNull(overlay(DotView.class));
        assertNull(overlay(PanelView.class));
    }

    private static String firstTitle(ViewGroup circle) {
        return ((TextView) circle.getChildAt(0).findViewById(R.id.item_title)).getText().toString();
    }

    @Test
    public void panelOpensOnMainAndFavoriteAndDevicesOpenTheirPagesWithABackButton() {
        // With the fixed position, the panel is centred vertically: y = screen height / 2 -
        // panel_layout_size / 2.
        PanelPrefs.getInstance().setPanelFixPosition(true);   // fix position: the screen's middle
        PanelView panel = tapOpensPanel(start());
        assertEquals(AppUtils.getScreenHeight() / 2 - app.getResources().getDimensionPixelSize(R.dimen.panel_layout_size) / 2,
                ((WindowManager.LayoutParams) panel.getLayoutParams()).y);
        CircularLayout circle = panel.findViewById(R.id.circularLayout);
        View back = panel.findViewById(R.id.backBtn);
        // The main page opens with Expand Notification first and the back button hidden.
        assertEquals(app.getString(R.string.action_expand_notification), firstTitle(circle));
        assertEquals(View.GONE, back.getVisibility());

        // Child 5 opens Favorite, whose grid always has nine slots; the circle hides and the back
        // button shows.
        circle.getChildAt(5).performClick();   // Favorite: nine app slots in the grid
        assertEquals(9, ((RecyclerView) panel.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        assertEquals(View.GONE, circle.getVisibility());
        assertEquals(View.VISIBLE, back.getVisibility());
        back.performClick();
        // Returning to the main page is posted, so the looper runs before visibility is checked.
        idle(0);
        assertEquals(View.VISIBLE, circle.getVisibility());
        assertEquals(View.GONE, back.getVisibility());

        // Child 1 opens Devices, which reuses the same circle with Screenshot first.
        circle.getChildAt(1).performClick();   // Devices
        assertEquals(app.getString(R.string.action_screenshot), firstTitle(circle));
        assertEquals(View.VISIBLE, back.getVisibility());
        back.performClick();
        assertEquals(app.getString(R.string.action_expand_notification), firstTitle(circle));
    }

    @Test
    public void outsideTouchAndShakeReturnToTheDot() {
        DotView dot = start();
        // A touch at (-10, -10) lies outside the panel and brings the dot back.
        touch(tapOpensPanel(dot), MotionEvent.ACTION_DOWN, SystemClock.uptimeMillis(), -10, -10);
        assertNotNull(overlay(DotView.class));

        tapOpensPanel(dot);
        // The dot must still be absent before each event. The first event is gravity alone and
        // must not count as a shake; the second is strong enough to close the panel.
        for (float[] values : new float[][]{{0, SensorManager.GRAVITY_EARTH, 0}, {30, 15, 9}}) {
            assertNull(overlay(DotView.class));   // gravity alone is no shake
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)).setValues(values).setTimestamp(1).build());
        }
        assertNotNull(overlay(DotView.class));
        assertNull(overlay(PanelView.class));
    }

    @Test
    public void pausesInLandscapeAndHidesInFullscreen() {
        DotPrefs.getInstance().setPauseLandscape(true);
        DotPrefs.getInstance().setPauseFullscreen(true);
        DotView dot = start();
        // Changing the qualifiers alone does not notify the service, so the test calls
        // onConfigurationChanged itself.
        RuntimeEnvironment.setQualifiers("+land");
        service.onConfigurationChanged(service.getResources().getConfiguration());
        // With pause-in-landscape set, the dot window is removed in landscape and returns in
        // portrait.
        assertNull(overlay(DotView.class));
        RuntimeEnvironment.setQualifiers("+port");
        service.onConfigurationChanged(service.getResources().getConfiguration());
        assertNotNull(overlay(DotView.class));

        View image = dot.findViewById(R.id.imageView);
        // The fullscreen flag hides only the dot's image; the window stays.
        dot.dispatchSystemUiVisibilityChanged(View.SYSTEM_UI_FLAG_FULLSCREEN);
        assertEquals(View.GONE, image.getVisibility());
        dot.dispatchSystemUiVisibilityChanged(0);
        assertEquals(View.VISIBLE, image.getVisibility());
    }

    @Test
    public void vibratesOnTouchWhenSet() {
        AssistPrefs.getInstance().setVibrateWhileTouch(true);
        tapOpensPanel(start());
        // A touch with vibration enabled vibrates for 50 ms.
        assertEquals(50, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
    }

    @Test
    public void sixItemsMakeACircleSevenAndEightGetSpacersAndAGrid() {
        PanelView panel = tapOpensPanel(start());
        RecyclerView grid = panel.findViewById(R.id.recycler_view);
        CircularLayout circle = panel.findViewById(R.id.circularLayout);
        TouchMenuPrefs prefs = TouchMenuPrefs.getInstance();
        // Each string is the stored order that must result: '1' is Home and 's' a placeholder
        // (type 2002). Six items stay as given, eight gain one spacer after the fourth, and seven
        // gain spacers at the fifth and eighth places, padding both to nine.
        for (String expected : new String[]{"111111", "1111s1111", "1111s11s1"}) {
            List<PanelItem> items = new ArrayList<>();
            for (int i = 1; i <= expected.replace("s", "").length(); i++) {
                items.add(PanelItem.createItem(1));
                // Positions start at 1.
                items.get(i - 1).setPosition(i);
            }
            prefs.saveMainItems(items);
            // Makes the open panel reload its items from preferences.
            prefs.notifyListener();
            StringBuilder types = new StringBuilder();
            for (PanelItem item : prefs.getMainItems()) types.append(item.getType() == 2002 ? "s" : item.getType());
            assertEquals(expected, types.toString());
            // More than six entries switch the panel from the circle to the grid.
            boolean asGrid = expected.length() > 6;
            assertEquals(asGrid ? View.GONE : View.VISIBLE, circle.getVisibility());
            assertEquals(expected.length(), asGrid ? grid.getAdapter().getItemCount() : circle.getChildCount());
        }
        // Lets the grid lay out its children before cell 0 is clicked.
        idle(0);
        grid.getChildAt(0).performClick();   // a grid cell runs its item, then the dot is back
        assertEquals(Intent.CATEGORY_HOME, shadowOf(app).getNextStartedActivity().getCategories().iterator().next());
        assertNotNull(overlay(DotView.class));
    }

    @Test
    public void circularLayoutPlacesItemsClockwiseFromTheTopOfASquare() {
        // the angle attribute wins over the capacity
        CircularLayout circle = new CircularLayout(app, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.capacity, "3").addAttribute(R.attr.angle, "90").build());
        for (int i = 0; i < 4; i++) circle.addView(new View(app), new ViewGroup.LayoutParams(20, 20));
        int spec = View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY);
        circle.measure(spec, spec);
        circle.layout(0, 0, 200, 200);
        // Centres lie 90 px from (100, 100), half the side less half a child, at top, right,
        // bottom and left in that clockwise order.
        int[][] centers = {{100, 10}, {190, 100}, {100, 190}, {10, 100}};   // radius 100 - 20 / 2
        for (int i = 0; i < 4; i++) {
            View child = circle.getChildAt(i);
            assertEquals(centers[i][0], (child.getLeft() + child.getRight()) / 2f, 1);
            assertEquals(centers[i][1], (child.getTop() + child.getBottom()) / 2f, 1);
        }
        // Non-square bounds must throw.
        assertThrows(IllegalStateException.class, () -> circle.layout(0, 0, 200, 150));
        // With neither capacity nor angle set, laying out a child must throw.
        CircularLayout unset = new CircularLayout(app);
        unset.addView(new View(app));
        assertThrows(IllegalStateException.class, () -> unset.layout(0, 0, 200, 200));
    }
}
