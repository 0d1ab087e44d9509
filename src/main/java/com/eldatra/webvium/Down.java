/*
 * Lists the names of the entries in the downloads folder, read once at creation.
 */
package com.eldatra.webvium;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;

/**
 * The files in the downloads folder.
 */
public final class Down extends Activity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // File.list returns null when the path is missing or is not a folder, and that case shows
        // as an empty list.
        String[] names = new File(Utils.getDownloadsPath()).list();
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                names == null ? new String[0] : names));
        setContentView(list);
    }
}
