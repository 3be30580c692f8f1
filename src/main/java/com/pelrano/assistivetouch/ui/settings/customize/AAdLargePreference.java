/*
 * A settings-list row that inflates layout_ad_pref and, the first time it is bound, finds the
 * container view in that layout, hides it and hands it to AdManager.load with the stored context
 * and a callback object. Every constructor sets the same layout and stores the context, so the
 * load has a context whichever constructor creates the preference.
 */
package com.pelrano.assistivetouch.ui.settings.customize;

import android.content.Context;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceViewHolder;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.pelrano.assistivetouch.R;
import com.pelrano.assistivetouch.external.ads.AdManager;

import gun0912.tedadhelper.c.a;

public class AAdLargePreference extends Preference {
    private LinearLayout adContainer;
    private Context context;

    public AAdLargePreference(Context context) {
        super(context);

        setLayoutResource(R.layout.layout_ad_pref);
        setContext(context);
    }

    public AAdLargePreference(Context context, AttributeSet attrs) {
        super(context, attrs);

        setLayoutResource(R.layout.layout_ad_pref);
        setContext(context);
    }

    public AAdLargePreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setLayoutResource(R.layout.layout_ad_pref);
        setContext(context);
    }

    public AAdLargePreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        setLayoutResource(R.layout.layout_ad_pref);
        setContext(context);
    }

    private void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);

        // adContainer doubles as a first-bind flag. Later binds skip both the lookup and the load,
        // so one preference instance asks for at most one load even when its row is bound again.
        if (adContainer == null) {
            adContainer = (LinearLayout) holder.findViewById(R.id.layout_ad_container);
            adContainer.setVisibility(View.GONE);

            // The container stays hidden until an ad has been loaded into it
            AdManager.load(adContainer, context, "YOUR_PLACEMENT_ID", new a() {
                @Override
                public void a(int lastAdError) {
                    // Only this callback changes visibility. The other two bodies are empty, so on
                    // those paths the container stays GONE.
                    adContainer.setVisibility(View.VISIBLE);
                }

                @Override
                public void d_(int lastAdError) {

                }

                @Override
                public void a(String lastAdError) {

                }
            });
        }
    }
}
