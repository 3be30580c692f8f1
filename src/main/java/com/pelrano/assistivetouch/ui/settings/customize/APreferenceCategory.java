/*
 * A PreferenceCategory header that loads the same asset font as the other custom preferences and
 * restyles its title on each bind according to layoutMode. Mode 10 sets the title size to 17 sp,
 * while modes 0 and 20 only look up the title view and change nothing on it.
 */
package com.pelrano.assistivetouch.ui.settings.customize;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.preference.PreferenceCategory;
import android.support.v7.preference.PreferenceViewHolder;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

public class APreferenceCategory extends PreferenceCategory {
    private Typeface typeface;
    private int layoutMode;

    public APreferenceCategory(Context context, AttributeSet attrs) {
        super(context, attrs);

        initTypeface();
    }

    public APreferenceCategory(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initTypeface();
    }

    public APreferenceCategory(Context context) {
        super(context);

        initTypeface();
    }

    private void initTypeface() {
        typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/Quicksand-Medium.ttf");
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);

        // Any other layoutMode value leaves the framework's default title style untouched.
        switch (layoutMode) {
            case 0:
                applyTitleStyleDefault(holder.itemView);
                break;
            case 10:
                setTitleTextSize(holder.itemView);
                break;
            case 20:
                applyTitleStyleMode20(holder.itemView);
                break;
        }
    }

    private void applyTitleStyleMode20(View v) {
        TextView title = v.findViewById(android.R.id.title);
    }

    private void setTitleTextSize(View v) {
        TextView title = v.findViewById(android.R.id.title);
        // COMPLEX_UNIT_SP scales by the user's font-size setting, so with a 1.3 font scale the
        // title is drawn at 17 × 1.3 = 22.1 dp worth of pixels.
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP,17);
    }

    private void applyTitleStyleDefault(View v) {
        TextView title = v.findViewById(android.R.id.title);
    }
}
