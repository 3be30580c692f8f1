/*
 * One seek bar class serves two roles, told apart by its max: init picks the track gradient from
 * the max, and getColor maps progress to a blended ramp color. init must be called after the max
 * is set.
 */
package com.pelrano.assistivetouch.widget.custom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.graphics.ColorUtils;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * SeekBar that picks a color along a ramp from white through the hues to black: 256 steps from
 * each ramp color to the next, so progress runs from 0 (white) to 1791 (black) when the layout
 * sets that max. The alpha bars use the same class with max 255 and read only the progress.
 */
public class ColorPickerSeekBar extends SeekBar {

    private static final int[] RAMP = {Color.WHITE, Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN,
            Color.BLUE, Color.MAGENTA, Color.BLACK};
    private static final int STEPS = 256;
    /**
     * The max of a color bar: 1791.
     */
    private static final int COLOR_MAX = (RAMP.length - 1) * STEPS - 1;

    public ColorPickerSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Draws the track: the color ramp on a color bar, transparent to black on an alpha bar.
     */
    public void init() {
        // Any max other than 1791 is treated as an alpha bar.
        int[] colors = getMax() == COLOR_MAX ? RAMP : new int[]{Color.TRANSPARENT, Color.BLACK};
        setProgressDrawable(new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors));
    }

    /**
     * The opaque color at the current progress of a color bar.
     */
    public int getColor() {
        // Progress 300 gives segment 1 and fraction 44/255, about 0.17, so red blended a little
        // toward yellow. Progress 1791 gives segment 6 and fraction 1, which is pure black.
        // Progress must stay at most 1791 so that segment+1 stays inside RAMP.
        int segment = getProgress() / STEPS;
        float fraction = (getProgress() - segment * STEPS) / (float) (STEPS - 1);
        return ColorUtils.blendARGB(RAMP[segment], RAMP[segment + 1], fraction);
    }
}
