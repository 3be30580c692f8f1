/*
 * Panel item titled with the none string and shown with the add icon, doing nothing on tap or long
 * press.
 */
package com.pelrano.assistivetouch.action;

import com.pelrano.assistivetouch.R;

public class NoneAction extends PanelItem {

    public NoneAction() {
        titleRes = R.string.none;
        iconRes = R.drawable.ic_panel_add;
    }

    @Override
    public void performAction() {

    }

    @Override
    public void performLongAction() {

    }
}
