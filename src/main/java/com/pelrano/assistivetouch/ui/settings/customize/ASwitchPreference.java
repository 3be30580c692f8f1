/*
 * A SwitchPreferenceCompat that loads an asset font once at construction and applies it to the
 * title text on each bind. The summary and the switch widget keep their default font. layoutMode
 * chooses among three methods, each of which sets the typeface on the title only.
 */
package com.pelrano.assistivetouch.ui.settings.customize;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.preference.PreferenceViewHolder;
import android.support.v7.preference.SwitchPreferenceCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class ASwitchPreference extends SwitchPreferenceCompat {
    private Typeface typeface;
    private int layoutMode;

    public ASwitchPreference(Context context, AttributeSet attrs) {
        super(context, attrs);

        initTypeface();
    }

    public ASwitchPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initTypeface();
    }

    public ASwitchPreference(Context context) {
        super(context);

        initTypeface();
    }


    private void initTypeface() {
        // Each instance creates its Typeface inside its constructor, so the font exists before the
        // first onBindViewHolder call.
        typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/Quicksand-Medium.ttf");
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);

        switch (layoutMode) {
            case 0:
                applyTitleTypefaceDefault(holder.itemView);
                break;
            case 10:
                applyTitleTypefaceMode10(holder.itemView);
                break;
            case 20:
                applyTitleTypefaceMode20(holder.itemView);
                break;
        }
    }

    private void applyTitleTypefaceMode20(View v) {
        // The row layout must contain android.R.id.title; without it, setTypeface is called on a
        // null reference and throws.
        TextView title = v.findViewById(android.R.id.title);
        title.setTypeface(typeface);
    }

    private void applyTitleTypefaceMode10(View v) {
        TextView title = v.findViewById(android.R.id.title);
        title.setTypeface(typeface);
    }

    private void applyTitleTypefaceDefault(View v) {
        TextView title = v.findViewById(android.R.id.title);
        title.setTypeface(typeface);
    }
}
