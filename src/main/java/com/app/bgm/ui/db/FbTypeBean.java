package com.app.bgm.ui.db;

/**
 * 发布类型（publish/getPublishType）：id 即发布时的 typeId（1 找人 … 8 其它），name 是显示的名字
 */
public class FbTypeBean {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
