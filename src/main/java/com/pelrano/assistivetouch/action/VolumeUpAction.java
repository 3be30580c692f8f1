/*
 * Panel item whose tap raises the volume by one step and whose long press opens sound settings.
 */
package com.pelrano.assistivetouch.action;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.provider.Settings;

import com.pelrano.assistivetouch.MvpApp;
import com.pelrano.assistivetouch.R;

public class VolumeUpAction extends PanelItem {

    public VolumeUpAction() {
        titleRes = R.string.action_volume_up;
        iconRes = R.drawable.ic_panel_volume_up;
    }

    @Override
    public void performAction() {
        Context context = MvpApp.getContext().getApplicationContext();
        AudioManager manager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // adjustVolume acts on the stream the system judges most relevant; FLAG_SHOW_UI shows the
        // volume panel and FLAG_PLAY_SOUND plays the feedback tone.
        manager.adjustVolume(AudioManager.ADJUST_RAISE,
                AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
    }

    @Override
    public void performLongAction() {
        // A failure to open sound settings, such as no activity handling the intent, is swallowed
        // silently.
        try {
            Context c = MvpApp.getContext();
            c.startActivity(new Intent(Settings.ACTION_SOUND_SETTINGS)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (Exception e) {
        }
    }
}
