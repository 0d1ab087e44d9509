/*
 * Loads R.xml.pw and sends every change of the "passW" switch to a PreferenceToggleListener in
 * mode 0 with this fragment. The public mask and touch-listener fields let other classes reach a
 * dot-masking transformation and the fragment's own touch filter.
 */
package com.eldatra.webvium;

import android.os.Bundle;
import android.text.method.TransformationMethod;
import android.view.View;

import com.eldatra.webvium.dev.R;

/**
 * The password switch "passW": sets, changes and turns off the PIN kept under "pret" in
 * preferences "a" (PreferenceToggleListener mode 0).
 */
public final class PasswordPreferenceFragment extends BaseSettingsFragment {
    public final TransformationMethod transformation = new MaskTransformation();
    public final View.OnTouchListener touchListener = this;

    public PasswordPreferenceFragment() {
        super(0);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.pw);
        // The listener's answer decides whether the switch keeps its new value, as with any
        // OnPreferenceChangeListener.
        findPreference("passW").setOnPreferenceChangeListener(new PreferenceToggleListener(this, 0));
    }
}
