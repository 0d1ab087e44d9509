/*
 * Answers a page's script dialog according to the button pressed, and removes the dialog's entry
 * from Webv's list once it is answered.
 */
package com.eldatra.webvium;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;

/**
 * Buttons of a page's script dialog. Mode 0 answers a prompt with the typed text, mode 1 confirms
 * an alert or confirm, and any other mode cancels the dialog, which JsDialogCancelListener answers.
 */
public final class JsDialogConfirmListener implements DialogInterface.OnClickListener {
    public final JsDialogHost host;
    public final JsResult result;
    public final Edit input;
    public final JsDialogEntry entry;
    public final int mode;

    public JsDialogConfirmListener(JsDialogHost host, JsResult result, Edit input, JsDialogEntry entry, int mode) {
        this.host = host;
        this.result = result;
        this.input = input;
        this.entry = entry;
        this.mode = mode;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            // The result must be a JsPromptResult here, since JsDialogHost uses mode 0 only for
            // prompts.
            case 0:
                ((JsPromptResult) result).confirm(input.getText().toString());
                ((Webv) host.activity).jsDialogEntries.remove(entry);
                break;
            case 1:
                // Confirming completes the page's waiting call, and the entry is removed right
                // after.
                result.confirm();
                ((Webv) host.activity).jsDialogEntries.remove(entry);
                break;
            default:
                // Calls cancel() rather than dismiss(), so the dialog's OnCancelListener runs;
                // dismiss() alone would not call it.
                dialog.cancel();
                break;
        }
    }
}
