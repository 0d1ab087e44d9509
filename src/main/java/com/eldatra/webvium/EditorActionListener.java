/*
 * Starts a new thread running ConvertNumberTask in mode 1 on every editor action.
 */
package com.eldatra.webvium;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * The password generator's length field: its action makes a password of the typed length off the
 * UI thread.
 */
public final class EditorActionListener implements TextView.OnEditorActionListener {
    public final Webv webv;
    public final Edit input;
    public final TextView output;

    public EditorActionListener(Webv webv, Edit input, TextView output) {
        this.webv = webv;
        this.input = input;
        this.output = output;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // Each action gets its own thread, so several quick actions can run at the same time.
        new Thread(new ConvertNumberTask(webv, input, output, 1)).start();
        // Returning true consumes the action, so it is not handled further.
        return true;
    }
}
