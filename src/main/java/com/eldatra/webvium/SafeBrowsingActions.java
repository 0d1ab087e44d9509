/*
 * Thin wrappers around SafeBrowsingResponse; both pass true, which asks WebView to report the hit.
 */
package com.eldatra.webvium;

import android.webkit.SafeBrowsingResponse;

public final class SafeBrowsingActions {

    public static void backToSafety(SafeBrowsingResponse response) {
        response.backToSafety(true);
    }

    public static void proceed(SafeBrowsingResponse response) {
        response.proceed(true);
    }
}
