/*
 * All three values are set through the constructor, and only status can change after that.
 * Toggling a type on the filter page therefore edits the status of the object that is later
 * stored.
 */
package com.app.bgm.ui.db;

/**
 * 筛选页的一个类型：名称、是否选中、类型 id（1-8 速有帮，9-11 速公益）。以 Gson 存入 shaixuan_* 。
 */
public class ShaiXuanBean {

    private String name;
    private boolean status;
    private int id;

    public ShaiXuanBean(String name, boolean status, int id) {
        this.name = name;
        this.status = status;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public boolean getStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public int getId() {
        return id;
    }
}
