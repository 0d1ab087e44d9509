/*
 * Marks the row whose action equals Webv's current tab index.
 */
package com.eldatra.webvium;

/**
 * The tab list: the current tab is marked.
 */
public final class ChoiceAdapter extends EntryAdapter {

    public ChoiceAdapter(Webv webv, String[] titles) {
        super(webv, titles, 1);
    }

    @Override
    public final boolean isMarked(ListEntry entry) {
        // Compares the row's fixed action rather than its position, so the mark stays on the right
        // tab after filtering.
        return entry.action == webv.currentTabIndex;
    }
}
