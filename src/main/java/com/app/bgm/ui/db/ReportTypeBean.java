/*
 * Read-only: id is what JuBaoListActivity sends as the chosen report type, and name is the text
 * shown on the row.
 */
package com.app.bgm.ui.db;

/**
 * 一种举报类型（index/getReportType）。
 */
public class ReportTypeBean {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
