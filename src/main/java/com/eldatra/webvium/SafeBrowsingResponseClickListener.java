/*
 * Answers a Safe Browsing warning dialog: mode 0 is the back-to-safety button and any other mode
 * the proceed button, each handing the stored SafeBrowsingResponse to SafeBrowsingActions and then
 * dismissing the dialog.
 */
package com.eldatra.webvium;

import android.content.DialogInterface;
import android.webkit.SafeBrowsingResponse;

public final class SafeBrowsingResponseClickListener implements DialogInterface.OnClickListener {

    public final int mode;

    public final SafeBrowsingResponse safeBrowsingResponse;

    public SafeBrowsingResponseClickListener(SafeBrowsingResponse safeBrowsingResponse, int mode) {
        this.mode = mode;
        this.safeBrowsingResponse = safeBrowsingResponse;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0:
                // Back to safety
                SafeBrowsingActions.backToSafety(safeBrowsingResponse);
                // The dialog is closed only after the response has been handed over, so the
                // WebView has its answer by the time the warning disappears.
                dialog.dismiss();
                break;

            default:
                // Proceed
                SafeBrowsingActions.proceed(safeBrowsingResponse);
                dialog.dismiss();
                break;
        }
    }
}
