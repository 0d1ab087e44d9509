package com.eldatra.webvium;

import android.text.method.PasswordTransformationMethod;

/**
 * Shows each typed character as a dot, like a password field.
 */
public final class MaskTransformation extends PasswordTransformationMethod {
}
