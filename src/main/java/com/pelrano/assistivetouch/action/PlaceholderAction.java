/*
 * Sets no title or icon, and does nothing on tap or long press.
 */
package com.pelrano.assistivetouch.action;

public class PlaceholderAction extends PanelItem {

    @Override
    protected void performAction() {

    }

    @Override
    protected void performLongAction() {

    }
}
