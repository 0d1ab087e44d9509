/*
 * One activity with two roles, picked in onCreate. Started for a result, it shows only a PIN
 * dialog; otherwise it hosts GeneralSettingsFragment and swaps in other fragments through
 * onPreferenceStartFragment. Both dialog buttons land in onClick, which compares the typed PIN
 * with "lock" in preferences "a" and finishes with a result. When the privacy fragment opens while
 * "lockWn99" is on, that fragment starts this same activity for a result, so the check sits on top
 * of it.
 */
package com.eldatra.webvium;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;

import com.eldatra.webvium.dev.R;

/**
 * The settings: the general settings, from which the other fragments open on the back stack.
 * Started for a result, it is the lock's PIN check instead, answering RESULT_OK for the right PIN.
 */
public class SettingsBase extends Activity implements PreferenceFragment.OnPreferenceStartFragmentCallback,
        DialogInterface.OnClickListener {
    public Edit pin;

    public SettingsBase() {
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate so that views built during creation use it;
        // "autoUpdate" set to true picks the light theme.
        setTheme(PreferenceManager.getDefaultSharedPreferences(this).getBoolean("autoUpdate", false)
                ? android.R.style.Theme_Material_Light : android.R.style.Theme_Material);
        super.onCreate(savedInstanceState);
        // getCallingActivity is non-null only when this activity was started with
        // startActivityForResult.
        if (getCallingActivity() != null) {
            android.view.View view = getLayoutInflater().inflate(R.layout.t, null);
            pin = view.findViewById(R.id.e16);
            pin.setHint(getString(R.string.g6));
            pin.setTransformationMethod(new MaskTransformation());
            // Not cancelable, so the dialog closes only through a button, and onClick always sets
            // a result.
            new AlertDialog.Builder(this)
                    .setCancelable(false)
                    .setTitle(getString(R.string.lock_check))
                    .setView(view)
                    .setPositiveButton(getString(R.string.i6), this)
                    .setNegativeButton(getString(R.string.i7), this)
                    .show();
        } else if (savedInstanceState == null) {
            // Only on a fresh start: after recreation, the FragmentManager restores its fragments
            // itself, and adding another would stack a duplicate.
            getFragmentManager().beginTransaction().replace(android.R.id.content, new GeneralSettingsFragment()).commit();
        }
    }

    @Override
    public final boolean onPreferenceStartFragment(PreferenceFragment caller, Preference preference) {
        // The fragment class named in the preference's fragment attribute is created here.
        Fragment fragment = Fragment.instantiate(this, preference.getFragment());
        getFragmentManager().beginTransaction().replace(android.R.id.content, fragment).addToBackStack(null).commit();
        if (fragment instanceof PrivacySettingsFragment
                && PreferenceManager.getDefaultSharedPreferences(this).getBoolean("lockWn99", false)) {
            // Runs the pending replace now so the new fragment is attached;
            // Fragment.startActivityForResult throws when it is not.
            getFragmentManager().executePendingTransactions();
            // The answer goes to the privacy fragment's onActivityResult with code 345.
            fragment.startActivityForResult(new Intent(this, Sett.class), 345);
        }
        return true;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Only OK with an exact match counts. Cancel gives RESULT_CANCELED without a toast; a
        // wrong PIN gives RESULT_CANCELED with the z54 toast.
        boolean right = which == DialogInterface.BUTTON_POSITIVE
                && pin.getText().toString().equals(getSharedPreferences("a", 0).getString("lock", ""));
        if (which == DialogInterface.BUTTON_POSITIVE && !right) {
            Utils.showToast(this, getString(R.string.z54));
        }
        setResult(right ? RESULT_OK : RESULT_CANCELED);
        finish();
    }
}
