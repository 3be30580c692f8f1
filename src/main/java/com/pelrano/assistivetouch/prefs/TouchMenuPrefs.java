/*
 * Lazily created singleton that keeps the panel layouts: the main and setting pages with variable
 * item counts, a fixed nine-slot favourites grid, the gesture bindings, and the type ids offered
 * as choices. On first launch, load writes the default type lists under 1-based keys such as
 * main_item_type1. After that, each page is rebuilt from its stored count and keys through
 * PanelItem.createItem. Lists of 7 or 8 items get placeholder items from addSpacers; the save
 * methods skip these and adjustItems strips and re-adds them. Callers take the live lists, change
 * them, save, and then call notifyListener.
 */
package com.pelrano.assistivetouch.prefs;

import com.pelrano.assistivetouch.MvpApp;
import com.pelrano.assistivetouch.action.AppShortcutAction;
import com.pelrano.assistivetouch.action.PanelItem;
import com.pelrano.assistivetouch.util.Logger;
import com.pelrano.assistivetouch.widget.TouchMode;

import java.util.ArrayList;
import java.util.List;

public class TouchMenuPrefs extends BasePrefs {

    // item type ids as understood by PanelItem.createItem
    private static final int[] defaultMainTypes = new int[]{23, 6, 3, 1, 25, 5};

    /**
     * Default setting page, as mapped by createItem: screenshot, volume up, rotation, lock screen,
     * wifi, volume down.
     */
    private static final int[] defaultSettingTypes = new int[]{18, 16, 13, 10, 8, 17};

    /**
     * Nine favourite slots with app shortcuts around a type 0 empty item in the fifth slot.
     */
    private static final int[] defaultFavorTypes = new int[]{1001, 1001, 1001, 1001, 0, 1001, 1001, 1001, 1001};

    private List<PanelItem> mainItems;
    private List<PanelItem> settingItems;
    /**
     * Filled lazily from the default types by the choice-item getters, not from storage.
     */
    private List<PanelItem> mainChoiceItems;
    private List<PanelItem> settingChoiceItems;
    private List<PanelItem> favorItems;
    private static TouchMenuPrefs instance;

    private TouchMenuPrefs() {
        mainItems = new ArrayList<>();
        settingItems = new ArrayList<>();
        mainChoiceItems = new ArrayList<>();
        settingChoiceItems = new ArrayList<>();
        favorItems = new ArrayList<>();
    }

    private ItemsChangeListener listener;

    public void setListener(ItemsChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Ids offered for gestures. The single tap, double tap and long press getters default to 21.
     */
    private static final int[] gestureTypes = new int[]{0, 2, 1, 3, 21, 7, 10, 14, 18};

    /**
     * Ids selectable for main slots. Unlike settingChoiceTypes, this list also offers 5
     * (FavoriteAction) and 6 (DevicesAction).
     */
    private static final int[] mainChoiceTypes = new int[]{
            0, 1, 2, 3, 5, 6, 7, 8, 10, 11, 12, 13, 14, 15, 16, 17, 18, 20, 23, 24, 25
    };

    private static final int[] settingChoiceTypes = new int[]{
            0, 1, 2, 3, 7, 8, 10, 11, 12, 13, 14, 15, 16, 17, 18, 20, 23, 24, 25
    };

    public static TouchMenuPrefs getInstance() {
        if (instance == null) {
            instance = new TouchMenuPrefs();
            // load runs once, right after construction, so the lists are filled before any getter
            // returns them.
            instance.load();
        }

        return instance;
    }

    public void load() {
        // Defaults are written only while the flag is missing or true. The flag is then cleared,
        // so later loads keep the user's edits.
        boolean firstLaunch = appPreferences.getBoolean("PREF_FIRST_LAUNCH", true);
        if (firstLaunch) {
            writeDefaults();
            appPreferences.putBoolean("PREF_FIRST_LAUNCH", false);
              }

        loadMainItems();
        loadSettingItems();
        loadFavorItems();
    }

    private void writeDefaults() {
        writeItemTypes("main_item_type", defaultMainTypes);
        writeItemTypes("setting_item_type", defaultSettingTypes);
        writeItemTypes("favor_item_type", defaultFavorTypes);

        // Counts are stored apart from the type keys. The loaders read exactly that many keys, so
        // higher-numbered keys left from a longer list are ignored.
        appPreferences.putInt("touch_main_num_item", defaultMainTypes.length);
        appPreferences.putInt("touch_setting_num_item", defaultSettingTypes.length);
    }

    private void writeItemTypes(String prefix, int[] types) {
        // Keys are 1-based, so types[0] goes to prefix + "1".
        for (int i = 1; i <= types.length; i++) {
            appPreferences.putInt(prefix + i, types[i - 1]);
        }
    }

    private int getMainItemCount() {
        // The fallback 6 matches the length of the default lists.
        return appPreferences.getInt("touch_main_num_item", 6);
    }

    private int getSettingItemCount() {
        return appPreferences.getInt("touch_setting_num_item", 6);
    }

    private void setMainItemCount(int count) {
        appPreferences.putInt("touch_main_num_item", count);
    }

    private void setSettingItemCount(int count) {
        appPreferences.putInt("touch_setting_num_item", count);
    }

    private void loadMainItems() {
        int itemCount = getMainItemCount();
        mainItems.clear();

        for (int index = 1; index <= itemCount; index++) {
            // A missing key gives 0, a NoneAction. Stored ids must be ones createItem maps;
            // otherwise it returns null and setPosition fails on it.
            int type = appPreferences.getInt("main_item_type" + index, 0);
            PanelItem panelItem = PanelItem.createItem(type);
            panelItem.setPosition(index);
            mainItems.add(panelItem);
        }

        addSpacers(mainItems);
    }

    private void loadSettingItems() {
        int itemCount = getSettingItemCount();
        settingItems.clear();

        for (int index = 1; index <= itemCount; index++) {
            int type = appPreferences.getInt("setting_item_type" + index, 0);
            PanelItem panelItem = PanelItem.createItem(type);
            panelItem.setPosition(index);
            settingItems.add(panelItem);
        }

        addSpacers(settingItems);
    }

    /**
     * Always builds nine entries and uses no stored count. Only app shortcuts (1001) get a
     * position and the component name kept under favor_item_data plus the slot index. Other slots
     * keep position -1.
     */
    public void loadFavorItems() {
        favorItems.clear();

        for (int index = 1; index <= 9; index++) {
            int type = appPreferences.getInt("favor_item_type" + index, 0);
            PanelItem panelItem = PanelItem.createItem(type);

            if (type == 1001) {
                // A slot that was never given data yields a null component name, which is passed
                // on unchanged.
                String componentName = appPreferences.getString("favor_item_data" + index, null);
                ((AppShortcutAction) panelItem).setComponentName(componentName);
                panelItem.setPosition(index);
            }

            favorItems.add(panelItem);
        }
    }

    // inserts empty placeholder items (type 2002) into 7- and 8-item lists
    private void addSpacers(List<PanelItem> list) {

        int size = list.size();
        // Inserting at 6 before 4 keeps the first insert from shifting the second index. For 7
        // items A to G, add(6) gives A B C D E F P G, and add(4) then gives A B C D P E F P G,
        // nine cells. For 8 items, the single spacer at 4 also makes nine.
        if (size == 7) {
            list.add(6, PanelItem.createItem(2002));
            list.add(4, PanelItem.createItem(2002));
        } else if (size == 8) {
            list.add(4, PanelItem.createItem(2002));
        }

    }

    public List<PanelItem> getMainItems() {
        return mainItems;
    }

    public List<PanelItem> getSettingItems() {
        return settingItems;
    }

    public List<PanelItem> getFavorItems() {
        return favorItems;
    }

    public void setSingleTapAction(int action) {
        // The three gesture keys are numbered 1 for single tap, 2 for double tap and 3 for long
        // press.
        appPreferences.putInt("touch_gesture_action1", action);
    }

    public void setDoubleTapAction(int action) {
        appPreferences.putInt("touch_gesture_action2", action);
    }

    public void setLongPressAction(int action) {
        appPreferences.putInt("touch_gesture_action3", action);
    }

    public int getSingleTapAction() {
        return appPreferences.getInt("touch_gesture_action1", 21);
    }

    public int getDoubleTapAction() {
        return appPreferences.getInt("touch_gesture_action2", 21);
    }

    public int getLongPressAction() {
        return appPreferences.getInt("touch_gesture_action3", 21);
    }

    /**
     * Returns the shared static array itself, so a caller that edits it changes the choices for
     * every caller.
     */
    public int[] getMainChoices() {
        return mainChoiceTypes;
    }

    public int[] getSettingChoices() {
        return settingChoiceTypes;
    }

    public int[] getGestureChoices() {
        return gestureTypes;
    }

    /**
     * Filled once from the defaults, with 1-based positions and spacers. Later calls return the
     * same list, including any changes callers made to it.
     */
    public List<PanelItem> getMainChoiceItems() {
        if (mainChoiceItems.size() == 0) {
            int index = 1;
            for (int type : defaultMainTypes) {
                PanelItem panelItem = PanelItem.createItem(type);
                panelItem.setPosition(index);
                mainChoiceItems.add(panelItem);
                index++;
            }

            addSpacers(mainChoiceItems);
        }

        return mainChoiceItems;
    }

    public List<PanelItem> getSettingChoiceItems() {
        if (settingChoiceItems.size() == 0) {
            int index = 1;
            for (int type : defaultSettingTypes) {
                PanelItem panelItem = PanelItem.createItem(type);
                panelItem.setPosition(index);
                settingChoiceItems.add(panelItem);
                index++;
            }

            addSpacers(settingChoiceItems);
        }

        return settingChoiceItems;
    }

    /**
     * Placeholders are skipped, and each real item is written under its own position, so positions
     * must run 1 to n without repeats or the keys overlap or leave gaps. The count becomes the
     * number of real items, and the page is reloaded so mainItems matches storage. For example, a
     * nine-cell list from a 7-item page stores 7 and reloads as nine cells.
     */
    public void saveMainItems(List<PanelItem> list) {
        int itemCount = 0;
        for (PanelItem item : list) {
            if (item.getType() != 2002) {
                itemCount++;
                appPreferences.putInt("main_item_type" + item.getPosition(), item.getType());
            }
        }

        setMainItemCount(itemCount);
        loadMainItems();
    }

    public void saveSettingItems(List<PanelItem> list) {
        Logger.log("dev.alex saveDevices Items");
        int itemCount = 0;
        for (PanelItem item : list) {
            if (item.getType() != 2002) {
                itemCount++;
                appPreferences.putInt("setting_item_type" + item.getPosition(), item.getType());
                // This log line resolves each item's title resource, so every saved item needs a
                // valid titleRes.
                Logger.log("dev.alex item index = " + item.getPosition() + " type = " + MvpApp.getContext().getResources().getString(item.getTitleRes()));

            }
        }

        setSettingItemCount(itemCount);
        loadSettingItems();
    }

    public void notifyListener() {
        if (listener != null) {
            listener.onChanged();
        }
    }

    /**
     * Only the sign of adjustVal matters. A negative value drops the last real item, and any other
     * value, including 0, appends a NoneAction. Setting pages are limited to 2 to 8 items and
     * other modes to 1 to 9; at a limit the list is only re-spaced.
     */
    public void adjustItems(List<PanelItem> adapterItems, int adjustVal, TouchMode touchMode) {
        int minItems = (touchMode == TouchMode.MODE_PANEL_SETTING) ? 2 : 1;
        int maxItems = (touchMode == TouchMode.MODE_PANEL_SETTING) ? 8 : 9;

        // Removing while the index advances skips the element that slides into the freed slot.
        // Spacers placed by addSpacers are never adjacent, so each of them is still removed.
        for (int index = 0; index < adapterItems.size(); index++) {
            if (adapterItems.get(index).getType() == 2002) {
                adapterItems.remove(index);
            }
        }

        if (adjustVal < 0 && adapterItems.size() <= minItems) {
            addSpacers(adapterItems);
            return;
        } else if (adjustVal > 0 && adapterItems.size() >= maxItems) {
            addSpacers(adapterItems);
            return;
        }

        if (adjustVal < 0) {
            adapterItems.remove(adapterItems.size() - 1);
        } else {
            PanelItem newItem = PanelItem.createItem(0);
            // The position is count + 1 so that a later save writes it to the next key. For
            // example, with 6 items the new item gets position 7.
            newItem.setPosition(adapterItems.size() + 1);
            adapterItems.add(newItem);
        }

        addSpacers(adapterItems);
    }

    public interface ItemsChangeListener {
        void onChanged();
    }

}
