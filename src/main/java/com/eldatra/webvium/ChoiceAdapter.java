package com.eldatra.webvium;

import android.widget.Filter;

/**
 * The tab list: the current tab is marked.
 */
public final class ChoiceAdapter extends EntryAdapter {

    public ChoiceAdapter(Webv webv, String[] titles) {
        super(webv, titles);
    }

    @Override
    public final Filter getFilter() {
        return new ListFilter(this, 1);
    }

    @Override
    public final boolean isMarked(ListEntry entry) {
        return entry.action == webv.currentTabIndex;
    }
}
