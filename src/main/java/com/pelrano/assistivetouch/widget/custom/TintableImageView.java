/*
 * Reapplies a multiply color filter whenever the drawable state changes. The color comes from the
 * panel_item_tint list for the current states, or from the list's default when no entry matches.
 */
package com.pelrano.assistivetouch.widget.custom;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.pelrano.assistivetouch.R;

/**
 * ImageView whose drawable follows the view's state through the panel_item_tint color list: the
 * list's color multiplies the drawable, so white keeps an icon as it is and a darker color dims a
 * disabled (unavailable or inactive) item.
 */
public class TintableImageView extends ImageView {

    private ColorStateList tint;

    public TintableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        tint = ContextCompat.getColorStateList(context, R.color.panel_item_tint);
        // Forces one state pass now that the list is loaded, so the first tint applies without
        // waiting for a state change.
        refreshDrawableState();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // The superclass constructor may change the state before the list is loaded.
        if (tint != null) {
            setColorFilter(tint.getColorForState(getDrawableState(), tint.getDefaultColor()),
                    PorterDuff.Mode.MULTIPLY);
        }
    }
}
