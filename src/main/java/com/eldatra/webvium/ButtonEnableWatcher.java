/*
 * Checks the PIN field again after every change and enables or disables the button to match
 * Utils.isPinSet.
 */
package com.eldatra.webvium;

import android.widget.Button;

/**
 * Enables a PIN dialog's OK once its field holds a PIN.
 */
public class ButtonEnableWatcher extends BaseTextWatcher {
    public final Button button;
    public final Edit pin;
    public final int mode;

    public ButtonEnableWatcher(Button button, Edit pin, int mode) {
        this.button = button;
        this.pin = pin;
        this.mode = mode;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // This runs on every edit, so the button turns off again if the PIN is edited back to a
        // value that fails the check.
        button.setEnabled(Utils.isPinSet(pin.getText().toString()));
    }
}
