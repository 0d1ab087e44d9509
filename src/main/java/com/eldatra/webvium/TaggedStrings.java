/*
 * Immutable triple of an int code with a label and a value string, set once in the constructor.
 */
package com.eldatra.webvium;

public final class TaggedStrings {
    public final int code;
    public final String label, value;

    public TaggedStrings(int code, String label, String value) {
        this.code = code;
        this.label = label;
        this.value = value;
    }
}
