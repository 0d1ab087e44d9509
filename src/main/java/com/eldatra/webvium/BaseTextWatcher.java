/*
 * Gives two of the TextWatcher callbacks empty bodies, so subclasses need only implement
 * onTextChanged.
 */
package com.eldatra.webvium;

import android.text.Editable;
import android.text.TextWatcher;

public abstract class BaseTextWatcher implements TextWatcher {

    public BaseTextWatcher() {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
