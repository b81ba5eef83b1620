/*
 * An event payload made of a class name and a data string. The constructor sets both fields and
 * nothing else changes them, and both getters return "" in place of null.
 */
package com.app.bgm.ui.db;

public class EventBusBean {

    public EventBusBean(String className, String data) {
        this.className = className;
        this.data = data;
    }

    private String className;
    private String data;

    public String getClassName() {
        return className==null?"":className;
    }

    public String getData() {
        return data==null?"":data;
    }
}
