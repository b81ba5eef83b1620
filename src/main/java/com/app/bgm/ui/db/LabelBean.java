/*
 * One selectable tag or industry. Which of name and lableName holds the text depends on the
 * endpoint the list came from, so callers must read the field that matches the list they loaded.
 */
package com.app.bgm.ui.db;

import java.io.Serializable;

/**
 * 标签：个性标签（login/getUserLable，名字在 lableName）和行业（login/getUserIndustrysList，名字在 name）
 * 共用这一个类。check 只在客户端用，记录选择框里是否选中。
 * 要 Serializable：LoginActivity 把列表放进 Bundle 传给 BasicInformationActivity。
 */
public class LabelBean implements Serializable {

    /**
     * A fixed id, so changes to the class that keep its fields compatible still let a serialized
     * list be read back.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private String lableName;
    private boolean check;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLableName() {
        return lableName;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
