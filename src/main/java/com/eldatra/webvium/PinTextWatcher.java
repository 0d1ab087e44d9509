/*
 * Rechecks both fields whenever the watched text changes, so the button's state always follows the
 * current pair.
 */
package com.eldatra.webvium;

import android.widget.Button;

/**
 * Enables a two-field PIN dialog's OK once the first field holds a PIN and the second repeats it.
 */
public final class PinTextWatcher extends BaseTextWatcher {
    public final Edit pin, repeat;
    public final Button button;
    public final int mode;

    public PinTextWatcher(Edit pin, Edit repeat, Button button, int mode) {
        this.pin = pin;
        this.repeat = repeat;
        this.button = button;
        this.mode = mode;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        String first = pin.getText().toString();
        // For example, "1234" and "1234" enable the button; "123" twice fails the four-digit
        // minimum; "12345" against "1234" fails the match; letters fail isPinSet.
        button.setEnabled(Utils.isPinSet(first) && first.equals(repeat.getText().toString()));
    }
}
