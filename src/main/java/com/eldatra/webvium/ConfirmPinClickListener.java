/*
 * Checks or stores a PIN in the shared preferences file "a" under pinKey. It then closes the
 * dialog and posts a numbered message to the fragment on the UI thread.
 */
package com.eldatra.webvium;

import android.content.DialogInterface;
import android.content.SharedPreferences;

/**
 * OK of a PIN dialog. Mode 3 (switching off) accepts the right PIN, which stays kept so that
 * switching on again opens the two-field dialog that changes it, and otherwise refuses it and puts
 * the switch back on; any other mode keeps the typed PIN.
 */
public class ConfirmPinClickListener implements DialogInterface.OnClickListener {
    public final BaseSettingsFragment fragment;
    public final Edit pin;
    public final String pinKey, switchKey;
    public final int mode;

    public ConfirmPinClickListener(PasswordPreferenceFragment fragment, Edit pin, int mode) {
        // Defaults for the password screen: the PIN is kept under "pret" and the switch under
        // "passW".
        this(fragment, pin, "pret", "passW", mode);
    }

    public ConfirmPinClickListener(BaseSettingsFragment fragment, Edit pin, String pinKey, String switchKey, int mode) {
        this.fragment = fragment;
        this.pin = pin;
        this.pinKey = pinKey;
        this.switchKey = switchKey;
        this.mode = mode;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        SharedPreferences prefs = fragment.getActivity().getSharedPreferences("a", 0);
        // The empty default stands for no PIN having been kept yet.
        String stored = prefs.getString(pinKey, "");
        String typed = pin.getText().toString();
        int message;
        switch (mode) {
            case 3:
                if (typed.equals(stored)) {
                    message = 2;
                } else {
                    ((Swit) fragment.findPreference(switchKey)).setChecked(true);
                    // The message numbers mean: 0 a first PIN kept, 1 a PIN replaced, 2 the right
                    // PIN, 3 a wrong PIN.
                    message = 3;
                }
                break;
            default:
                // apply() writes to disk in the background, but the in-memory preferences change
                // at once.
                prefs.edit().putString(pinKey, typed).apply();
                // The choice rests on the value read before the write. A first PIN over "" gives
                // 0; replacing "1234" gives 1.
                message = stored.isEmpty() ? 0 : 1;
                break;
        }
        dialog.dismiss();
        // The message is posted after the dismiss, through FragmentMessageTask.
        fragment.getActivity().runOnUiThread(new FragmentMessageTask(fragment, message));
    }
}
