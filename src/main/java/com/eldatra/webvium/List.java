/*
 * A ListPreference subclass that adds only the constructor that preference XML inflation calls,
 * taking a context and attributes.
 */
package com.eldatra.webvium;

import android.content.Context;
import android.preference.ListPreference;
import android.util.AttributeSet;

public final class List extends ListPreference {

    public List(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
