/*
 * Saves the contents of a url field and a title field for the Hist screen when a dialog button is
 * pressed. Mode 0 inserts them as a new row of table e2 and shows a toast; any other mode passes
 * them to Hist.updateEntry. Both modes dismiss the dialog afterwards.
 */
package com.eldatra.webvium;

import android.content.ContentValues;
import android.content.DialogInterface;

import com.eldatra.webvium.dev.R;

public final class HistoryEditClickListener implements DialogInterface.OnClickListener {

    public final int mode;

    public final Hist history;
    public final Edit urlEdit, titleEdit;

    public HistoryEditClickListener(Hist history, Edit urlEdit, Edit titleEdit, int mode) {
        this.mode = mode;
        this.history = history;
        this.urlEdit = urlEdit;
        this.titleEdit = titleEdit;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0:
                int counter1 = Hist.counter;
                ContentValues values = new ContentValues();
                // The fields are read at click time, so whatever the user typed while the dialog
                // was open is what gets stored.
                values.put("e3", urlEdit.getText().toString());
                values.put("e4", titleEdit.getText().toString());
                history.dbHelper.getWritableDatabase().insert("e2", null, values);
                Utils.showToast(history, history.getString(R.string.t2));
                dialog.dismiss();
                break;

            default:
                int counter2 = Hist.counter;
                history.updateEntry(urlEdit.getText().toString(), titleEdit.getText().toString());
                dialog.dismiss();
                break;
        }
    }
}
