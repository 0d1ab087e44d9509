/*
 * Ties CancelClickListener to the lock switch key "lockWn99" and passes the fragment and mode
 * through.
 */
package com.eldatra.webvium;

public final class LockCancelListener extends CancelClickListener {

    public LockCancelListener(LockPreferenceFragment fragment, int mode) {
        super(fragment, "lockWn99", mode);
    }
}
