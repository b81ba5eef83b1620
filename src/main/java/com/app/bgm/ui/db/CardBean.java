/*
 * Holds an id and a name for one picker item; the name serves both as the picker text and as the
 * toString output.
 */
package com.app.bgm.ui.db;

/**
 * 行业选择器的一项（由行业 LabelBean 的 id、name 构造）
 */
public class CardBean {

    private String id;
    private String name;

    public CardBean(String id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * 选择器滚轮上显示的文字
     */
    public String getPickerViewText() {
        // The id is stored but is not used by either text method.
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
