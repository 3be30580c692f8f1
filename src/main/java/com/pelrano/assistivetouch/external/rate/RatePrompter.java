/*
 * Builds one rate dialog lazily and reuses it. show only builds the dialog and records whether a
 * back press asked for it, and open puts it on screen. pause and resume hide a showing dialog and
 * bring it back unless the app was rated in between. The rated state is the inverse of the
 * show-rating flag in AssistPrefs.
 */
package com.pelrano.assistivetouch.external.rate;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

import com.pelrano.assistivetouch.R;
import com.pelrano.assistivetouch.prefs.AssistPrefs;
import com.pelrano.assistivetouch.util.Logger;

/**
 * Asks the user to rate the app. Yes opens the store page and records the app as rated; no closes
 * the dialog, and on the back-press path also finishes the activity.
 */
public class RatePrompter {

    private final Activity activity;
    private AlertDialog dialog;
    /**
     * Read when "no" is tapped, not when the dialog is built, so a later show(true) changes what
     * the existing dialog's "no" button does.
     */
    private boolean fromBack;
    private boolean reopenOnResume;

    public RatePrompter(Activity activity) {
        this.activity = activity;
    }

    public boolean isRated() {
        return !AssistPrefs.getInstance().isShowRating();
    }

    /** Prepares the prompt; fromBack tells whether a back press asked for it. */
    public void show(boolean fromBack) {
        this.fromBack = fromBack;
        // The dialog is built only once; later calls only update fromBack.
        if (dialog == null) {
            dialog = new AlertDialog.Builder(activity)
                    .setTitle(R.string.rate_title)
                    .setMessage(R.string.rate_message)
                    .setPositiveButton(R.string.rate_yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface d, int which) {
                            openStorePage();
                        }
                    })
                    .setNegativeButton(R.string.rate_no, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface d, int which) {
                            d.dismiss();
                            if (RatePrompter.this.fromBack) {
                                activity.finish();
                            }
                        }
                    })
                    .create();
        }
    }

    /** Puts the prompt on screen. */
    public void open() {
        if (dialog == null) {
            show(false);
        }
        // Skipped while the activity is finishing, because showing a dialog on a finishing
        // activity's window can throw.
        if (!dialog.isShowing() && !activity.isFinishing()) {
            dialog.show();
        }
    }

    public void pause() {
        // Remembered so that resume can tell a dialog the pause hid apart from one the user
        // closed.
        reopenOnResume = dialog != null && dialog.isShowing();
        if (reopenOnResume) {
            dialog.dismiss();
        }
    }

    public void resume() {
        if (reopenOnResume && !isRated()) {
            open();
        }
        // Cleared on every resume, so one pause leads to at most one reopen.
        reopenOnResume = false;
    }

    private void openStorePage() {
        // The app is marked rated before the store opens, so the prompt stops coming back even
        // when no store app is found.
        AssistPrefs.getInstance().setShowRating(false);
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + activity.getPackageName())));
        } catch (ActivityNotFoundException e) {
            Logger.log("no store app: " + e.getMessage());
        }
    }
}
