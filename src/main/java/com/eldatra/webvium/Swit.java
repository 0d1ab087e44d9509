/*
 * A SwitchPreference subclass with the context-and-attributes constructor that preference XML
 * inflation calls.
 */
package com.eldatra.webvium;

import android.content.Context;
import android.preference.SwitchPreference;
import android.util.AttributeSet;

public final class Swit extends SwitchPreference {

    public Swit(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
