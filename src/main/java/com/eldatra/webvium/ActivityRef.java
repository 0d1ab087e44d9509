/*
 * Holds one Webv in a final field that is set once, at construction.
 */
package com.eldatra.webvium;

public final class ActivityRef {
    public final Webv webv;

    public ActivityRef(Webv webv) {
        this.webv = webv;
    }
}
