/*
 * Keeps every entry in items and the entries on show in filtered, which all the list callbacks
 * read. Typing in the filter field reaches onTextChanged, which hands the text to the single
 * ListFilter built with this adapter and the type. Subclasses override isMarked to show the mark
 * image on chosen rows.
 */
package com.eldatra.webvium;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldatra.webvium.dev.R;

import java.util.ArrayList;

/**
 * Rows of a menu. The filter field's text narrows them; a row's id is its action, so a tap on a
 * narrowed list still names the right item.
 */
public class EntryAdapter extends BaseAdapter implements FilterableAdapter, TextWatcher {
    public final Webv webv;
    /**
     * Built once, in the constructor: entry i gets action i, its index in titles.
     */
    public final ArrayList<ListEntry> items = new ArrayList<>();
    /**
     * Starts as a copy of items, so the full list shows before any filtering.
     */
    public ArrayList<ListEntry> filtered;
    /** One filter, so that each new filter request replaces the one still under way. */
    public final ListFilter filter;

    public EntryAdapter(Webv webv, String[] titles, int type) {
        this.webv = webv;
        this.filter = new ListFilter(this, type);
        for (int i = 0; i < titles.length; i++) {
            items.add(new ListEntry(titles[i], i));
        }
        filtered = new ArrayList<>(items);
    }

    @Override
    public final Filter getFilter() {
        return filter;
    }

    @Override
    public final int getCount() {
        return filtered.size();
    }

    @Override
    public final Object getItem(int position) {
        return filtered.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Returns the action, not the position. For titles {"Back","Home","Tabs"} narrowed to
        // "Tabs", position 0 has id 2.
        return filtered.get(position).action;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        ItemViewHolder holder;
        // A recycled row keeps its holder as its tag, so findViewById runs only for newly inflated
        // rows.
        if (view == null) {
            view = LayoutInflater.from(webv).inflate(R.layout.row, parent, false);
            holder = new ItemViewHolder();
            holder.firstImage = view.findViewById(R.id.icon);
            holder.textView = view.findViewById(R.id.title);
            holder.secondImage = view.findViewById(R.id.mark);
            view.setTag(holder);
        } else {
            holder = (ItemViewHolder) view.getTag();
        }
        ListEntry entry = filtered.get(position);
        holder.textView.setText(entry.title);
        // Set on every bind, because a recycled row may still carry the previous entry's mark.
        holder.secondImage.setVisibility(isMarked(entry) ? View.VISIBLE : View.GONE);
        return view;
    }

    /**
     * Marks nothing by default; ChoiceAdapter overrides it.
     */
    public boolean isMarked(ListEntry entry) {
        return false;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Every change filters again using s, the whole text of the field.
        getFilter().filter(s);
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }
}
