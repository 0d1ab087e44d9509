/*
 * Passes the button, PIN field and mode unchanged to ButtonEnableWatcher and adds nothing of its
 * own.
 */
package com.eldatra.webvium;

import android.widget.Button;

public final class LockTextWatcher extends ButtonEnableWatcher {

    public LockTextWatcher(Button button, Edit pin, int mode) {
        super(button, pin, mode);
    }
}
