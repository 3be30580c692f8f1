/*
 * Turns start intents that carry one of five action strings into system global actions: back,
 * power dialog, notifications, quick settings and recents. onStartCommand compares the intent's
 * action with each constant in turn and performs the matching action. Accessibility events and
 * interrupts are ignored. Every start, matched or not, ends by returning the superclass's result.
 */
package com.pelrano.assistivetouch.service;

import android.accessibilityservice.AccessibilityService;
import android.content.Intent;
import android.view.accessibility.AccessibilityEvent;

public class AltiAccessibilityService extends AccessibilityService {

    /**
     * These constants are public and not final, so senders and this service compare against
     * whatever values are held at run time. Reassigning one changes which intents match.
     */
    public static String backAction = "com.alticode.assistivetouch.ACTION_BACK";
    public static String powerAction = "com.alticode.assistivetouch.ACTION_POWER";
    public static String notificationAction = "com.alticode.assistivetouch.ACTION_NOTIFICATION";
    public static String quickSettingAction = "com.alticode.assistivetouch.ACTION_QUICKSETTING";
    public static String recentAction = "com.alticode.assistivetouch.ACTION_RECENT";


    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {

    }

    @Override
    public void onInterrupt() {

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, a missing action, or an action equal to none of the five constants skips
        // every branch and only reaches the superclass call.
        if (intent != null && intent.getAction() != null) {
            String action = intent.getAction();

            if (action.equals(backAction)) {
                performGlobalAction(GLOBAL_ACTION_BACK);
            }
            else if (action.equals(powerAction)) {
                performGlobalAction(GLOBAL_ACTION_POWER_DIALOG);
            }
            else if (action.equals(notificationAction)) {
                performGlobalAction(GLOBAL_ACTION_NOTIFICATIONS);
            }
            else if (action.equals(quickSettingAction)) {
                performGlobalAction(GLOBAL_ACTION_QUICK_SETTINGS);
            }
            else if (action.equals(recentAction)) {
                performGlobalAction(GLOBAL_ACTION_RECENTS);
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }
}
