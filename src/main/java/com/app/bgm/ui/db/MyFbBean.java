/*
 * A plain holder for one record's values. Each field is private, and its getter and setter read or
 * store it unchanged, with no checks and no derived values. The one exception is getTitle, which
 * turns null into an empty string. Until set, the int and double fields read 0 and the other
 * String fields read null.
 */
package com.app.bgm.ui.db;

public class MyFbBean {

    /**
     * redPackge and itisRedPackge are separate double fields. Setting one leaves the other at its
     * own value, which is 0.0 until set.
     */
    private double redPackge;
    /**
     * commentSize, commenSize and commentsSize are three independent ints, each with its own
     * getter and setter. Writing one never updates the others.
     */
    private int commentSize;
    private String tpId;
    private String pcreatTime;
    /**
     * pTitle and ptitle are separate fields. getPTitle reads this one and getPtitle reads the
     * other, and neither falls back to title.
     */
    private String pTitle;
    /**
     * forwarfCount and forwardCount are separate counters, and each setter changes only its own
     * field.
     */
    private int forwarfCount;
    /**
     * pId and pid are separate Strings whose getters, getPId and getPid, differ only in case. A
     * caller gets null from whichever one was never set.
     */
    private String pId;
    private int publishAcceptancesSize;
    /**
     * pIsItPaid and pItIsPaid are two distinct int fields, and both read 0 until set.
     */
    private int pIsItPaid;
    private String helpTime;
    /**
     * uname and uNickName are stored apart, and neither getter falls back to the other.
     */
    private String uname;
    private String helpId;
    private String headImage;
    private String pid;
    private int ptype;
    private String ptId;
    private int redPackgeNum;
    private String uid;
    private int pItIsPaid;
    private String ptitle;
    private int forwardCount;
    private int commenSize;
    private int commentsSize;
    private String paTime;
    private String uNickName;
    private String title;
    /**
     * userId and uid are separate Strings, each set and read on its own.
     */
    private String userId;
    private double itisRedPackge;
    private String paId;
    /**
     * uHeadImage and headImage are separate fields, and getUHeadImage reads only uHeadImage.
     */
    private String uHeadImage;

    public double getRedPackge() {
        return redPackge;
    }

    public void setRedPackge(double redPackge) {
        this.redPackge = redPackge;
    }

    public int getCommentSize() {
        return commentSize;
    }

    public void setCommentSize(int commentSize) {
        this.commentSize = commentSize;
    }

    public String getTpId() {
        return tpId;
    }

    public void setTpId(String tpId) {
        this.tpId = tpId;
    }

    public String getPcreatTime() {
        return pcreatTime;
    }

    public void setPcreatTime(String pcreatTime) {
        this.pcreatTime = pcreatTime;
    }

    public String getPTitle() {
        return pTitle;
    }

    public void setPTitle(String pTitle) {
        this.pTitle = pTitle;
    }

    public int getForwarfCount() {
        return forwarfCount;
    }

    public void setForwarfCount(int forwarfCount) {
        this.forwarfCount = forwarfCount;
    }

    public String getPId() {
        return pId;
    }

    public void setPId(String pId) {
        this.pId = pId;
    }

    public int getPublishAcceptancesSize() {
        return publishAcceptancesSize;
    }

    public void setPublishAcceptancesSize(int publishAcceptancesSize) {
        this.publishAcceptancesSize = publishAcceptancesSize;
    }

    public int getPIsItPaid() {
        return pIsItPaid;
    }

    public void setPIsItPaid(int pIsItPaid) {
        this.pIsItPaid = pIsItPaid;
    }

    public String getHelpTime() {
        return helpTime;
    }

    public void setHelpTime(String helpTime) {
        this.helpTime = helpTime;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getHelpId() {
        return helpId;
    }

    public void setHelpId(String helpId) {
        this.helpId = helpId;
    }

    public String getHeadImage() {
        return headImage;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public int getPtype() {
        return ptype;
    }

    public void setPtype(int ptype) {
        this.ptype = ptype;
    }

    public String getPtId() {
        return ptId;
    }

    public void setPtId(String ptId) {
        this.ptId = ptId;
    }

    public int getRedPackgeNum() {
        return redPackgeNum;
    }

    public void setRedPackgeNum(int redPackgeNum) {
        this.redPackgeNum = redPackgeNum;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getPItIsPaid() {
        return pItIsPaid;
    }

    public void setPItIsPaid(int pItIsPaid) {
        this.pItIsPaid = pItIsPaid;
    }

    public String getPtitle() {
        return ptitle;
    }

    public void setPtitle(String ptitle) {
        this.ptitle = ptitle;
    }

    public int getForwardCount() {
        return forwardCount;
    }

    public void setForwardCount(int forwardCount) {
        this.forwardCount = forwardCount;
    }

    public int getCommenSize() {
        return commenSize;
    }

    public void setCommenSize(int commenSize) {
        this.commenSize = commenSize;
    }

    public int getCommentsSize() {
        return commentsSize;
    }

    public void setCommentsSize(int commentsSize) {
        this.commentsSize = commentsSize;
    }

    public String getPaTime() {
        return paTime;
    }

    public void setPaTime(String paTime) {
        this.paTime = paTime;
    }

    public String getUNickName() {
        return uNickName;
    }

    public void setUNickName(String uNickName) {
        this.uNickName = uNickName;
    }

    /**
     * Unlike every other String getter here, this one never returns null. An unset or null title
     * reads as an empty string, so callers need no null check. setTitle still stores null as
     * given.
     */
    public String getTitle() {
        return title== null?"":title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public double getItisRedPackge() {
        return itisRedPackge;
    }

    public void setItisRedPackge(double itisRedPackge) {
        this.itisRedPackge = itisRedPackge;
    }

    public String getPaId() {
        return paId;
    }

    public void setPaId(String paId) {
        this.paId = paId;
    }

    public String getUHeadImage() {
        return uHeadImage;
    }

    public void setUHeadImage(String uHeadImage) {
        this.uHeadImage = uHeadImage;
    }
}
