/*
 * Carries a TextView and its text so that a background thread can pass the result to
 * runOnUiThread, where run sets it.
 */
package com.eldatra.webvium;

import android.widget.TextView;

/**
 * Puts text worked out off the UI thread into its view; it runs on the UI thread.
 */
public final class UiUpdateRunnable implements Runnable {
    public final TextView view;
    public final String text;
    public final int mode;

    public UiUpdateRunnable(TextView view, String text, int mode) {
        this.view = view;
        this.text = text;
        this.mode = mode;
    }

    @Override
    public final void run() {
        view.setText(text);
    }
}
