/*
 * Quick settings screen that loads R.xml.d, gives the qckS switch a PreferenceToggleListener in
 * mode 1 and gives ass73 an AssistClickListener in mode 2.
 */
package com.eldatra.webvium;

import android.os.Bundle;

import com.eldatra.webvium.dev.R;

public final class QuickSettingsFragment extends BaseSettingsFragment {

    public static final int defaultValue = 0;

    public QuickSettingsFragment() {
        super(0);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Keeps this fragment instance across configuration changes instead of recreating it.
        setRetainInstance(true);
        addPreferencesFromResource(R.xml.d);
        ((Swit) findPreference("qckS")).setOnPreferenceChangeListener(new PreferenceToggleListener(this, 1));
        ((Pref) findPreference("ass73")).setOnPreferenceClickListener(new AssistClickListener(this, 2));
    }

    public QuickSettingsFragment(int ignored) {
        super(0);
    }
}
