/*
 * Base for table definitions that derives the schema from the subclass itself: the table name is
 * the simple class name, and the single column string is built by reflection from the subclass's
 * own non-static fields.
 */
package com.utils.db;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * 数据库表的父类：表名为子类的类名，列为子类自己的成员变量（static除外）。
 * 这里不能有成员变量，否则Gson会把它们当作列写进json。
 */
public abstract class AbstractDbTableColumns {

    public String[] getTableNames() {
        return new String[]{getClass().getSimpleName()};
    }

    /**
     * 每张表一个字符串，例如 "geolat TEXT UNIQUE,geolng TEXT UNIQUE,name TEXT UNIQUE"，不以逗号开头
     */
    public List<String> getTableColumns() {
        StringBuilder sb = new StringBuilder();
        // getDeclaredFields returns only fields declared on the concrete class, not inherited
        // ones, in no order Java guarantees; a class with no instance fields yields an empty
        // string.
        for (Field field : getClass().getDeclaredFields()) {
            int modifiers = field.getModifiers();
            if (Modifier.isStatic(modifiers)) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append(TableHelper.COMMA_SEP);
            }
            sb.append(field.getName());
            sb.append(TableHelper.TEXT_TYPE);
        }
        List<String> columns = new ArrayList<String>(1);
        columns.add(sb.toString());
        return columns;
    }
}
