/*
 * A plain EditText subclass with the code constructor and the layout-inflation constructor.
 */
package com.eldatra.webvium;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public final class Edit extends EditText {

    public Edit(Context context) {
        super(context);
    }

    /**
     * Used when the view is inflated from XML.
     */
    public Edit(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
