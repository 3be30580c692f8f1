/*
 * Builds the settings screen from R.xml.settings and finds each preference by its string key.
 * Switches and gesture lists are seeded from the AssistPrefs, PanelPrefs, DotPrefs and
 * TouchMenuPrefs singletons, and the fragment registers itself as change and click listener.
 * onPreferenceChange writes each new value back to its store and updates the widget itself,
 * returning false so the framework does not apply the value. Clicks on navigation preferences wait
 * for an interstitial ad callback and then start a screen. Toggles of the assistive switch are
 * also reported to an optional ToggleListener.
 */
package com.pelrano.assistivetouch.ui.settings;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.preference.Preference;
import android.support.v7.preference.SwitchPreferenceCompat;

import com.pelrano.assistivetouch.R;
import com.pelrano.assistivetouch.action.PanelItem;
import com.pelrano.assistivetouch.data.AppPreferences;
import com.pelrano.assistivetouch.external.ads.AdManager;
import com.pelrano.assistivetouch.prefs.AssistPrefs;
import com.pelrano.assistivetouch.prefs.DotPrefs;
import com.pelrano.assistivetouch.prefs.PanelPrefs;
import com.pelrano.assistivetouch.prefs.TouchMenuPrefs;
import com.pelrano.assistivetouch.ui.base.BasePreferenceFragment;
import com.pelrano.assistivetouch.ui.privacy.PrivacyActivity;
import com.pelrano.assistivetouch.ui.settings.customize.AListPreferences;
import com.pelrano.assistivetouch.util.AppUtils;

import java.util.ArrayList;

public class	SettingFragment extends	BasePreferenceFragment implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {
	Preference iconColorPref;
	Preference iconSizePref;
	SwitchPreferenceCompat fixPositionPref;
	Preference menuLayoutPref;
	Preference menuColorPref;
	Preference privacyPref;
	AListPreferences singleTapPref;
	AListPreferences doubleTapPref;
	AListPreferences longPressPref;
	SwitchPreferenceCompat assistiveEnablePref;
	SwitchPreferenceCompat pauseFullscreenPref;
	SwitchPreferenceCompat vibratePref;
	SwitchPreferenceCompat pauseLandscapePref;

	/**
	 * Only applyAssistiveToggle writes here, under a literal key. The switch's state is read back
	 * through touchSettings.isTouchEnabled.
	 */
	private AppPreferences prefStore = AppPreferences.getInstance();

	/**
	 * Set by launchTargetScreen just before startPendingIntent launches it.
	 */
	private Intent pendingIntent;
	AssistPrefs touchSettings = AssistPrefs.getInstance();
	/**
	 * Null until setToggleListener is called, in which case applyAssistiveToggle skips the
	 * callback.
	 */
	ToggleListener listener;

	@Override
	public void onCreatePreferences(Bundle bundle, String rootKey) {
		// The XML must be inflated before bindPreferences, because findPreference only finds
		// inflated preferences. For a missing key it returns null, and the following listener call
		// throws.
		addPreferencesFromResource(R.xml.settings);
		bindPreferences();
	}

	/**
	 * Receives the new enable state after the switch has been updated and the value stored.
	 */
	public interface ToggleListener {
		void onAssistiveToggled(boolean enabled);
	}

	public void setToggleListener(ToggleListener listener) {
		this.listener = listener;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	private void bindPreferences() {
		assistiveEnablePref = (SwitchPreferenceCompat) findPreference(getString(R.string.pref_key_assistive_enable));
		assistiveEnablePref.setOnPreferenceChangeListener(this);
		// The checked state comes from stored settings, because returning false from
		// onPreferenceChange keeps the framework from persisting it.
		assistiveEnablePref.setChecked(touchSettings.isTouchEnabled());
		singleTapPref = (AListPreferences) findPreference(getString(R.string.pref_key_single_tap));
		doubleTapPref = (AListPreferences) findPreference(getString(R.string.pref_key_double_tap));
		longPressPref = (AListPreferences) findPreference(getString(R.string.pref_key_long_press));
		// All three gesture lists get the same choices from getGestureChoices.
		populateList(singleTapPref);
		populateList(doubleTapPref);
		populateList(longPressPref);
		privacyPref = findPreference(getString(R.string.pref_key_privacy_policy));
		privacyPref.setOnPreferenceClickListener(this);
		iconColorPref = findPreference(getString(R.string.pref_key_icon_color));
		iconColorPref.setOnPreferenceClickListener(this);
		iconSizePref = findPreference(getString(R.string.pref_key_icon_size));
		iconSizePref.setOnPreferenceClickListener(this);
		menuColorPref = findPreference(getString(R.string.pref_key_menu_color));
		menuColorPref.setOnPreferenceClickListener(this);
		menuLayoutPref = findPreference(getString(R.string.pref_key_menu_layout));
		menuLayoutPref.setOnPreferenceClickListener(this);
		fixPositionPref = (SwitchPreferenceCompat) findPreference(getString(R.string.pref_key_fix_position));
		fixPositionPref.setOnPreferenceChangeListener(this);
		fixPositionPref.setChecked(PanelPrefs.getInstance().isPanelFixPosition());
		pauseLandscapePref = (SwitchPreferenceCompat) findPreference(getString(R.string.pref_key_pause_landscape));
		pauseLandscapePref.setOnPreferenceChangeListener(this);
		pauseLandscapePref.setChecked(DotPrefs.getInstance().isPauseLandscape());

		pauseFullscreenPref = (SwitchPreferenceCompat) findPreference(getString(R.string.pref_key_pause_fullscreen));
		pauseFullscreenPref.setOnPreferenceChangeListener(this);
		pauseFullscreenPref.setChecked(DotPrefs.getInstance().isPauseFullscreen());

		vibratePref = (SwitchPreferenceCompat) findPreference(getString(R.string.pref_key_vibrate_touch));
		vibratePref.setOnPreferenceChangeListener(this);
		vibratePref.setChecked(AssistPrefs.getInstance().loadVibrateWhileTouch());

		// Runs after every lookup because it uses assistiveEnablePref and the three tap lists.
		updateAssistiveSwitch();
		updateTapSummaries();
		// An interstitial is loaded and shown each time the preferences are bound.
		loadAdMobInterstitial();
		showAdMobInterstitial();
	}

	private void populateList(AListPreferences pref) {
		// Each choice shows the action's title and stores the item's type as a decimal string, so
		// a type of 5 is stored as "5". saveTapAction later parses that string back.
		int[] actions = TouchMenuPrefs.getInstance().getGestureChoices();
		ArrayList<String> names = new ArrayList<>(); //list of item names
		ArrayList<String> values = new ArrayList<>(); //list of item types
		for (int action : actions) {
			PanelItem item = PanelItem.createItem(action);
			names.add(AppUtils.getString(item.getTitleRes()));
			values.add("" + item.getType());
		}
		// Values and entries are filled in the same loop, so index i in both arrays refers to the
		// same action.
		pref.setEntryValues(values.toArray(new String[values.size()]));
		pref.setEntries(names.toArray(new String[names.size()]));
		pref.setOnPreferenceChangeListener(this);
	}

	private void updateTapSummaries() {
		// Reloads all three gestures and sets each list's value and summary to the stored action.
		// This runs after each save because the list does not update itself when the change
		// listener returns false.
		int action1 = TouchMenuPrefs.getInstance().getSingleTapAction(); //get current tap action
		PanelItem item1 = PanelItem.createItem(action1);
		singleTapPref.setValue(""+action1);
		singleTapPref.setSummary(item1.getTitleRes());
		int action2 = TouchMenuPrefs.getInstance().getDoubleTapAction(); //get current tap action
		PanelItem item2 = PanelItem.createItem(action2);
		doubleTapPref.setValue(""+action2);
		doubleTapPref.setSummary(item2.getTitleRes());
		int action3 = TouchMenuPrefs.getInstance().getLongPressAction(); //get current tap action
		PanelItem item3 = PanelItem.createItem(action3);
		longPressPref.setValue(""+action3);
		longPressPref.setSummary(item3.getTitleRes());
	}

    @Override
    public boolean onPreferenceClick(final Preference preference) {
		// Navigation waits until the ad callback's onComplete. Exceptions from launching are
		// printed so they do not propagate into the ad code, and returning false reports the click
		// as unhandled.
		showInterstitialAd(new AdManager.AdCallback() {
			@Override
			public void onComplete() {
				try {
					launchTargetScreen(preference);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
        return false;
    }

	private boolean launchTargetScreen(Preference preference) {
		// Each of the five click-registered preferences maps to one of three screens. Icon color
		// and size share DotSettingActivity, and menu layout and color share
		// LayoutSettingActivity.
		showAdMobInterstitial();
		if (preference == privacyPref) {
			pendingIntent = new Intent(getContext(), PrivacyActivity.class);
			 startPendingIntent();
		} else if (preference == iconColorPref || preference == iconSizePref) {
			pendingIntent = new Intent(getContext(), DotSettingActivity.class);
			 startPendingIntent();
		} else if (preference == menuLayoutPref || preference == menuColorPref
		) {
			pendingIntent = new Intent(getContext(), LayoutSettingActivity.class);
			 startPendingIntent();
		}
		AdManager.onUserAction();
		return false;
	}

    /**
     * Any exception from startActivity is swallowed, so a failed launch shows nothing.
     */
    private void startPendingIntent() {
        try {
			startActivity(pendingIntent);
        } catch (Exception ignored) {
        }
    }

    private void updateAssistiveSwitch() {
        final boolean enabled = touchSettings.isTouchEnabled();
        // These are the abc_capital on/off strings, while applyAssistiveToggle sets the
        // v7_preference strings after a toggle.
        assistiveEnablePref.setSummary(enabled ? R.string.abc_capital_on : R.string.abc_capital_off);
        assistiveEnablePref.setChecked(enabled);
    }

	@Override
	public boolean onPreferenceChange(Preference preference, Object o) {
		// Returning false stops the Preference from applying and persisting the new value itself,
		// so each branch sets the widget and the store.
		if (preference == assistiveEnablePref) {
			applyAssistiveToggle(o);
		} else if (preference == singleTapPref || preference == doubleTapPref || preference == longPressPref) {
			saveTapAction(preference, o);
			AdManager.onUserAction();
		} else if (preference == fixPositionPref) {
			// Going through String.valueOf and Boolean.valueOf yields true only for "true",
			// ignoring case, so a null value becomes "null" and then false.
			boolean checked = Boolean.valueOf(String.valueOf(o));
			fixPositionPref.setChecked(checked);
			PanelPrefs.getInstance().setPanelFixPosition(checked);
		} else if (preference == pauseLandscapePref) {
			boolean checked = Boolean.valueOf(String.valueOf(o));
			pauseLandscapePref.setChecked(checked);
			DotPrefs.getInstance().setPauseLandscape(checked);
		} else if (preference == pauseFullscreenPref) {
			boolean checked = Boolean.valueOf(String.valueOf(o));
			pauseFullscreenPref.setChecked(checked);
			DotPrefs.getInstance().setPauseFullscreen(checked);
		} else if (preference == vibratePref) {
			boolean checked = Boolean.valueOf(String.valueOf(o));
			vibratePref.setChecked(checked);
			AssistPrefs.getInstance().setVibrateWhileTouch(checked);
		}
		return false;
	}

	private void saveTapAction(Preference preference, Object o) {
		// user select an item in the list
		int checked = Integer.parseInt(String.valueOf(o));
		if (preference == singleTapPref) {
			// save new action
			TouchMenuPrefs.getInstance().setSingleTapAction(checked);
		} else if (preference == doubleTapPref) {
			TouchMenuPrefs.getInstance().setDoubleTapAction(checked);

		} else if (preference == longPressPref) {
			TouchMenuPrefs.getInstance().setLongPressAction(checked);
		}
		updateTapSummaries();
	}

	private void applyAssistiveToggle(Object o) {
		// The cast unboxes the new value directly, relying on the switch passing a Boolean.
		boolean checked = (boolean) o;
		assistiveEnablePref.setChecked(checked);
		prefStore.putBoolean("PREF_ASSISTIVE_TOUCH_ENABLE", checked);
		assistiveEnablePref.setSummary(checked ? R.string.v7_preference_on : R.string.v7_preference_off);

		// The listener is notified after the store write, so it sees the saved state.
		if (listener != null) {
			listener.onAssistiveToggled(checked);
		}
	}
}
