/*
 * Loads the lock's preference screen from R.xml.lk. Every change of the "lockWn99" switch then
 * goes to a PreferenceToggleListener in mode 2, which gets this fragment to work with. The two
 * public fields let other classes reach a dot-masking transformation and the fragment's own touch
 * filter.
 */
package com.eldatra.webvium;

import android.os.Bundle;
import android.text.method.TransformationMethod;
import android.view.View;

import com.eldatra.webvium.dev.R;

/**
 * The lock of the privacy settings, "lockWn99", with its PIN under "lock" in preferences "a"
 * (PreferenceToggleListener mode 2), and "scrON", which asks again when the screen turns on.
 */
public final class LockPreferenceFragment extends BaseSettingsFragment {
    public final TransformationMethod passwordTransformation = new MaskTransformation();
    public final View.OnTouchListener touchListener = this;

    public LockPreferenceFragment() {
        super(0);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.lk);
        // The listener's answer decides whether the switch keeps its new value, as with any
        // OnPreferenceChangeListener.
        findPreference("lockWn99").setOnPreferenceChangeListener(new PreferenceToggleListener(this, 2));
    }
}
