/*
 * Puts a settings switch back and closes the PIN dialog when the user backs out.
 */
package com.eldatra.webvium;

import android.content.DialogInterface;

/**
 * Cancel of a PIN dialog: puts the switch back, on for mode 2 (switching off), off otherwise.
 */
public class CancelClickListener implements DialogInterface.OnClickListener {
    public final BaseSettingsFragment fragment;
    public final String switchKey;
    public final int mode;

    /**
     * Shortcut for the password screen, whose switch is kept under the key "passW".
     */
    public CancelClickListener(PasswordPreferenceFragment fragment, int mode) {
        this(fragment, "passW", mode);
    }

    public CancelClickListener(BaseSettingsFragment fragment, String switchKey, int mode) {
        this.fragment = fragment;
        this.switchKey = switchKey;
        this.mode = mode;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ((Swit) fragment.findPreference(switchKey)).setChecked(mode == 2);
        dialog.dismiss();
    }
}
