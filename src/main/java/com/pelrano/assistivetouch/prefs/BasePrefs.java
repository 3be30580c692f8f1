/*
 * Shared base that gives each prefs singleton the AppPreferences instance, taken when the subclass
 * is constructed.
 */
package com.pelrano.assistivetouch.prefs;

import com.pelrano.assistivetouch.data.AppPreferences;

abstract class BasePrefs {
    AppPreferences appPreferences = AppPreferences.getInstance();
}
