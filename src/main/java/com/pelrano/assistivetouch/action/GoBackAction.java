/*
 * Panel item with only a go-back icon and no title set, doing nothing on tap or long press.
 */
package com.pelrano.assistivetouch.action;

import com.pelrano.assistivetouch.R;

public class GoBackAction extends PanelItem {

    public GoBackAction() {
        this.iconRes = R.drawable.ic_panel_goback;
    }

    @Override
    public void performAction() {
    }

    @Override
    public void performLongAction() {

    }
}
