/*
 * Starts the app's service through ServiceLauncher and closes at once; if the plain start throws
 * IllegalStateException it tries a foreground start, whose failures are only printed.
 */
package com.pelrano.assistivetouch.ui.dummy;

import android.app.Activity;
import android.os.Bundle;

import com.pelrano.assistivetouch.control.ServiceLauncher;

public class StartServiceActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            ServiceLauncher.getInstance().start();
        } catch (IllegalStateException ex) {
            try {
                ServiceLauncher.getInstance().startForeground();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        finish();
    }
}
