/*
 * Response body carrying one group id string, read and written through plain accessors.
 */
package com.app.bgm.ui.details.bean;

/**
 * 帮忙的群(哆单) id
 */
public class GetGroupIdResult {

    private String groupId;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }
}
