/*
 * Filters the entries of an EntryAdapter (type 0) or a ChoiceAdapter (any other type) by title.
 * performFiltering runs on the Filter's worker thread and builds new lists from the adapter's
 * items. publishResults runs on the UI thread, stores the list as the adapter's filtered list and
 * notifies the adapter. Both branches do the same work against different adapter classes, so the
 * type must match the adapter's real class.
 */
package com.eldatra.webvium;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.Locale;

public final class ListFilter extends Filter {

    public final FilterableAdapter adapter;
    public final int type;

    public ListFilter(FilterableAdapter adapter, int type) {
        this.type = type;
        this.adapter = adapter;
    }

    @Override
    public final FilterResults performFiltering(CharSequence title) {
        switch (type) {
            case 0:
                FilterResults result = new FilterResults();

                // A null query yields a copy of every item, so the filtered list never shares the
                // items list.
                if (title == null) {
                    ArrayList<ListEntry> allItems = new ArrayList<>(
                            ((EntryAdapter) adapter).items);
                    result.count = allItems.size();
                    result.values = allItems;
                } else {
                    ArrayList<ListEntry> filteredItems = new ArrayList<>();

                    if (((EntryAdapter) adapter).items.size() != 0) {
                        for (ListEntry item : ((EntryAdapter) adapter).items) {
                            // Case-insensitive substring match in the default locale; for example
                            // the query map matches Sitemap and MAP tools but not Mpa.
                            if (item.title
                                    .toLowerCase(Locale.getDefault())
                                    .contains(title.toString().toLowerCase(Locale.getDefault()))) {
                                // Matches are copied into new ListEntry objects, not shared with
                                // the source list.
                                filteredItems.add(new ListEntry(item.title, item.action));
                            }
                        }
                    }

                    result.count = filteredItems.size();
                    result.values = filteredItems;
                }

                return result;

            default:
                FilterResults mresult = new FilterResults();

                if (title == null) {
                    ArrayList<ListEntry> allItems =
                            new ArrayList<>(((ChoiceAdapter) adapter).items);
                    mresult.count = allItems.size();
                    mresult.values = allItems;
                } else {
                    ArrayList<ListEntry> filteredItems = new ArrayList<>();

                    if (((ChoiceAdapter) adapter).items.size() != 0) {
                        for (ListEntry item : ((ChoiceAdapter) adapter).items) {
                            if (item.title.toLowerCase(Locale.getDefault())
                                    .contains(title.toString().toLowerCase(Locale.getDefault()))) {
                                filteredItems.add(new ListEntry(item.title, item.action));
                            }
                        }
                    }

                    mresult.count = filteredItems.size();
                    mresult.values = filteredItems;
                }

                return mresult;
        }
    }

    @Override
    public final void publishResults(CharSequence charSequence, FilterResults result) {
        // Replaces the adapter's filtered list with the result and refreshes its views; the
        // unchecked cast holds because performFiltering only stores ArrayList<ListEntry> in
        // values.
        switch (type) {
            case 0:
                ((EntryAdapter) adapter).filtered = (ArrayList<ListEntry>) result.values;
                ((EntryAdapter) adapter).notifyDataSetChanged();
                break;
            default:
            ((ChoiceAdapter) adapter).filtered = (ArrayList<ListEntry>) result.values;
            ((ChoiceAdapter) adapter).notifyDataSetChanged();
        }
    }
}
