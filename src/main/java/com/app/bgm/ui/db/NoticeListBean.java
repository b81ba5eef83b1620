/*
 * A plain holder for one push notice: every field has a getter and setter, and none of them is
 * interpreted here, so the meaning of spareOne, spareTwo and spareThree lives in the code that
 * reads them. All fields are strings, including the unread flag and amounts. For example, an
 * unread notice has spareTwo equal to "1", and a caller can mark it read in memory by setting any
 * other value.
 */
package com.app.bgm.ui.db;

/**
 * 一条通知（message/getPushMessageList）。spareOne 随类型而定：留言通知为帖子 id，红包通知为金额；
 * spareTwo "1" 未读，其他为已读；spareThree 为通知的动作（help、comment、join_group、
 * notice_of_action、getRed_package、thank_you、red_pacakge_detail 等）。
 */
public class NoticeListBean {

    private String id;
    /**
     * Kept as text as received; nothing here parses it.
     */
    private String creatTime;
    private String pushTitle;
    private String pushContent;
    private String pushType;
    private String pushIcons;
    /**
     * Stays a string even when it carries an amount, so it must be parsed before any arithmetic.
     */
    private String spareOne;
    private String spareTwo;
    private String spareThree;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCreatTime() {
        return creatTime;
    }

    public void setCreatTime(String creatTime) {
        this.creatTime = creatTime;
    }

    public String getPushTitle() {
        return pushTitle;
    }

    public void setPushTitle(String pushTitle) {
        this.pushTitle = pushTitle;
    }

    public String getPushContent() {
        return pushContent;
    }

    public void setPushContent(String pushContent) {
        this.pushContent = pushContent;
    }

    public String getPushType() {
        return pushType;
    }

    public void setPushType(String pushType) {
        this.pushType = pushType;
    }

    public String getPushIcons() {
        return pushIcons;
    }

    public void setPushIcons(String pushIcons) {
        this.pushIcons = pushIcons;
    }

    public String getSpareOne() {
        return spareOne;
    }

    public void setSpareOne(String spareOne) {
        this.spareOne = spareOne;
    }

    public String getSpareTwo() {
        return spareTwo;
    }

    public void setSpareTwo(String spareTwo) {
        this.spareTwo = spareTwo;
    }

    public String getSpareThree() {
        return spareThree;
    }

    public void setSpareThree(String spareThree) {
        this.spareThree = spareThree;
    }
}
