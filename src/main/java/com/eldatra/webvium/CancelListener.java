/*
 * Keeps the console's typed script in webv.lastInput when the console is cancelled, without
 * running it.
 */
package com.eldatra.webvium;

import android.content.DialogInterface;
import android.widget.AutoCompleteTextView;

/**
 * Keeps the console's typed script when the console is cancelled.
 */
public final class CancelListener implements DialogInterface.OnCancelListener {
    public final Webv webv;
    public final AutoCompleteTextView input;
    public final int mode;

    public CancelListener(Webv webv, AutoCompleteTextView input, int mode) {
        this.webv = webv;
        this.input = input;
        this.mode = mode;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        // Makes the same save that ApplyClickListener makes before running the script, so both
        // ways of closing leave the same text behind.
        webv.lastInput = input.getText().toString();
    }
}
