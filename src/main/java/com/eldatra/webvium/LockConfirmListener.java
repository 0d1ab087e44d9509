/*
 * Ties ConfirmPinClickListener to the lock, with PIN key "lock" and switch key "lockWn99", and
 * passes the mode through.
 */
package com.eldatra.webvium;

public final class LockConfirmListener extends ConfirmPinClickListener {

    public LockConfirmListener(LockPreferenceFragment fragment, Edit pin, int mode) {
        super(fragment, pin, "lock", "lockWn99", mode);
    }
}
