/*
 * Panel entry whose click and long click both open SettingActivity through openSettings. The
 * activity is started from MvpApp.getContext() with FLAG_ACTIVITY_NEW_TASK.
 */
package com.pelrano.assistivetouch.action;

import android.content.Context;
import android.content.Intent;

import com.pelrano.assistivetouch.MvpApp;
import com.pelrano.assistivetouch.R;
import com.pelrano.assistivetouch.ui.settings.SettingActivity;

public class SettingsItem extends PanelItem {

    public SettingsItem() {
        titleRes = R.string.settings;
        iconRes = R.drawable.ic_settings;
        clickable = true;
        longClickable = true;
    }

    @Override
    protected void performAction() {
        openSettings();
    }

    /**
     * Both click paths use this one method, so they always open the same screen.
     */
    private void openSettings() {
        Context context = MvpApp.getContext();
        Intent intent = new Intent(context, SettingActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void performLongAction() {
        openSettings();
    }

}
