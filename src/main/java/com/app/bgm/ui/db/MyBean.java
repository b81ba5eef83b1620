/*
 * Holds the signed-in user's own profile and counts as returned by the server. The counts and
 * spectralValue are primitive ints, so any value missing from the reply reads as 0. The two list
 * getters never return null.
 */
package com.app.bgm.ui.db;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 个人主页信息（users/getUsersPageInfo、users/editUserInfo 返回）。
 * 要 Serializable：MeFragment 用 putExtra("myBean") 传给 EditMessageActivity。
 */
public class MyBean implements Serializable {

    /**
     * A fixed id, so a MyBean passed as an Intent extra still reads back after compatible changes
     * to the class.
     */
    private static final long serialVersionUID = 1L;

    private String headImage;
    private String name;
    /** 1 男，2 女 */
    private int gender;
    private String birthday;
    private String city;
    private String industry;
    /** 照片墙图片地址 */
    private List<String> imageios;
    /** 个性标签 */
    private List<String> personalLabel;
    /** 我发布的 */
    private int userPublishSize;
    /** 我帮忙的（接受的） */
    private int userPublishAcceptancesSize;
    /** 我帮转的 */
    private int userHelpSize;
    /** 靠谱值：KPZActivity 用 getIntExtra 读，必须是 int */
    private int spectralValue;

    public String getHeadImage() {
        return headImage;
    }

    public String getName() {
        return name;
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

    /** 没有照片时返回空列表（调用方直接取 size()） */
    public List<String> getImageios() {
        // The new empty list is stored in the field, so later calls return that same list, and
        // adding to it changes this bean.
        if (imageios == null) {
            imageios = new ArrayList<>();
        }
        return imageios;
    }

    /** 没有标签时返回空列表（调用方直接取 size()） */
    public List<String> getPersonalLabel() {
        if (personalLabel == null) {
            personalLabel = new ArrayList<>();
        }
        return personalLabel;
    }

    public int getUserPublishSize() {
        return userPublishSize;
    }

    public int getUserPublishAcceptancesSize() {
        return userPublishAcceptancesSize;
    }

    public int getUserHelpSize() {
        return userHelpSize;
    }

    public int getSpectralValue() {
        return spectralValue;
    }
}
