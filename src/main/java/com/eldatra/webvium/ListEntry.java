/*
 * Immutable pair of a display title and an int action code.
 */
package com.eldatra.webvium;

public final class ListEntry {
    public final String title;
    public final int action;

    public ListEntry(String title, int action) {
        this.title = title;
        this.action = action;
    }
}
