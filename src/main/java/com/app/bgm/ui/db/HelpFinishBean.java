/*
 * Holds a NIM user-info list, a checked flag and a tid string. Its getters never return null: a
 * missing list reads as a fresh empty ArrayList and a missing tid as "".
 */
package com.app.bgm.ui.db;

import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.List;

public class HelpFinishBean {

    private List<NimUserInfo> userInfos;
    private boolean check;
    private String tid;

    public List<NimUserInfo> getUserInfos() {
        // A new list is made on each call while the field is null and is never stored. Items added
        // to it are lost; use setUserInfos to keep a list.
        return userInfos==null?new ArrayList<>():userInfos;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public void setUserInfos(List<NimUserInfo> userInfos) {
        this.userInfos = userInfos;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getTid() {
        return tid==null?"":tid;
    }
}
