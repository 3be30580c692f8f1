/*
 * Panel item that launches a user-chosen activity, stored as a "package:class" string, or opens
 * AppPickerActivity to choose one. Setting the component name resolves its label and icon through
 * AppUtils. A tap launches the stored activity, or opens the picker when none is set, and a long
 * press always opens the picker. Each time the picker opens, it receives this item's position
 * under the extra key "AppItem".
 */
package com.pelrano.assistivetouch.action;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

import com.pelrano.assistivetouch.MvpApp;
import com.pelrano.assistivetouch.R;
import com.pelrano.assistivetouch.ui.apppicker.AppPickerActivity;
import com.pelrano.assistivetouch.util.AppUtils;

import java.io.Serializable;

public class AppShortcutAction extends PanelItem implements Serializable {

    /**
     * Holds the "package:class" form; null or empty means no app has been chosen yet.
     */
    private String componentName = null;
    /**
     * The "add" icon is shown until loadAppInfo resolves the app's own icon.
     */
    protected Drawable appIcon = MvpApp.getContext().getResources().getDrawable(R.drawable.ic_panel_add);
    private String label = null;

    AppShortcutAction() {
        super();
        clickable = true;
        longClickable = true;
    }

    /**
     * loadAppInfo runs on every call; a name that fails to resolve keeps the previous label and
     * icon.
     */
    public void setComponentName(String name) {
        componentName = name;
        loadAppInfo();
    }

    public String getLabel() {
        return label;
    }

    public Drawable getIcon() {
        return appIcon;
    }

    /**
     * Loads label and icon. An empty name, a value that does not split into exactly two
     * parts, or an unresolvable activity leaves both unchanged.
     */
    private void loadAppInfo() {
        if (componentName == null || componentName.equals(""))
            return;

        // For example, "pkg:pkg.MainActivity" splits into a package and a class, while a value
        // with a second colon gives three parts and is rejected.
        String[] pair = componentName.split(":");
        if (pair.length != 2)
            return;

        PackageManager pm = MvpApp.getContext().getPackageManager();
        ResolveInfo info = AppUtils.resolveActivity(pm, pair);
        if (info == null) {
            return;
        }

        label = info.loadLabel(pm).toString();
        appIcon = info.loadIcon(pm);
    }

    @Override
    public void performAction() {
        if (componentName != null && !componentName.equals("")) {
            String[] pair = componentName.split(":");
            if (pair.length != 2)
                return;
            // Any launch failure, such as the chosen app no longer being installed, is caught and
            // only printed.
            try {
                Intent i = new Intent();
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.setComponent(new ComponentName(pair[0], pair[1]));
                MvpApp.getContext().startActivity(i);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        } else {
            Context c = MvpApp.getContext();
            Intent i = new Intent(c, AppPickerActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The picker receives this item's position so it knows which slot is being edited.
            i.putExtra("AppItem", this.getPosition());
            c.startActivity(i);
        }
    }

    @Override
    public void performLongAction() {
        Context c = MvpApp.getContext();
        Intent i = new Intent(c, AppPickerActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra("AppItem", this.getPosition());
        c.startActivity(i);
    }
}
