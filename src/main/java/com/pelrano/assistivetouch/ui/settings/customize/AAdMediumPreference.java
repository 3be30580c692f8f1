/*
 * A settings-list row that inflates layout_ad_pref and, on its first bind, keeps a reference to
 * the container view found in that layout; the constructor's context is stored in a field.
 */
package com.pelrano.assistivetouch.ui.settings.customize;

import android.content.Context;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceViewHolder;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.pelrano.assistivetouch.R;

public class AAdMediumPreference extends Preference{
    private ViewGroup adContainer;
    private Context context;

    public AAdMediumPreference(Context context, AttributeSet attrs) {
        super(context, attrs);

        setLayoutResource(R.layout.layout_ad_pref);
        setContext(context);
    }

    private void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);

        // The lookup runs only while the field is null, so binding the row again keeps the first
        // view found.
        if (adContainer == null) {
            adContainer = (ViewGroup) holder.findViewById(R.id.layout_ad_container);
        }
    }
}
