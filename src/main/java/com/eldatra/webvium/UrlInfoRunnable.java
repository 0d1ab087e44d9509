/*
 * Parses the address with java.net.URL and posts the result to the UI thread through
 * UiUpdateRunnable, passing the same mode along.
 */
package com.eldatra.webvium;

import android.widget.TextView;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Works out, off the UI thread, what the address dialogs tell of an address: its scheme, host and
 * path, or why it is no address.
 */
public final class UrlInfoRunnable implements Runnable {
    public final Webv webv;
    public final String url;
    public final TextView output;
    public final int mode;

    public UrlInfoRunnable(Webv webv, String url, TextView output, int mode) {
        this.webv = webv;
        this.url = url;
        this.output = output;
        this.mode = mode;
    }

    @Override
    public final void run() {
        String info;
        try {
            URL parsed = new URL(url);
            // The result is three lines: scheme, host and path. An address with no path gives an
            // empty third line.
            info = parsed.getProtocol() + "\n" + parsed.getHost() + "\n" + parsed.getPath();
        } catch (MalformedURLException e) {
            info = e.getMessage();
        }
        webv.runOnUiThread(new UiUpdateRunnable(output, info, mode));
    }
}
