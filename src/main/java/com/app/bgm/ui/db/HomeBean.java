/*
 * Holds one home-list entry matching the sample above: author, publish fields with a p prefix,
 * counters, connection data and a time string. Implementing Serializable lets it be written with
 * Java serialization, for example into an Intent extra. Accessors store and return values
 * unchanged. Ids and the itis flags are Strings, while gender, pFowordCount, commentSize and
 * pitisPaid are ints that read 0 when never set. Getter names capitalize the prefix, so pTitle is
 * read through getPTitle.
 */
package com.app.bgm.ui.db;

import java.io.Serializable;

public class HomeBean implements Serializable{

    /**
     * userHead : /uploads/20180209/6f580642516de2bc675df2405cf0be26.png
     * pTypeId : 1
     * userName :
     * helpUsersId : 6
     * itisAppent : 0
     * userId : 6
     * acceptanceId : 6
     * pTitle : 行业晒图
     * pRedPacakge :
     * itisFollow : 1
     * pContent :
     * publishId : 151
     * pCity : 有所文化活动
     * pitisPaid : 0
     * pFowordCount : 0
     * pTime : 1518158446
     * commentSize : 1
     * gender : 1
     * connectionUserId : 6
     * connections : 6;7;
     * time: ""
     */

    private int gender;
    private String pTitle;
    /**
     * A String id even though the sample shows the digit 1. Compare it with equals.
     */
    private String pTypeId;
    private String userName;
    /**
     * itisAppent and itisFollow hold digit flags such as "0" and "1" as Strings.
     */
    private String itisAppent;
    private String userId;
    /**
     * Has a getter but no setter in this class.
     */
    private String acceptanceId;
    private String itisFollow;
    private String pContent;
    /**
     * The sample leaves this empty, so it may arrive as "".
     */
    private String pRedPacakge;
    private String helpUsersId;
    private String pCity;
    private String publishId;
    private String userHead;
    private int pFowordCount;
    /**
     * A numeric timestamp stored as text, such as 1518158446 in the sample. Parse it before doing
     * any date math.
     */
    private String pTime;
    private String connectionUserId;
    /**
     * A ';'-separated id list with a trailing separator, as in "6;7;". String.split(";") gives
     * ["6", "7"] because trailing empty strings are dropped.
     */
    private String connections;
    private int commentSize;
    /**
     * An int paid flag, unlike the String itis flags above. It reads 0 when never set.
     */
    private int pitisPaid;
    /**
     * A separate field from pTime. The sample gives it as an empty string.
     */
    private String time;

    /**
     * Returns the field as stored, which is null unless it was set by something other than an
     * accessor here.
     */
    public String getAcceptanceId() {
        return acceptanceId;
    }


    public int getCommentSize() {
        return commentSize;
    }

    public void setCommentSize(int commentSize) {
        this.commentSize = commentSize;
    }

    public String getConnectionUserId() {
        return connectionUserId;
    }

    public void setConnectionUserId(String connectionUserId) {
        this.connectionUserId = connectionUserId;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getPTitle() {
        return pTitle;
    }

    public void setPTitle(String pTitle) {
        this.pTitle = pTitle;
    }

    public String getPTypeId() {
        return pTypeId;
    }

    public void setPTypeId(String pTypeId) {
        this.pTypeId = pTypeId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getItisAppent() {
        return itisAppent;
    }

    public void setItisAppent(String itisAppent) {
        this.itisAppent = itisAppent;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getItisFollow() {
        return itisFollow;
    }

    public void setItisFollow(String itisFollow) {
        this.itisFollow = itisFollow;
    }

    public String getPTime() {
        return pTime;
    }

    public void setPTime(String pTime) {
        this.pTime = pTime;
    }

    public String getPublishId() {
        return publishId;
    }

    public void setPublishId(String publishId) {
        this.publishId = publishId;
    }

    public String getPCity() {
        return pCity;
    }

    public void setPCity(String pCity) {
        this.pCity = pCity;
    }

    public String getUserHead() {
        return userHead;
    }

    public void setUserHead(String userHead) {
        this.userHead = userHead;
    }

    public int getPFowordCount() {
        return pFowordCount;
    }

    public void setPFowordCount(int pFowordCount) {
        this.pFowordCount = pFowordCount;
    }
    public int getPitisPaid() {
        return pitisPaid;
    }

    public void setPitisPaid(int pitisPaid) {
        this.pitisPaid = pitisPaid;
    }

    public String getPContent() {
        return pContent;
    }

    public void setPContent(String pContent) {
        this.pContent = pContent;
    }

    public String getPRedPacakge() {
        return pRedPacakge;
    }

    public void setPRedPacakge(String pRedPacakge) {
        this.pRedPacakge = pRedPacakge;
    }

    public String getHelpUsersId() {
        return helpUsersId;
    }

    public void setHelpUsersId(String helpUsersId) {
        this.helpUsersId = helpUsersId;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Returns the raw joined string. Callers split it themselves and must handle null.
     */
    public String getConnections() {
        return connections;
    }

    public void setConnections(String connections) {
        this.connections = connections;
    }
}
