/*
 * Modes of the floating control: hidden, dot shown, or one of three panel modes.
 */
package com.pelrano.assistivetouch.widget;

public enum TouchMode {
    MODE_NONE,
    MODE_DOTVIEW,
    MODE_PANEL_MAIN,
    MODE_PANEL_SETTING,
    MODE_PANEL_FAVORITE
}
