/*
 * The base type for settings fragments. getPrefs reads the default shared preferences through the
 * hosting activity, so the fragment must be attached when it is called.
 */
package com.eldatra.webvium;

import android.content.SharedPreferences;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;

/**
 * The settings fragments' own type. As a touch listener it drops touches that reach a PIN field
 * through a window drawn over it.
 */
public abstract class SettingsFragment extends PreferenceFragment implements View.OnTouchListener {

    public final SharedPreferences getPrefs() {
        return PreferenceManager.getDefaultSharedPreferences(getActivity());
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // Returning true consumes the event so the view never sees it; the flag is set when
        // another window covered the view at the moment of the touch.
        return (event.getFlags() & MotionEvent.FLAG_WINDOW_IS_OBSCURED) != 0;
    }
}
