// Stand-in for LiteOrm (not served by any registry): QueryBuilder, the condition and paging of a query.
package com.litesuits.orm.db.assit;

/** The entity class queried, an optional WHERE clause with bound values, an optional LIMIT. */
public class QueryBuilder<T> {

    private final Class<T> queryClass;
    private final WhereBuilder whereBuilder;
    private String limit;

    public QueryBuilder(Class<T> queryClass) {
        this.queryClass = queryClass;
        this.whereBuilder = WhereBuilder.create(queryClass);
    }

    /** e.g. {@code where("name LIKE ?", "%ab%")}: column names in the text, values bound. */
    public QueryBuilder<T> where(String where, Object... whereArgs) {
        whereBuilder.where(where, whereArgs);
        return this;
    }

    /** Skips {@code start} rows and returns at most {@code length}. */
    public QueryBuilder<T> limit(int start, int length) {
        this.limit = start + "," + length;
        return this;
    }

    // Read by LiteOrm.

    public Class<T> getQueryClass() {
        return queryClass;
    }

    public WhereBuilder getWhereBuilder() {
        return whereBuilder;
    }

    /** "start,length" or null. */
    public String getLimit() {
        return limit;
    }
}
