/*
 * Loads the history table into entries and into the adapter in the same order, newest visit first,
 * and reloads both after an edit. A tap returns the row's url. A long tap stores the row in
 * selected and opens a dialog whose buttons act on it through HistoryEditClickListener and
 * HistoryDeleteClickListener. updateEntry rewrites the selected row and then reloads.
 */
package com.eldatra.webvium;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.eldatra.webvium.dev.R;

import java.util.ArrayList;

/**
 * The history, newest first. A tap hands the page back to Webv (request 211); a long tap opens the
 * row's dialog, which edits it, saves it as a bookmark or deletes it.
 */
public final class Hist extends Activity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    /**
     * Static, so it keeps the row count from the last reload where any code can read it as
     * Hist.counter.
     */
    public static int counter;

    public SQLiteOpenHelper dbHelper;
    public final ArrayList<NamedTimestamp> entries = new ArrayList<>();
    public ArrayAdapter<String> adapter;
    /**
     * The row of the open long-tap dialog. updateEntry matches against it, so it must be set
     * before updateEntry runs.
     */
    public NamedTimestamp selected;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dbHelper = new DbHelper(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ListView list = new ListView(this);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        list.setOnItemLongClickListener(this);
        setContentView(list);
        // Called last, after the adapter exists, because reload clears the adapter and fills it.
        reload();
    }

    public final void reload() {
        // Both lists are cleared and filled together, so a position means the same row in each.
        entries.clear();
        adapter.clear();
        Cursor cursor = dbHelper.getReadableDatabase().query("b2", new String[]{"b3", "b4", "b5"},
                null, null, null, null, "b5 DESC");
        while (cursor.moveToNext()) {
            NamedTimestamp entry = new NamedTimestamp(cursor.getString(0), cursor.getString(1), cursor.getLong(2));
            entries.add(entry);
            adapter.add(entry.title + "\n" + entry.url);
        }
        cursor.close();
        counter = entries.size();
    }

    /** Gives the row of the open dialog its edited address and title. */
    public final void updateEntry(String url, String title) {
        ContentValues values = new ContentValues();
        values.put("b3", title);
        values.put("b4", url);
        // No rowid is read, so the row is found by its old title, url and time together. Every row
        // equal on all three is changed.
        dbHelper.getWritableDatabase().update("b2", values, "b3 = ? AND b4 = ? AND b5 = ?",
                new String[]{selected.title, selected.url, Long.toString(selected.timestamp)});
        // Reloading makes the list and entries show the edit, while selected still holds the old
        // values.
        reload();
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        setResult(RESULT_OK, new Intent().putExtra("value", entries.get(position).url));
        finish();
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        selected = entries.get(position);
        Edit url = new Edit(this);
        url.setText(selected.url);
        Edit title = new Edit(this);
        title.setText(selected.title);
        LinearLayout fields = new LinearLayout(this);
        fields.setOrientation(LinearLayout.VERTICAL);
        fields.addView(url);
        fields.addView(title);
        // Save uses mode 1 and Bookmark uses mode 0 of the same listener class. Delete is given
        // the row's old values, not the edited fields.
        new AlertDialog.Builder(this)
                .setView(fields)
                .setPositiveButton(getString(R.string.save), new HistoryEditClickListener(this, url, title, 1))
                .setNeutralButton(getString(R.string.bookmark), new HistoryEditClickListener(this, url, title, 0))
                .setNegativeButton(getString(R.string.delete),
                        new HistoryDeleteClickListener(this, selected.title, selected.url, selected.timestamp))
                .show();
        return true;
    }
}
