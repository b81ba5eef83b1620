/*
 * Carries one record in eight String fields, each stored and returned unchanged by its getter and
 * setter, and each null until set.
 */
package com.app.bgm.ui.db;

import java.io.Serializable;

/**
 * Because it implements Serializable and all its fields are Strings, a whole instance can be put
 * into a Bundle or Intent extra as a Serializable value.
 */
public class NewFriendBean implements Serializable {

    private String msg;
    private String uname;
    private String headImage;
    private String usersId;
    private String lable;
    private String uafId;
    /**
     * state is kept as a String, not a number or enum, so any test on it has to be a string
     * comparison.
     */
    private String state;
    private String friendsId;


    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getHeadImage() {
        return headImage;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public String getUsersId() {
        return usersId;
    }

    public void setUsersId(String usersId) {
        this.usersId = usersId;
    }

    public String getLable() {
        return lable;
    }

    public void setLable(String lable) {
        this.lable = lable;
    }

    public String getUafId() {
        return uafId;
    }

    public void setUafId(String uafId) {
        this.uafId = uafId;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getFriendsId() {
        return friendsId;
    }

    public void setFriendsId(String friendsId) {
        this.friendsId = friendsId;
    }
}
