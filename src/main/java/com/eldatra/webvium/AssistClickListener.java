/*
 * Opens the system's voice input settings screen when the preference is tapped.
 */
package com.eldatra.webvium;

import android.content.Intent;
import android.preference.Preference;
import android.provider.Settings;

/**
 * Opens the system's choice of assistant, where Assi can be picked.
 */
public final class AssistClickListener implements Preference.OnPreferenceClickListener {
    public final QuickSettingsFragment fragment;
    public final int mode;

    public AssistClickListener(QuickSettingsFragment fragment, int mode) {
        this.fragment = fragment;
        this.mode = mode;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        // The intent is started from the fragment, so the settings screen opens over the
        // fragment's activity.
        fragment.startActivity(new Intent(Settings.ACTION_VOICE_INPUT_SETTINGS));
        // Returning true marks the click as handled, so the preference takes no further action of
        // its own.
        return true;
    }
}
