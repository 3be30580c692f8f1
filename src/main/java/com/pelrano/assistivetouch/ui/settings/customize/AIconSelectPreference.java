/*
 * A dialog preference whose dialog content is layout_setting_pref_action_select. It declares
 * itself a BaseRecyclerAdapter.OnItemClickListener so it can be passed wherever an adapter expects
 * an item-click listener, and its bind step adds nothing to the base DialogPreference.
 */
package com.pelrano.assistivetouch.ui.settings.customize;

import android.content.Context;
import android.support.v7.preference.DialogPreference;
import android.support.v7.preference.PreferenceViewHolder;
import android.util.AttributeSet;

import com.pelrano.assistivetouch.R;
import com.pelrano.assistivetouch.ui.base.BaseRecyclerAdapter;

public class AIconSelectPreference extends DialogPreference implements BaseRecyclerAdapter.OnItemClickListener {
    public AIconSelectPreference(Context context, AttributeSet attrs) {
        super(context, attrs);

        setDialogLayoutResource(R.layout.layout_setting_pref_action_select);
        setContext(context);
    }

    private void setContext(Context context) {

    }

    @Override
    public void onItemClick(BaseRecyclerAdapter adapter, Object item, int position) {

    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
    }
}
