/*
 * Opens the app's SQLite file at schema version 1 and creates its four tables the first time the
 * file is opened.
 */
package com.eldatra.webvium;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's database: b2 history (b3 title, b4 url, b5 visit time), e2 bookmarks (e3 url, e4
 * title), and d2 and a2, which Mana counts and clears.
 */
public final class DbHelper extends SQLiteOpenHelper {
    public static final String name = "webvium.db";

    public DbHelper(Context context) {
        // The null factory means the default cursors are used. onUpgrade runs only if this version
        // number is raised.
        super(context, name, null, 1);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        // No id columns are declared, so rows are reached by SQLite's implicit rowid or by
        // matching their values.
        db.execSQL("CREATE TABLE b2 (b3 TEXT, b4 TEXT, b5 INTEGER)");
        db.execSQL("CREATE TABLE e2 (e3 TEXT, e4 TEXT)");
        db.execSQL("CREATE TABLE d2 (d3 TEXT)");
        db.execSQL("CREATE TABLE a2 (a3 TEXT)");
    }

    /**
     * Empty, so a raised version would leave the existing tables unchanged.
     */
    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
