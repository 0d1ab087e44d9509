/*
 * Settings screen that loads its preferences from R.xml.a8; both constructors pass 0 to the base
 * class, and the int argument of the second is unused.
 */
package com.eldatra.webvium;

import android.os.Bundle;

import com.eldatra.webvium.dev.R;

public final class GeneralSettingsFragment extends BaseSettingsFragment {

    public GeneralSettingsFragment() {
        super(0);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.a8);
    }

    public GeneralSettingsFragment(int ignored) {
        super(0);
    }
}
