/*
 * Exercises the dot appearance screen. Its size, colour and alpha bars change the screen's own
 * preview dot at once; save writes the values to preferences and pushes them to the dot the
 * running service shows; reset puts the bars back. The second test pins down how the colour bar
 * maps progress to colour. Both tests read the dot's fill through centre, which takes the inner
 * layer out of the dot's layered image.
 */
package com.pelrano.assistivetouch.settings;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.pelrano.assistivetouch.AppTestBase;
import com.pelrano.assistivetouch.R;
import com.pelrano.assistivetouch.data.AppPreferences;
import com.pelrano.assistivetouch.prefs.DotPrefs;
import com.pelrano.assistivetouch.prefs.PanelPrefs;
import com.pelrano.assistivetouch.service.AssistiveTouchService;
import com.pelrano.assistivetouch.ui.settings.DotSettingActivity;
import com.pelrano.assistivetouch.util.AppUtils;
import com.pelrano.assistivetouch.widget.DotView;
import com.pelrano.assistivetouch.widget.custom.ColorPickerSeekBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

import static org.junit.Assert.assertEquals;

public class DotSettingActivityTest extends AppTestBase {

    /** The bars preview on the screen's dot; save stores them and the running dot takes them; reset. */
    @Test
    public void barsPreviewSaveAppliesToRunningDotAndResetRestoresDefaults() {
        ShadowSettings.setCanDrawOverlays(true);
        // The service is started first so that overlay returns the live dot, whose change on save
        // is checked further down.
        Robolectric.buildService(AssistiveTouchService.class).create().startCommand(0, 1);
        DotView running = overlay(DotView.class);

        DotSettingActivity screen = Robolectric.buildActivity(DotSettingActivity.class).setup().get();
        SeekBar size = screen.findViewById(R.id.sbSize);
        SeekBar color = screen.findViewById(R.id.colorPicker);
        SeekBar alpha = screen.findViewById(R.id.alphaPicker);
        DotView preview = screen.findViewById(R.id.dotView);
        // Worked values: size progress 100 gives a 72dp layout width and is stored as 150, so the
        // stored size is not the raw progress. Colour progress 256 is the first full hue, red.
        // Alpha progress 51 is 51/255 = 0.2 opacity.
        size.setProgress(100);
        color.setProgress(256);
        alpha.setProgress(51);
        assertEquals(AppUtils.dpToPx(72), preview.findViewById(R.id.top_view_keys_layout).getLayoutParams().width);
        assertEquals(Color.RED, centre(preview));
        // Before save only the preview changes; the running dot keeps its white default.
        assertEquals(Color.WHITE, centre(running));
        assertEquals(0.2f, preview.getAlpha(), 0.001f);

        screen.findViewById(R.id.saveBtn).performClick();
        // Idling lets work posted by the save run before preferences and the running dot are read.
        ShadowLooper.idleMainLooper();
        AppPreferences prefs = AppPreferences.getInstance();
        assertEquals(150, prefs.getInt("PREF_DOT_SIZE", 0));
        assertEquals(Color.RED, prefs.getInt("PREF_DOT_COLOR", 0));
        // Both the resulting colour and the raw bar position are stored, so the bar can be put
        // back exactly where it was.
        assertEquals(256, prefs.getInt("PREF_DOT_COLOR_PROGRESS", 0));
        assertEquals(51, prefs.getInt("PREF_DOT_ALPHA", 0));
        assertEquals(AppUtils.dpToPx(72), running.findViewById(R.id.top_view_keys_layout).getLayoutParams().width);
        assertEquals(Color.RED, centre(running));
        assertEquals(0.2f, running.getAlpha(), 0.001f);

        screen.findViewById(R.id.resetBtn).performClick();
        ShadowLooper.idleMainLooper();
        // Reset returns size progress to 50, colour to 0 (white) and alpha progress to 100.
        assertEquals(50, size.getProgress());
        assertEquals(0, color.getProgress());
        assertEquals(100, alpha.getProgress());
        assertEquals(Color.WHITE, centre(preview));
    }

    /** The colour ramp: 0 white (the dot's default), hues between, 1791 black (the panel's default); alpha bars run to 255. */
    @Test
    public void colourRampRunsFromWhiteThroughHuesToBlack() {
        DotSettingActivity screen = Robolectric.buildActivity(DotSettingActivity.class).setup().get();
        ColorPickerSeekBar color = screen.findViewById(R.id.colorPicker);
        // The alpha bar's maximum is 255, so its progress maps straight onto a colour alpha byte.
        assertEquals(255, ((SeekBar) screen.findViewById(R.id.alphaPicker)).getMax());
        color.setProgress(DotPrefs.getInstance().getMinColorProgress());
        assertEquals(DotPrefs.getInstance().getDotColor(), color.getColor());
        int[] hues = {Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA};
        for (int i = 0; i < hues.length; i++) {
            // Each hue sits 256 steps after the one before it, starting at 256 for red: 512 is
            // yellow, 768 green, and so on up to 1536 for magenta.
            color.setProgress(256 * (i + 1));
            assertEquals(hues[i], color.getColor());
        }
        color.setProgress(PanelPrefs.getInstance().getDefaultColorProgress());
        // The panel's default colour progress equals the bar's maximum, so black sits at the very
        // top of the ramp.
        assertEquals(color.getMax(), color.getProgress());
        assertEquals(PanelPrefs.getInstance().getDefaultColor(), color.getColor());
    }

    /**
     * Returns the solid colour of layer item3 in the dot's layered image, the layer the colour bar
     * tints. getDefaultColor reads the colour for the default state of the drawable's colour list.
     */
    private static int centre(DotView dot) {
        LayerDrawable rings = (LayerDrawable) ((ImageView) dot.findViewById(R.id.imageView)).getDrawable();
        return ((GradientDrawable) rings.findDrawableByLayerId(R.id.item3)).getColor().getDefaultColor();
    }
}
