/*
 * Serves both as a dialog button listener, which only dismisses its dialog, and as a view click
 * listener for the copy button.
 */
package com.eldatra.webvium;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

/**
 * Closes a dialog. Mode 4 is the link dialog's copy button, which copies the last link first.
 */
public final class DismissClickListener implements DialogInterface.OnClickListener, View.OnClickListener {
    public final Webv webv;
    public final Dialog dialog;
    public final int mode;

    /**
     * For plain dialog buttons: webv and dialog stay null, so the view callback must not be used
     * with an instance made this way.
     */
    public DismissClickListener(int mode) {
        this(null, null, mode);
    }

    public DismissClickListener(Webv webv, Dialog dialog, int mode) {
        this.webv = webv;
        this.dialog = dialog;
        this.mode = mode;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    @Override
    public final void onClick(View view) {
        // Needs the three-argument constructor, because it uses webv.lastLink and the stored
        // dialog rather than the clicked view.
        Utils.copyToClipboard(webv, webv.lastLink.toString());
        dialog.dismiss();
    }
}
