package com.eldatra.webvium;

import android.widget.Filterable;

/**
 * An adapter whose rows ListFilter narrows.
 */
public interface FilterableAdapter extends Filterable {
}
