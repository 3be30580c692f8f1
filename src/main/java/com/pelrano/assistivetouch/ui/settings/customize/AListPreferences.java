/*
 * A ListPreference that loads a font from the app's assets once per instance at construction and
 * sets it on the row's title and summary text each time the row is bound. The layoutMode field
 * picks one of three styling methods in onBindViewHolder; as written, all three apply the same
 * typeface to both views.
 */
package com.pelrano.assistivetouch.ui.settings.customize;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.preference.ListPreference;
import android.support.v7.preference.PreferenceViewHolder;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class AListPreferences extends ListPreference {
    private Typeface typeface;
    private int layoutMode;

    public AListPreferences(Context context, AttributeSet attrs) {
        super(context, attrs);

        initTypeface();
    }

    public AListPreferences(Context context) {
        super(context);

        initTypeface();
    }

    private void initTypeface() {
        // Typeface.createFromAsset throws when the asset path is not found, so renaming or
        // removing the font file breaks construction of every instance.
        typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/Quicksand-Medium.ttf");
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);

        // A layoutMode value other than 0, 10 or 20 matches no case and leaves the fonts the base
        // class set.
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
