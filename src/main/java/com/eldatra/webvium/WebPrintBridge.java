/*
 * Exposes print() to page JavaScript; such calls arrive off the UI thread, so it posts a
 * PrintRunnable with mode 6 through runOnUiThread.
 */
package com.eldatra.webvium;

import android.webkit.JavascriptInterface;

public final class WebPrintBridge {
    public final PrintHelper helper;
    public final Webv activity;

    public WebPrintBridge(Webv activity, PrintHelper helper) {
        this.activity = activity;
        this.helper = helper;
    }

    @JavascriptInterface
    public void print() {
        activity.runOnUiThread(new PrintRunnable(this, helper, 6));
    }
}
