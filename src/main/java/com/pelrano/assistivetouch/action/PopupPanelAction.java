/*
 * Panel item whose tap switches the floating touch to TouchMode.MODE_PANEL_MAIN through
 * FloatingTouchManager; a long press does nothing.
 */
package com.pelrano.assistivetouch.action;

import com.pelrano.assistivetouch.R;
import com.pelrano.assistivetouch.widget.FloatingTouchManager;
import com.pelrano.assistivetouch.widget.TouchMode;

public class PopupPanelAction extends PanelItem {

    public PopupPanelAction() {
        titleRes = R.string.action_popup;
        iconRes = R.drawable.ic_panel_open;
    }

    @Override
    public void performAction() {
        FloatingTouchManager.getInstance().setTouchMode(TouchMode.MODE_PANEL_MAIN);
    }

    @Override
    public void performLongAction() {

    }
}
