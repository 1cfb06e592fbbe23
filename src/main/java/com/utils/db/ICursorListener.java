package com.utils.db;

import android.database.Cursor;

/**
 * XSQLiteOpenHelper.query的回调，在调用query的线程上执行
 */
public interface ICursorListener {
    /**
     * 每一行调用一次，c已经移到这一行
     */
    void getCursor(Cursor c);

    /**
     * 最后调用一次，isHasData为true表示至少有一行
     */
    void queryEndWithCursorIsHasData(boolean isHasData);
}
