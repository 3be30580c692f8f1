/*
 * Panel item with only a menu icon and no title set, doing nothing on tap or long press.
 */
package com.pelrano.assistivetouch.action;

import com.pelrano.assistivetouch.R;

public class MenuKeyAction extends PanelItem {

    public MenuKeyAction() {
        iconRes = R.drawable.ic_panel_menu;
    }

    @Override
    public void performAction() {

    }

    @Override
    public void performLongAction() {

    }
}
