/*
 * One test walks a favourites slot from the panel to the app picker and back. It registers a
 * launcher activity with a styled label, starts the overlay service, opens the main panel, goes to
 * the Favorite page and taps the first slot. The slot is empty, so the tap opens
 * AppPickerActivity. Picking the app must store it under favor_item_data1 and finish the picker,
 * and the slot must then show the app's label and launch it.
 */
package com.pelrano.assistivetouch.apppicker;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelrano.assistivetouch.AppTestBase;
import com.pelrano.assistivetouch.R;
import com.pelrano.assistivetouch.data.AppPreferences;
import com.pelrano.assistivetouch.service.AssistiveTouchService;
import com.pelrano.assistivetouch.ui.apppicker.AppPickerActivity;
import com.pelrano.assistivetouch.widget.FloatingTouchManager;
import com.pelrano.assistivetouch.widget.PanelView;
import com.pelrano.assistivetouch.widget.TouchMode;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AppPickerActivityTest extends AppTestBase {

    /** An empty favourites slot opens the picker; the chosen app is stored, shown in the slot and launched from it. */
    @Test
    public void favouriteSlotTakesPickedAppThenShowsAndLaunchesIt() {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName notes = new ComponentName("com.example.notes", "com.example.notes.Main");
        // The label is a SpannableString with a bold span, so matching and display must use its
        // text, not its styling; both checks compare plain text.
        ActivityInfo info = shadowOf(app.getPackageManager()).addActivityIfNotPresent(notes);
        SpannableString label = new SpannableString("Notes");   // a styled label
        label.setSpan(new StyleSpan(Typeface.BOLD), 0, label.length(), 0);
        info.nonLocalizedLabel = label;
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // The MAIN and LAUNCHER filter is what makes the activity appear in the picker's list.
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(notes, launcher);
        ShadowSettings.setCanDrawOverlays(true);
        // Starting the service shows the overlay, which needs the overlay permission set just
        // above.
        Robolectric.buildService(AssistiveTouchService.class).create().startCommand(0, 1);

        FloatingTouchManager.getInstance().setTouchMode(TouchMode.MODE_PANEL_MAIN);
        ShadowLooper.idleMainLooper();
        ((ViewGroup) overlay(PanelView.class).findViewById(R.id.circularLayout)).getChildAt(5).performClick(); // Favorite
        ShadowLooper.idleMainLooper();
        slot().performClick();
        Intent pick = shadowOf(app).getNextStartedActivity();
        assertEquals(AppPickerActivity.class.getName(), pick.getComponent().getClassName());

        AppPickerActivity picker = Robolectric.buildActivity(AppPickerActivity.class, pick).setup().get();
        RecyclerView apps = picker.findViewById(R.id.recycler_view);
        // Only rows that have been laid out are searched, so the app must appear in the picker's
        // first screen.
        for (int i = 0; i < apps.getChildCount(); i++) {
            View item = apps.getChildAt(i);
            if ("Notes".contentEquals(((TextView) item.findViewById(R.id.item_title)).getText())) {
                // The click goes to the row's image view, not the row itself.
                item.findViewById(R.id.item_img).performClick();
            }
        }
        // Stored as package:class under favor_item_data1, the key for the first slot.
        assertEquals("com.example.notes:com.example.notes.Main",
                AppPreferences.getInstance().getString("favor_item_data1", null));
        assertTrue(picker.isFinishing());

        // Lets the panel refresh from preferences before the slot's title is read.
        ShadowLooper.idleMainLooper();
        assertEquals("Notes", ((TextView) slot().findViewById(R.id.item_title)).getText().toString());
        slot().performClick();
        assertEquals(notes, shadowOf(app).getNextStartedActivity().getComponent());
    }

    /**
     * Looks the panel up again on every call instead of keeping a view. The favourites grid must
     * already be laid out, or there is no view holder at position 0.
     */
    private static View slot() {
        return ((RecyclerView) overlay(PanelView.class).findViewById(R.id.recycler_view)).findViewHolderForAdapterPosition(0).itemView;
    }
}
