/*
 * Panel item with a devices title and icon whose tap and long press do nothing.
 */
package com.pelrano.assistivetouch.action;

import com.pelrano.assistivetouch.R;

public class DevicesAction extends PanelItem {

    public DevicesAction() {
        titleRes = R.string.action_devices;
        iconRes = R.drawable.ic_devices;
    }

    @Override
    public void performAction() {

    }

    @Override
    public void performLongAction() {

    }
}
