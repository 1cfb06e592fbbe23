/*
 * Value holder for the arguments of a table query; only orderBy and limit have setters, and the
 * other fields have getters only and start as null.
 */
package com.utils.db;

/**
 * SQLiteDatabase.query的参数，没有设置的为null
 */
public class XDbQueryParams {
    private String[] columns;
    private String selection;
    private String[] selectionArgs;
    private String groupBy;
    private String having;
    private String orderBy;
    private String limit;

    public String[] getColumns() {
        return columns;
    }

    public String getSelection() {
        return selection;
    }

    public String[] getSelectionArgs() {
        return selectionArgs;
    }

    public String getGroupBy() {
        return groupBy;
    }

    public String getHaving() {
        return having;
    }

    public String getOrderBy() {
        return orderBy;
    }

    public void setOrderBy(String orderBy) {
        this.orderBy = orderBy;
    }

    public String getLimit() {
        return limit;
    }

    /**
     * A string, as SQLite query methods take it, e.g. "20" for twenty rows or "10,20" to skip ten
     * and return twenty.
     */
    public void setLimit(String limit) {
        this.limit = limit;
    }
}
