/*
 * One friend row for the block and cut-off pickers. itisCheck is the server's state as a string,
 * while isCheck is the choice made in the list. isCheck starts false whatever itisCheck says, so a
 * screen that wants the box preset must copy the server state across itself.
 */
package com.app.bgm.ui.db;

/**
 * 好友（publish/getFriendsLists），屏蔽好友 / 切断人脉连的选择列表用。
 * itisCheck 为 "true" 表示已被屏蔽或切断；isCheck、firstLetter 只在客户端用（是否勾选、拼音首字母）。
 */
public class PbBean {

    private String userId;
    private String userName;
    private String userHead;
    private String itisCheck;
    private boolean isCheck;
    private String firstLetter;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserHead() {
        return userHead;
    }

    public String getItisCheck() {
        return itisCheck;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }
}
