/*
 * A read-only holder for another user's business card; there are no setters, so the fields are
 * filled only by reflection from the server reply. The two list fields start as empty ArrayLists,
 * so when the reply omits them, getImage and getPersonalLabel return an empty list instead of
 * null.
 */
package com.app.bgm.ui.db;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户名片（businesscard/getUsersCards）。id 为该用户的 usersId（字符串，作为 "qz" 传给求助记录）；
 * gender 1 男 2 女；isitFriends 为 "true" 时已是好友；publishTitle 为最近一条求助的标题，没有时为空。
 */
public class HomePageBean {

    private String id;
    private String name;
    private String nickname;
    private String headImage;
    private int gender;
    private String birthday;
    private String city;
    private String industry;
    /**
     * An int, so a missing value shows as 0.
     */
    private int spectralValue;
    private ArrayList<String> image = new ArrayList<>();
    private String publishTitle;
    private List<String> personalLabel = new ArrayList<>();
    /**
     * Kept as a string rather than a boolean, so test it against "true"; any other value, null
     * included, means the two users are not friends.
     */
    private String isitFriends;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadImage() {
        return headImage;
    }

    public int getGender() {
        return gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getCity() {
        return city;
    }

    public String getIndustry() {
        return industry;
    }

    public int getSpectralValue() {
        return spectralValue;
    }

    public List<String> getImage() {
        return image;
    }

    public String getPublishTitle() {
        return publishTitle;
    }

    public List<String> getPersonalLabel() {
        return personalLabel;
    }

    public String getIsitFriends() {
        return isitFriends;
    }
}
