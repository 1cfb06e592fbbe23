/*
 * Creates and drops the SQLite tables described by the AbstractDbTableColumns entries from
 * getTables, and runs queries against them. createTable and dropAllTable walk the same list, so
 * any table registered there is both created and dropped. Each entry supplies table names and
 * column definition strings matched by position, giving one CREATE TABLE statement per pair. A
 * single StringBuilder is cleared and reused for each statement within one call. query passes the
 * fields of an XDbQueryParams straight to SQLiteDatabase.query.
 */
package com.utils.db;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.fenvizo.ddpz.entity.ELSJL;

import java.util.ArrayList;
import java.util.List;

class TableHelper {
    public static final String COMMA_SEP = ",";
    /**
     * Type suffix for a column definition; a column declared with it gets a UNIQUE constraint, so
     * inserting a duplicate value fails.
     */
    public static final String TEXT_TYPE = " TEXT UNIQUE";

    private TableHelper() {
    }

    /**
     * 创建全部表
     */
    static void createTable(SQLiteDatabase db) {
        ArrayList<AbstractDbTableColumns> tableList = getTables();
        if (tableList != null) {
            int size = tableList.size();
            StringBuilder clazzSb = new StringBuilder();
            for (int i = 0; i < size; i++) {
                AbstractDbTableColumns iDb = tableList.get(i);
                createTableStringBuilder(clazzSb, iDb, db);
            }
        }
    }

    private static ArrayList<AbstractDbTableColumns> getTables() {
        ArrayList<AbstractDbTableColumns> clazzs = new ArrayList<AbstractDbTableColumns>();
        // The list holds a single entry; adding another AbstractDbTableColumns here registers its
        // tables for both creation and dropping.
        clazzs.add(new ELSJL());
        return clazzs;
    }

    private static void createTableStringBuilder(StringBuilder clazzSb,
                                                 AbstractDbTableColumns iDb, SQLiteDatabase db) {
        if (iDb != null) {
            String[] tableNames = iDb.getTableNames();
            List<String> tableColumns = iDb.getTableColumns();

            if (tableNames != null && tableColumns != null) {
                // index pairs the nth column string with tableNames[index], so tableNames needs at
                // least as many entries as tableColumns or an ArrayIndexOutOfBoundsException is
                // thrown; e.g. names {"a","b"} with columns ["x TEXT","y TEXT"] yields "CREATE
                // TABLE IF NOT EXISTS a ( _id INTEGER PRIMARY KEY,x TEXT);" and then the same for
                // b.
                int index = 0;
                for (String tableColumn : tableColumns) {
                    clazzSb.delete(0, clazzSb.length());
                    clazzSb.append("CREATE TABLE IF NOT EXISTS ");
                    clazzSb.append(tableNames[index]);
                    clazzSb.append(" ( ");
                    // Each table gets an integer _id primary key ahead of the supplied columns,
                    // and the comma is already appended, so a column string must not start with
                    // one.
                    clazzSb.append("_id INTEGER PRIMARY KEY,");
                    clazzSb.append(tableColumn);
                    clazzSb.append(");");
                    // A failing statement is caught and printed for that table only; the loop goes
                    // on creating the remaining tables.
                    try {
                        db.execSQL(clazzSb.toString());
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                    index++;
                }
            }
        }
    }

    static void update(String tableName, XDbQueryParams params,
                       SQLiteDatabase db) {
    }

    /**
     * 删除全部表
     */
    static void dropAllTable(SQLiteDatabase db) {
        ArrayList<AbstractDbTableColumns> clazzs = getTables();
        if (clazzs != null) {
            int length = clazzs.size();
            StringBuilder clazzSb = new StringBuilder();
            for (int i = 0; i < length; i++) {
                AbstractDbTableColumns iDb = clazzs.get(i);
                dropTableStringBuilder(clazzSb, iDb, db);
            }
        }
    }

    private static void dropTableStringBuilder(StringBuilder clazzSb,
                                               AbstractDbTableColumns iDb, SQLiteDatabase db) {
        String[] tableNames = iDb.getTableNames();
        for (String table : tableNames) {
            // execSQL runs one statement, so each table is dropped on its own.
            clazzSb.delete(0, clazzSb.length());
            clazzSb.append("DROP ");
            clazzSb.append("TABLE IF EXISTS ");
            clazzSb.append(table);
            // SQLException is not caught here, so one failing DROP stops the loop and propagates
            // to the caller of dropAllTable.
            db.execSQL(clazzSb.toString());
        }
    }

    /**
     * 查询
     */
    static Cursor query(String tableName, XDbQueryParams queryParam,
                        SQLiteDatabase db) {
        // Left null when queryParam is null, which makes SQLiteDatabase.query return all columns
        // and rows with no grouping, ordering or limit.
        String[] columns = null;
        String selection = null;
        String[] selectionArgs = null;
        String groupBy = null;
        String having = null;
        String orderBy = null;
        String limit = null;

        if (queryParam != null) {
            columns = queryParam.getColumns();
            selection = queryParam.getSelection();
            selectionArgs = queryParam.getSelectionArgs();
            groupBy = queryParam.getGroupBy();
            having = queryParam.getHaving();
            orderBy = queryParam.getOrderBy();
            limit = queryParam.getLimit();
        }
        Cursor c = db.query(tableName, columns, selection, selectionArgs,
                groupBy, having, orderBy, limit);
        // The caller owns the returned Cursor and must close it.
        return c;

    }
}
