/*
 * An EditTextPreference subclass with only the XML attribute constructor, which preference
 * inflation calls.
 */
package com.eldatra.webvium;

import android.content.Context;
import android.preference.EditTextPreference;
import android.util.AttributeSet;

public final class EditP extends EditTextPreference {

    public EditP(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
