/*
 * A plain Preference row that loads an asset font at construction and, on every bind, sets it on
 * both the title and summary text views. All three constructors store the context and load the
 * font, so the typeface is ready before the first bind whichever constructor inflation uses.
 * layoutMode selects among three styling methods, and as written each applies the typeface the
 * same way.
 */
package com.pelrano.assistivetouch.ui.settings.customize;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceViewHolder;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class APreferences extends Preference {
    private Typeface typeface;
    private int layoutMode;
    /**
     * This field is separate from the base class's context; initTypeface reads the base one
     * through getContext().
     */
    private Context context;

    public APreferences(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        initTypeface();
    }

    public APreferences(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        initTypeface();
    }

    public APreferences(Context context) {
        super(context);
        this.context = context;

        initTypeface();
    }


    private void initTypeface() {
        typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/Quicksand-Medium.ttf");
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);

        switch (layoutMode) {
            case 0:
                applyTypefaceDefault(holder.itemView);
                break;
            case 10:
                applyTypefaceMode10(holder.itemView);
                break;
            case 20:
                applyTypefaceMode20(holder.itemView);
                break;
        }
    }

    private void applyTypefaceMode20(View v) {
        TextView title = v.findViewById(android.R.id.title);
        TextView summary = v.findViewById(android.R.id.summary);

        title.setTypeface(typeface);
        // findViewById returns null when the bound layout has no summary view, and this call would
        // then throw. A custom layout for this preference therefore needs both android.R.id.title
        // and android.R.id.summary.
        summary.setTypeface(typeface);
    }

    private void applyTypefaceMode10(View v) {
        TextView title = v.findViewById(android.R.id.title);
        TextView summary = v.findViewById(android.R.id.summary);

        title.setTypeface(typeface);
        summary.setTypeface(typeface);
    }

    private void applyTypefaceDefault(View v) {
        TextView title = v.findViewById(android.R.id.title);
        TextView summary = v.findViewById(android.R.id.summary);

        title.setTypeface(typeface);
        summary.setTypeface(typeface);
    }
}
