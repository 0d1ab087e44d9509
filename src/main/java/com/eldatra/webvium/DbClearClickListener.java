/*
 * Deletes every row of one table in the given database, chosen by mode, then shows a toast and
 * closes the dialog.
 */
package com.eldatra.webvium;

import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;

import com.eldatra.webvium.dev.R;

/**
 * OK of Mana's table dialogs: empties e2 (mode 0), b2 (1), d2 (2) or a2 (3).
 */
public final class DbClearClickListener implements DialogInterface.OnClickListener {
    public final Mana mana;
    public final SQLiteDatabase db;
    public final int mode;

    public DbClearClickListener(Mana mana, SQLiteDatabase db, int mode) {
        this.mana = mana;
        this.db = db;
        this.mode = mode;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String table;
        // Any mode above 2 selects a2.
        switch (mode) {
            case 0:
                table = "e2";
                break;
            case 1:
                table = "b2";
                break;
            case 2:
                table = "d2";
                break;
            default:
                table = "a2";
                break;
        }
        // A null where clause deletes all rows, while the table and its columns stay in place.
        db.delete(table, null, null);
        Utils.showToast(mana, mana.getString(R.string.cleared));
        dialog.dismiss();
    }
}
