// Stand-in for LiteOrm (not served by any registry): WhereBuilder, the condition of a delete.
package com.litesuits.orm.db.assit;

/** A WHERE clause with '?' placeholders and the values bound to them. */
public class WhereBuilder {

    private final Class<?> tableClass;
    private String where;
    private Object[] whereArgs;

    private WhereBuilder(Class<?> tableClass) {
        this.tableClass = tableClass;
    }

    public static WhereBuilder create(Class<?> tableClass) {
        return new WhereBuilder(tableClass);
    }

    /** e.g. {@code where("userId=?", id)}: column names in the text, values bound. */
    public WhereBuilder where(String where, Object... whereArgs) {
        this.where = where;
        this.whereArgs = whereArgs;
        return this;
    }

    // Read by LiteOrm.

    public Class<?> getTableClass() {
        return tableClass;
    }

    public String getWhere() {
        return where;
    }

    public Object[] getWhereArgs() {
        return whereArgs;
    }
}
