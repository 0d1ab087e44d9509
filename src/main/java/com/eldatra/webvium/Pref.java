/*
 * A plain Preference subclass with the context-and-attributes constructor that preference XML
 * inflation needs.
 */
package com.eldatra.webvium;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;

public final class Pref extends Preference {

    public Pref(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
