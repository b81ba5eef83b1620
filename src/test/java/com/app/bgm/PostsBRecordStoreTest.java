/*
 * Checks the local record store end to end on contact beans. The test empties the table, inserts
 * one row on its own and three as a batch, then runs exact, fuzzy, paged and filtered queries
 * before deleting by condition and then deleting everything.
 */
package com.app.bgm;

import com.app.bgm.ui.db.RecordContactsBean;
import com.app.bgm.ui.widget.DataBaseManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * Job 28: the local record store (DataBaseManager over LiteOrm on record.db).
 */
@RunWith(RobolectricTestRunner.class)
public class PostsBRecordStoreTest {

    /**
     * Builds an unsaved bean whose phone goes into spareOne, the column the exact-match query
     * filters on.
     */
    private static RecordContactsBean contact(String name, String phone, int type) {
        RecordContactsBean bean = new RecordContactsBean();
        bean.setName(name);
        bean.setSpareOne(phone);
        bean.setType(type);
        return bean;
    }

    /**
     * Keeps only the names, in the order the store returned them, so each query result can be
     * compared as one string.
     */
    private static List<String> names(List<RecordContactsBean> beans) {
        List<String> names = new ArrayList<>();
        for (RecordContactsBean bean : beans) {
            names.add(bean.getName());
        }
        return names;
    }

    @Test
    public void insertQueryExactFuzzyPagedAndDelete() {
        // Clearing the table first means the counts below depend only on the four rows this test
        // inserts.
        DataBaseManager db = DataBaseManager.getInstance();
        db.deleteAll(RecordContactsBean.class);
        db.insert(contact("张三", "13800000001", 1));
        List<RecordContactsBean> more = new ArrayList<>();
        more.add(contact("张三丰", "13800000002", 2));
        more.add(contact("李四", "13800000003", 1));
        more.add(contact("王五", "13800000004", 1));
        db.insertAll(more);

        assertEquals(4, db.getQueryAll(RecordContactsBean.class).size());
        // An exact match on spareOne finds the single row with that phone.
        assertEquals("[李四]", names(db.getQueryByWhere(RecordContactsBean.class, "spareOne", "13800000003")).toString());
        // The fuzzy name query matches both the name itself and the longer name that contains it.
        assertEquals("[张三, 张三丰]", names(db.getQueryFuzzy(RecordContactsBean.class, "name", "张三")).toString());
        // Type 1 rows are 张三, 李四, 王五: skip one, take two.
        assertEquals("[李四, 王五]", names(db.getQueryByWhereLength(RecordContactsBean.class, "type", 1, 1, 2)).toString());

        // Deleting type 1 removes three of the four rows and leaves only the type 2 row.
        db.deleteWhere(RecordContactsBean.class, "type", 1);
        assertEquals("[张三丰]", names(db.getQueryAll(RecordContactsBean.class)).toString());
        db.deleteAll(RecordContactsBean.class);
        assertEquals(0, db.getQueryAll(RecordContactsBean.class).size());
    }
}
