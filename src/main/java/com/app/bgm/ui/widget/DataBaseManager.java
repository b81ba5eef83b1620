/*
 * Process-wide wrapper around one LiteOrm cascade database, record.db, opened with the application
 * context. getInstance creates the single manager lazily, and its constructor opens the database
 * into a static field that every method uses, so all calls must go through getInstance. Methods
 * hand entities and classes straight to LiteOrm. The query and delete helpers build a
 * single-column equality, LIKE or paged condition from a column name and a bound value.
 */
package com.app.bgm.ui.widget;

import android.content.Context;

import com.app.bgm.App;
import com.litesuits.orm.LiteOrm;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.assit.WhereBuilder;
import com.litesuits.orm.db.model.ConflictAlgorithm;

import java.util.ArrayList;
import java.util.List;

public class DataBaseManager {
    private static LiteOrm liteOrm;
    /**
     * Read from App when the class is initialised, so App's context must already be available on
     * first use.
     */
    private static Context context = App.getContext();
    /**
     * Marked volatile so that a thread seeing a non-null instance also sees it fully constructed,
     * as double-checked locking requires.
     */
    private static volatile DataBaseManager ourInstance;

    public static DataBaseManager getInstance() {
        // The first check skips the lock once the instance exists. The second check, inside the
        // lock, stops two threads that both saw null from each building a manager and opening the
        // database again.
        if (ourInstance == null) {
            synchronized (DataBaseManager.class) {
                if (ourInstance == null) {
                    ourInstance = new DataBaseManager();
                }
            }
        }
        return ourInstance;
    }

    private DataBaseManager() {
        liteOrm = LiteOrm.newCascadeInstance(context, "record.db");
    }

    /**
     * 插入单个
     *
     * @param t
     * @param <T>
     */
    public <T> long insert(T t) {
        // Goes through LiteOrm's save and returns its long result; insertOrReplace instead forces
        // an insert that replaces any conflicting row.
        return liteOrm.save(t);
    }

    /**
     * 插入单个
     *
     * @param t
     * @param <T>
     */
    public <T> long insertOrReplace(T t) {
        return liteOrm.insert(t, ConflictAlgorithm.Replace);
    }

    /**
     * 插入列表
     *
     * @param list
     * @param <T>
     */
    public <T> void insertAll(List<T> list) {
        liteOrm.save(list);
    }

    /**
     * 插入列表
     *
     * @param list
     * @param <T>
     */
    public <T> void insertOrReplaceAll(ArrayList<T> list) {
        liteOrm.insert(list, ConflictAlgorithm.Replace);
    }

    /**
     * 查询所有
     *
     * @param cla
     * @param <T>
     * @return
     */
    public <T> ArrayList<T> getQueryAll(Class<T> cla) {
        return liteOrm.query(cla);
    }

    /**
     * 根据条件查询
     *
     * @param cla
     * @param <T>
     * @return
     */
    public <T> ArrayList<T> getQueryByWhere(Class<T> cla, String field, Object value) {
        // field is concatenated into the SQL and must be a column name; value is bound through the
        // placeholder, so it is not parsed as SQL.
        return liteOrm.query(new QueryBuilder(cla).where(field + "=?", value));
    }

    /**
     * 根据条件查询
     *
     * @param cla
     * @param <T>
     * @return
     */
    public <T> ArrayList<T> getQueryFuzzy(Class<T> cla, String field, Object value) {
        // Wraps value in wildcards for a contains match, e.g. value "ab" becomes "%ab%" and
        // matches "xaby". A % or _ inside value also acts as a wildcard, and a null value becomes
        // the text "null".
        return liteOrm.query(new QueryBuilder(cla).where(field + " LIKE ?", "%" + value + "%"));
    }

    /**
     * 查询分页
     *
     * @param cla
     * @param <T>
     * @return
     */
    public <T> ArrayList<T> getQueryByWhereLength(Class<T> cla, String field, Object value, int start, int length) {
        // limit takes an offset and a row count; for example, start 20 with length 10 returns the
        // 21st to 30th matching rows.
        return liteOrm.query(new QueryBuilder(cla).where(field + "=?", value).limit(start, length));
    }

    /**
     * 根据条件删除
     *
     * @param cla
     * @param <T>
     */
    public <T> void deleteWhere(Class<T> cla, String field, Object value) {
        // Deletes every row whose field equals value; as in the queries, field goes into the SQL
        // text and value is bound.
        liteOrm.delete(cla, WhereBuilder.create(cla).where(field + "=?", value));
    }

    /**
     * 删除全部
     *
     * @param cla
     * @param <T>
     */
    public <T> void deleteAll(Class<T> cla) {
        liteOrm.deleteAll(cla);
    }
}
