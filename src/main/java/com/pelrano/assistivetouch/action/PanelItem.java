/*
 * Base class for every entry on the floating touch panel. createItem maps a stored integer type to
 * a concrete subclass and stamps that type on it, and each subclass sets its icon, title and click
 * flags in its constructor. Callers go through handleClick or handleLongClick, which first run
 * checkPermissions. If the subclass lists permissions that are not all granted, PermissionActivity
 * is started with those permissions and the explanation, and the action is skipped. The view hands
 * over an ImageView through setIcon so that refresh can show the active state of toggleable items.
 */
package com.pelrano.assistivetouch.action;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import com.pelrano.assistivetouch.MvpApp;
import com.pelrano.assistivetouch.permission.helper.ItemValidator;
import com.pelrano.assistivetouch.ui.dummy.PermissionActivity;
import com.pelrano.assistivetouch.util.Logger;

public abstract class PanelItem {
    private Context context;
    /**
     * Set only by createItem. An item built directly through a constructor keeps the default 0,
     * which isNoneType reads as the empty slot.
     */
    protected int type;
    /**
     * -1 means no resource, and toString, hasIconAndTitle and the visibility checks all test for
     * it.
     */
    protected int titleRes;
    protected int iconRes;
    /**
     * A 1-based slot index assigned by the prefs loaders, and -1 until one is set.
     */
    private int position;

    protected boolean clickable;
    boolean longClickable;
    /**
     * Supplied by the view through setIcon. While it is null, refresh does nothing.
     */
    ImageView icon;
    boolean toggleable;
    /**
     * Read by the base refresh only when toggleable is true, where it enables or disables the
     * icon.
     */
    boolean active;

    public PanelItem() {
        context = MvpApp.getContext();
        titleRes = -1;
        iconRes = -1;
        position = -1;
        clickable = false;
        longClickable = false;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getTitleRes() {
        return titleRes;
    }

    public int getType() {
        return type;
    }

    private void setType(int type) {
        this.type = type;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    protected abstract void performAction();

    protected abstract void performLongAction();

    public boolean isClickable() {
        return clickable;
    }

    public boolean isLongClickable() {
        return longClickable;
    }

    public void setIcon(ImageView icon) {
        this.icon = icon;
    }

    public void refresh() {
        Logger.log("refreshItem");
        if (icon != null && toggleable) {
            icon.setEnabled(active);
        }
    }

    public boolean isAvailable() {
        return true;
    }

    public String getPermissionExplanation() {
        return null;
    }

    /**
     * Unknown types return null instead of throwing, so a caller that uses the result must pass
     * only ids listed here. For example, createItem(13) gives a RotationItem whose getType() is
     * 13.
     */
    public static PanelItem createItem(int type) {
        PanelItem panelItem;
        switch (type) {
            case 0:
                panelItem = new NoneAction();
                break;
            case 1:
                panelItem = new HomeKeyAction();
                break;
            case 2:
                panelItem = new BackKeyAction();
                break;
            case 3:
                panelItem = new RecentAppsItem();
                break;
            case 4:
                panelItem = new MenuKeyAction();
                break;
            case 5:
                panelItem = new FavoriteAction();
                break;
            case 6:
                panelItem = new DevicesAction();
                break;
            case 7:
                panelItem = new PowerItem();
                break;
            case 8:
                panelItem = new WifiAction();
                break;
            case 9:
                panelItem = new GoBackAction();
                break;
            case 10:
                panelItem = new LockScreenAction();
                break;
            case 11:
                panelItem = new BluetoothAction();
                break;
            case 12:
                panelItem = new LocationAction();
                break;
            case 13:
                panelItem = new RotationItem();
                break;
            case 14:
                panelItem = new FlashlightAction();
                break;
            case 15:
                panelItem = new AirplaneModeAction();
                break;
            case 16:
                panelItem = new VolumeUpAction();
                break;
            case 17:
                panelItem = new VolumeDownAction();
                break;
            case 18:
                panelItem = new ScreenshotItem();
                break;
            case 19:
                panelItem = new ClearRamAction();
                break;
            case 20:
                panelItem = new BrightnessAction();
                break;
            case 21:
                panelItem = new PopupPanelAction();
                break;
            case 22:
                panelItem = new HidePanelAction();
                break;
            case 23:
                panelItem = new NotificationAction();
                break;
            case 24:
                panelItem = new QuickSettingsAction();
                break;
            case 25:
                panelItem = new SettingsItem();
                break;
            case 1001:
                panelItem = new AppShortcutAction();
                break;
            case 2002:
                panelItem = new PlaceholderAction();
                break;
            default:
                Logger.log("return null");
                panelItem = null;
        }
        if (panelItem != null) {
            panelItem.setType(type);
        }
        return panelItem;
    }

    @Override
    public String toString() {
        // Items whose title is still -1 give null here rather than a string.
        if (getTitleRes() != -1) {
            return MvpApp.getContext().getString(getTitleRes());
        } else {
            return null;
        }
    }

    public String[] getPermissions() {
        return null;
    }

    public boolean hasIconAndTitle() {
        return getIconRes() != -1 && getTitleRes() != -1;
    }

    public boolean isNoneType() {
        return getType() == 0;
    }

    /**
     * A type 0 item keeps its icon and title hidden even if a subclass sets the resources.
     */
    public boolean hasIconVisible() {
        return getIconRes() != -1 && !isNoneType();
    }

    public boolean hasTitleVisible() {
        return getTitleRes() != -1 && !isNoneType();
    }

    /**
     * A null permission array counts as granted. When a check fails, the explanation comes from
     * getPermissionExplanation, which is null unless a subclass overrides it.
     * FLAG_ACTIVITY_NEW_TASK lets the stored context start the activity outside any existing task.
     */
    private boolean checkPermissions() {
        boolean valid = true;
        if (getPermissions() != null) {
            valid = ItemValidator.hasPermissions(getPermissions());
        }
        if (!valid) {
            Intent intent = new Intent(context, PermissionActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("intent_key_permissions", getPermissions());
            intent.putExtra("intent_key_permission_explain", getPermissionExplanation());
            context.startActivity(intent);
        }
        return valid;
    }

    /**
     * The clickable flag is not consulted here; only the permission check can stop performAction.
     */
    public void handleClick() {
        if (!checkPermissions()) {
            Logger.log("handle click: Need request permission");
            return;
        }
        performAction();
    }

    public void handleLongClick() {
        if (!checkPermissions()) {
            Logger.log("handle long click: Need request permission");
            return;
        }
        performLongAction();
    }
}
