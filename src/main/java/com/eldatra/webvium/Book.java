/*
 * Reads every bookmark row once, at creation, into entries and, in the same order, into the
 * adapter's display strings. Because both lists are filled together, a tapped position indexes
 * entries directly. The entry's value is returned to the caller as the "value" extra.
 */
package com.eldatra.webvium;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * The bookmarks; a tap hands the page back to Webv (request 2115).
 */
public final class Book extends Activity implements AdapterView.OnItemClickListener {
    public final ArrayList<TaggedStrings> entries = new ArrayList<>();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        // The columns are read in the order rowid, e4, e3. With no selection and no ordering, rows
        // come back in the database's own order.
        Cursor cursor = new DbHelper(this).getReadableDatabase().query("e2", new String[]{"rowid", "e4", "e3"},
                null, null, null, null, null);
        while (cursor.moveToNext()) {
            TaggedStrings entry = new TaggedStrings(cursor.getInt(0), cursor.getString(1), cursor.getString(2));
            entries.add(entry);
            adapter.add(entry.label + "\n" + entry.value);
        }
        // The cursor is closed once the rows are copied; taps afterwards read only entries.
        cursor.close();
        ListView list = new ListView(this);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        setContentView(list);
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list is never filtered or re-sorted, so the tapped position equals the entry's index
        // in entries.
        setResult(RESULT_OK, new Intent().putExtra("value", entries.get(position).value));
        finish();
    }
}
