/*
 * Opens the app's database file at version 1 and leaves table creation to TableHelper; a version
 * change drops every table and recreates them, losing stored rows. query reads synchronously and
 * closes both cursor and helper before returning.
 */
package com.utils.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地数据库，表由TableHelper建
 */
public class XSQLiteOpenHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "ddpz.db";
    private static final int DB_VERSION = 1;

    public XSQLiteOpenHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        TableHelper.createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        TableHelper.dropAllTable(db);
        TableHelper.createTable(db);
    }

    /**
     * 同步查询：返回前每一行调用一次getCursor，最后调用queryEndWithCursorIsHasData
     */
    public void query(String tableName, XDbQueryParams params, ICursorListener listener) {
        boolean hasData = false;
        Cursor c = TableHelper.query(tableName, params, getReadableDatabase());
        try {
            while (c.moveToNext()) {
                hasData = true;
                listener.getCursor(c);
            }
        } finally {
            c.close();
            close();
        }
        listener.queryEndWithCursorIsHasData(hasData);
    }
}
