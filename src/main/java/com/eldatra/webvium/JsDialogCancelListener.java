/*
 * Answers a cancelled JavaScript dialog so the page is not left waiting on it: it cancels the
 * pending JsResult, dismisses the dialog and removes every queued JsDialogEntry with the same
 * origin from the Webv activity's list. Mode 0 treats the result as a prompt result; any other
 * mode cancels it as a plain JsResult. The host's activity has to be a Webv, since it is cast to
 * one.
 */
package com.eldatra.webvium;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;

import java.util.Iterator;

public final class JsDialogCancelListener implements DialogInterface.OnCancelListener {

    public final int mode;

    public final JsResult result;
    public final JsDialogHost host;
    public final String origin;

    public JsDialogCancelListener(JsDialogHost host, JsResult result, String origin, int mode) {
        this.mode = mode;
        this.host = host;
        this.result = result;
        this.origin = origin;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        switch (mode) {
            case 0: {
                // Mode 0 needs a JsPromptResult to have been passed in or this cast throws; cancel
                // is inherited from JsResult, so both branches make the same call.
                JsPromptResult promptResult = (JsPromptResult) result;
                int requestCode1 = JsDialogHost.requestCode;
                promptResult.cancel();
                dialog.dismiss();
                Webv webv = (Webv) host.activity;
                // Drop the pending entries of this origin
                Iterator<JsDialogEntry> iterator = webv.jsDialogEntries.iterator();
                while (iterator.hasNext()) {
                    if (iterator.next().origin.equals(origin)) {
                        iterator.remove();
                    }
                }
                break;
            }

            default: {
                int requestCode2 = JsDialogHost.requestCode;
                result.cancel();
                dialog.dismiss();
                Webv webv = (Webv) host.activity;
                // Drop the pending entries of this origin
                Iterator<JsDialogEntry> iterator = webv.jsDialogEntries.iterator();
                while (iterator.hasNext()) {
                    if (iterator.next().origin.equals(origin)) {
                        iterator.remove();
                    }
                }
                break;
            }
        }

    }
}
