/*
 * Holds the origin that a waiting script dialog came from.
 */
package com.eldatra.webvium;

/**
 * One script dialog of a page that is waiting for its answer.
 */
public final class JsDialogEntry {
    public final String origin;

    public JsDialogEntry(String origin) {
        this.origin = origin;
    }
}
