/*
 * Opens or creates the download database file in the given folder and makes sure the download
 * table exists; subclasses work through the protected database field.
 */
package com.mirono.epg.download.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

/**
 * Opens the download database in the download folder (on the disk the downloads go to) and makes
 * its table, VdownLoadFilm, when missing. The columns keep the order the readers rely on. Without
 * a folder (no disk) database stays null.
 */
public class VDBFactory {

    static final String DB_NAME = "download.db";

    protected SQLiteDatabase database = null;

    public VDBFactory(Context context, String dbpath) {
        // A null folder leaves database null, so users of this class must check it before any
        // query.
        if (dbpath == null) {
            return;
        }
        // openOrCreateDatabase creates the file on first use and opens the existing file
        // afterwards.
        database = SQLiteDatabase.openOrCreateDatabase(new File(dbpath, DB_NAME), null);
        // IF NOT EXISTS keeps the rows of an existing table, which also means a column change here
        // does not alter a table that already exists.
        database.execSQL("CREATE TABLE IF NOT EXISTS VdownLoadFilm ("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT, downloadId TEXT, fid TEXT, mid TEXT,"
                + " sid TEXT, mtype TEXT, fileName TEXT, playUrl TEXT, downType TEXT,"
                + " totalSize REAL, currentSize REAL, realSpeed REAL, averSpeed REAL,"
                + " createTime INTEGER, updateTime INTEGER)");
    }
}
