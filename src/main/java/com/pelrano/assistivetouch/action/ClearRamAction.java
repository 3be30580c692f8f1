/*
 * Panel item that tries to free memory by stopping each running app process, then reports the
 * change in available memory as a toast. A tap sets cleaning, starts a pulsing scale animation on
 * the icon and runs CleanMemoryTask in the background. The task reads availMem before and after
 * the kills. On the main thread it then shows the result and clears cleaning, which ends the
 * animation loop.
 */
package com.pelrano.assistivetouch.action;

import android.app.ActivityManager;
import android.content.Context;
import android.os.AsyncTask;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Toast;

import com.pelrano.assistivetouch.MvpApp;
import com.pelrano.assistivetouch.R;

import java.lang.reflect.Method;
import java.util.List;

public class ClearRamAction extends PanelItem implements Animation.AnimationListener {

    ScaleAnimation animation;
    ActivityManager activityManager = null;
    boolean cleaning = false;

    public ClearRamAction() {
        this.iconRes = R.drawable.ic_panel_clean;
        this.titleRes = R.string.action_clear_ram;

        // The animation scales from half to full size around the icon's center over 500 ms.
        animation = new ScaleAnimation(0.5f, 1.0f, 0.5f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setAnimationListener(this);
        animation.setDuration(500);
    }

    @Override
    public void performAction() {
        cleaning = true;
        Context c = MvpApp.getContext();
        // activityManager is assigned before the task starts because the background thread reads
        // it.
        activityManager = (ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE);
        if (icon != null) {
            icon.startAnimation(animation);
        }
        new CleanMemoryTask()
                .execute();
    }

    private class CleanMemoryTask extends AsyncTask<Void, Void, Long> {
        @Override
        protected Long doInBackground(Void... voids) {
            final ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(mi);

            long before = mi.availMem;
            // get all processes
            List<ActivityManager.RunningAppProcessInfo>
                    listOfProcesses = activityManager.getRunningAppProcesses();

            // kill each running process
            for (ActivityManager.RunningAppProcessInfo procInfo : listOfProcesses) {
                killProcess(procInfo.processName);
            }

            activityManager.getMemoryInfo(mi);

            long after = mi.availMem;

            // The difference can be zero or negative when other apps take memory in the meantime;
            // the toast shows it as is.
            return after - before;
        }

        @Override
        protected void onPostExecute(Long freed) {
            showResult(freed);
        }

        protected void showResult(Long result) {
            super.onPostExecute(result);

            Context c = MvpApp.getContext();
            // Integer division by 1,048,576 bytes: 157,286,400 freed bytes show as 150 MB, and
            // anything under 1 MB shows 0.
            Toast.makeText(c, "Cleaned " + result/(1024 * 1024) + " MB",
                    Toast.LENGTH_SHORT).show();

            cleaning = false;
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Restarts the animation each time it ends until showResult clears cleaning, so the icon
        // keeps pulsing while the cleanup runs.
        if (cleaning) {
            icon.startAnimation(this.animation);
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    public void killProcess(String processName) {

        try {
            // strip the sub-process suffix
            if (processName.indexOf(":") != -1)
                processName = processName.split(":")[0];

            activityManager.killBackgroundProcesses(processName);

            // use reflection
            Method forceStopPackage = activityManager.getClass().getDeclaredMethod(
                    "forceStopPackage", String.class);
            forceStopPackage.setAccessible(true);
            forceStopPackage.invoke(activityManager, processName);
        } catch (Exception ioe) {
            ioe.printStackTrace();
        }
    }

    @Override
    public void performLongAction() {
    }
}
