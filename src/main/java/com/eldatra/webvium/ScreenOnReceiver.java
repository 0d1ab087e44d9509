/*
 * Whenever it receives a broadcast, it starts Sett for a result from the fragment. The answer then
 * arrives in the fragment's onActivityResult with code 345, and Sett, started this way, shows its
 * PIN check.
 */
package com.eldatra.webvium;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * When the screen turns on, the privacy settings ask for the lock's PIN again (request 345).
 */
public final class ScreenOnReceiver extends BroadcastReceiver {
    public final PrivacySettingsFragment fragment;

    public ScreenOnReceiver(PrivacySettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        fragment.startActivityForResult(new Intent(context, Sett.class), 345);
    }
}
