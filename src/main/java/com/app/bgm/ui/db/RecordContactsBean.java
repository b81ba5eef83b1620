/*
 * A local copy of a ContactsBean, with the same field names, stored as a database row. The public
 * no-argument constructor lets the storage library create instances when it reads rows back. id
 * has no setter because the database assigns it, so the server's id must go into beanId, and a new
 * record's id reads 0 until the library fills it.
 */
package com.app.bgm.ui.db;

/**
 * 通讯录联系人的本地记录（LiteOrm 实体，record.db 中一张表）。id 为自增主键，
 * beanId 保存服务器上 ContactsBean 的 id。
 */
public class RecordContactsBean {

    private int id;
    private String beanId;
    private String userId;
    private String name;
    private String headImage;
    private int type;
    private String creatTime;
    private String spareOne;
    private String spareTwo;
    /**
     * Stored together with the other fields, so rows read back carry the letter that was computed
     * before saving.
     */
    private String firstLetter;

    public RecordContactsBean() {
    }

    public int getId() {
        return id;
    }

    public String getBeanId() {
        return beanId;
    }

    public void setBeanId(String beanId) {
        this.beanId = beanId;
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
