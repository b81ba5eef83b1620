/*
 * A plain holder for one matched address-book contact: every field has a getter and setter, and
 * nothing is computed or checked, so how type, spareOne and spareTwo fit together is left to the
 * code that reads them. Its fields mirror RecordContactsBean, except that the local record has its
 * own int id and keeps this id as beanId. Copying between the two maps id to beanId and the rest
 * one to one.
 */
package com.app.bgm.ui.db;

/**
 * 匹配后的通讯录联系人（contacts/getContactsList）。type 为 1 时是已注册的用户，spareTwo 为其 usersId；
 * spareOne 为手机号。firstLetter 只在客户端按拼音算出，不从服务器来。
 */
public class ContactsBean {

    private String id;
    private String userId;
    private String name;
    private String headImage;
    /**
     * An int, so a contact whose type is missing from the reply reads as 0, not 1; only the value
     * 1 marks a registered user.
     */
    private int type;
    private String creatTime;
    private String spareOne;
    private String spareTwo;
    private String firstLetter;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeadImage() {
        return headImage;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCreatTime() {
        return creatTime;
    }

    public void setCreatTime(String creatTime) {
        this.creatTime = creatTime;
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

    public String getFirstLetter() {
        return firstLetter;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }
}
