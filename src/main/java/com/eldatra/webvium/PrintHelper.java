/*
 * A WebView subclass whose only addition is the public pendingUrl field.
 */
package com.eldatra.webvium;

import android.content.Context;
import android.webkit.WebView;

/**
 * A tab: the app's WebView. A tab opened in the background keeps its address in pendingUrl until
 * it is switched to.
 */
public final class PrintHelper extends WebView {
    public String pendingUrl;

    public PrintHelper(Context context) {
        super(context);
    }
}
