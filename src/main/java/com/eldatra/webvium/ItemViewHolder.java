/*
 * Holds one list row's text view and two image views.
 */
package com.eldatra.webvium;

import android.widget.ImageView;
import android.widget.TextView;

public final class ItemViewHolder {

    public ImageView firstImage;
    public TextView textView;
    public ImageView secondImage;
}
