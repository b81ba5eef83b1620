/*
 * Plain data holder for one forwarding entry in a help-share notice. It carries getters and
 * setters for the forwarder's avatar, name, time and post title. All four are kept as the strings
 * received, and the time is not parsed.
 */
package com.app.bgm.ui.im.main.model;

/**
 * 帮转通知里的一条转发（message/helpMessageDetail）：转发人的头像、名字、时间和帖子标题。
 */
public class HelpShareListResult {

    private String userHead;
    private String userName;
    private String time;
    private String publishTitle;

    public String getUserHead() {
        return userHead;
    }

    public void setUserHead(String userHead) {
        this.userHead = userHead;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getPublishTitle() {
        return publishTitle;
    }

    public void setPublishTitle(String publishTitle) {
        this.publishTitle = publishTitle;
    }
}
