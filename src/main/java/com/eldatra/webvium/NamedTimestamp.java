/*
 * Immutable holder pairing a title and url with a long timestamp, all set once in the constructor.
 */
package com.eldatra.webvium;

public final class NamedTimestamp {
    public final String title, url;
    public final long timestamp;

    public NamedTimestamp(String title, String url, long timestamp) {
        this.title = title;
        this.url = url;
        this.timestamp = timestamp;
    }
}
