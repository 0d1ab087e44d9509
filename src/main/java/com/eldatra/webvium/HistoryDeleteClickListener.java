/*
 * Deletes a history row when the dialog button is pressed, then shows a confirming toast and
 * reloads the Hist list. The row is matched on title, url and visit time together, all fixed at
 * construction.
 */
package com.eldatra.webvium;

import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;

import com.eldatra.webvium.dev.R;

public final class HistoryDeleteClickListener implements DialogInterface.OnClickListener {

    public final Hist history;

    public final String title, url;

    public final long visitTime;

    public HistoryDeleteClickListener(Hist history, String title, String url, long visits) {
        this.history = history;
        this.title = title;
        this.url = url;
        this.visitTime = visits;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        SQLiteDatabase db = history.dbHelper.getWritableDatabase();
        String visNo = Long.toString(visitTime);
        String wQ = "b3 =? AND b4 =? AND b5 =? ";
        // Every row equal on all three columns is removed by this one call, so duplicates go
        // together.
        db.delete("b2", wQ, new String[]{title, url, visNo});
        Utils.showToast(history, history.getString(R.string.h5));
        history.reload();
        dialog.dismiss();
    }
}
