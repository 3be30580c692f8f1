/*
 * Panel item with a hide icon whose tap disables the floating touch through the
 * FloatingTouchManager singleton; a long press does nothing.
 */
package com.pelrano.assistivetouch.action;

import com.pelrano.assistivetouch.R;
import com.pelrano.assistivetouch.widget.FloatingTouchManager;

public class HidePanelAction extends PanelItem {

    public HidePanelAction() {
        iconRes = R.drawable.ic_panel_hide;
    }

    @Override
    public void performAction() {
        FloatingTouchManager.getInstance().disable();
    }

    @Override
    public void performLongAction() {

    }
}
