/*
 * Panel item with a favorite title and icon whose tap and long press do nothing.
 */
package com.pelrano.assistivetouch.action;

import com.pelrano.assistivetouch.R;

public class FavoriteAction extends PanelItem {

    public FavoriteAction() {
        titleRes = R.string.action_favorite;
        iconRes = R.drawable.ic_panel_favorite;
    }

    @Override
    public void performAction() {

    }

    @Override
    public void performLongAction() {

    }
}
