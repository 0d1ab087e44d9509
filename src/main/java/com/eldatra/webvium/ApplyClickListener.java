/*
 * Runs the console's typed script in the current page through Webv. The text is copied into
 * webv.lastInput before it is evaluated, so the kept copy is exactly the script that ran.
 */
package com.eldatra.webvium;

import android.content.DialogInterface;
import android.widget.AutoCompleteTextView;

/**
 * The console's Run button: runs the typed script in the current page and keeps it for the next
 * time the console opens.
 */
public final class ApplyClickListener implements DialogInterface.OnClickListener {
    public final Webv webv;
    public final AutoCompleteTextView input;
    public final int mode;

    public ApplyClickListener(Webv webv, AutoCompleteTextView input, int mode) {
        this.webv = webv;
        this.input = input;
        this.mode = mode;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // This is the same save that CancelListener makes, so lastInput is left in the same state
        // whichever way the console closes.
        webv.lastInput = input.getText().toString();
        // The null callback means the script's result value is not read.
        webv.getWebView().evaluateJavascript(webv.lastInput, null);
        dialog.dismiss();
    }
}
