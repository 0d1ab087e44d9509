/*
 * Lists the strings of R.array.manage and hands every tap to a WebvMenuClickListener in mode 4,
 * together with a writable database. The deleteDownloads and deleteScreenshots entry points both
 * go through confirm, which builds the question dialog. Its OK runs a ClearDataClickListener with
 * that mode, and its Cancel comes back to onClick here. deleteFiles empties a single folder level.
 */
package com.eldatra.webvium;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.eldatra.webvium.dev.R;

import java.io.File;

/**
 * Manage data: eight clear actions, handed to WebvMenuClickListener with the database. It is the
 * Cancel of their dialogs.
 */
public final class Mana extends Activity implements ActivityHost, DialogInterface.OnClickListener {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.manage)));
        list.setOnItemClickListener(new WebvMenuClickListener(this, new DbHelper(this).getWritableDatabase(), 4));
        setContentView(list);
    }

    /** Asks first; OK deletes the files (ClearDataClickListener 7). */
    public final void deleteDownloads() {
        confirm(R.string.delete_downloads, 7);
    }

    /** Asks first; OK deletes the screenshots (ClearDataClickListener 6). */
    public final void deleteScreenshots() {
        confirm(R.string.delete_screenshots, 6);
    }

    public final void confirm(int message, int mode) {
        // Cancelable, so Back or a tap outside closes the dialog without calling either listener.
        new AlertDialog.Builder(this)
                .setCancelable(true)
                .setTitle(getString(R.string.l14))
                .setMessage(getString(message))
                .setPositiveButton(getString(R.string.i6), new ClearDataClickListener(this, mode))
                .setNegativeButton(getString(R.string.i7), this)
                .show();
    }

    public final void deleteFiles(File folder) {
        // Only the folder's direct entries are removed; File.delete does not remove a subfolder
        // that still holds files.
        for (File file : folder.listFiles()) {
            file.delete();
        }
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Cancel only closes the dialog, and nothing is deleted.
        dialog.dismiss();
    }
}
