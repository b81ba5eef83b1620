/*
 * Holds the full detail record of one publish entry. It covers author fields, publish fields,
 * counters, flag fields and four lists, matching the sample above. Implementing Serializable lets
 * an instance be written with Java serialization, for example as an Intent extra or a Bundle
 * value. All accessors store and return values unchanged, with no defaults for null. Flags and ids
 * come as a mix of String and int, so each accessor's type decides whether callers compare with
 * equals or ==.
 */
package com.app.bgm.ui.db;

import java.io.Serializable;
import java.util.List;

public class DetailsBean implements Serializable{


    /**
     * userId : 152
     * publishTitle : 发表信息的标题
     * city : 哈尔滨市
     * industry : 行业
     * headImage : /uploads/20180209/6f580642516de2bc675df2405cf0be26.png
     * userName :
     * itisAppent : 0
     * itisFollow : 0 没关注
     * itisHelp : 1 是帮助
     * helpResPackage : 20.00
     * publishId : 160
     * publishType : 2
     * typeIcons : null
     * typeId : 1
     * acceptanceUsersInfo : [{"age":"30","userName":"","userHead":"/uploads/20180306/ffa30f21b7f56954db541fb9e4b2c998.png","city":"哈尔滨市","gender":"1"},{"age":"30","userName":"","userHead":"/uploads/20180306/ffa30f21b7f56954db541fb9e4b2c998.png","city":"哈尔滨市","gender":"1"}]
     * personalLabel : ["标签"]
     * images : ["/uploads/20180312/5e59dc5294caa757fee2d6cd10b72dca.PNG","/uploads/20180312/5e59dc5294caa757fee2d6cd10b72dca.PNG","/uploads/20180312/5e59dc5294caa757fee2d6cd10b72dca.PNG"]
     * publishFowordCount : 444
     * birthday : 1970
     * gender : 1
     * publishContent : 内容内容内容内容内容内容内容内容内容内容内容内容内容内容内容内容内容内容内容
     * publishCity : 上海市
     * itisPaid : 2 免费
     * commentSize : 3
     * publishTime : 1509249483
     * usersHumanChain : [{"userHead":"/uploads/20180209/6f580642516de2bc675df2405cf0be26.png","usersId":"6","userName":""}]
     */

    private String userId;
    private String publishTitle;
    private String city;
    private String industry;
    private String headImage;
    private String userName;
    /**
     * itisAppent, itisFollow and itisHelp are Strings holding digit flags such as "0" and "1" in
     * the sample. Test them with equals("1"), not numerically.
     */
    private String itisAppent;
    private String itisFollow;
    private String itisHelp;
    /**
     * Kept as text, so a value like "20.00" keeps its two decimals for display. Arithmetic needs
     * an explicit parse.
     */
    private String helpResPackage;
    private String publishId;
    /**
     * An int code, unlike typeId below, which is a String even though the sample shows the digit
     * 1.
     */
    private int publishType;
    /**
     * Typed Object because the sample gives null here. Any shape the data arrives in is kept, and
     * callers must check its runtime type before use.
     */
    private Object typeIcons;
    private String typeId;
    /**
     * publishFowordCount, birthday, gender, itisPaid and commentSize are int. Each reads 0 when
     * never set, which cannot be told apart from a real 0.
     */
    private int publishFowordCount;
    private int birthday;
    private int gender;
    private String publishContent;
    private String publishCity;
    /**
     * An int flag, while the other itis fields are String; the sample's value 2 is shown with the
     * note 免费.
     */
    private int itisPaid;
    private int commentSize;
    /**
     * A numeric timestamp held as a String, as in the sample's 1509249483. Any date formatting
     * must parse it first.
     */
    private String publishTime;
    /**
     * Elements are untyped. The sample shows objects with age, userName, userHead, city and
     * gender, but the getter returns List<?>, so callers must cast each element themselves.
     */
    private List<?> acceptanceUsersInfo;
    private List<String> personalLabel;
    /**
     * Entries are relative /uploads/ paths, as in the sample. The list may be null.
     */
    private List<String> images;
    /**
     * Uses the nested subclass, so its members carry the same three fields as
     * AcceptanceBean.HumanChainBean.
     */
    private List<UsersHumanChainBean> usersHumanChain;

    public int getBirthday() {
        return birthday;
    }

    public void setBirthday(int birthday) {
        this.birthday = birthday;
    }

    public String getPublishTitle() {
        return publishTitle;
    }

    public void setPublishTitle(String publishTitle) {
        this.publishTitle = publishTitle;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getPublishContent() {
        return publishContent;
    }

    public void setPublishContent(String publishContent) {
        this.publishContent = publishContent;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getIndustry() {
        return industry;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public String getItisFollow() {
        return itisFollow;
    }

    public void setItisFollow(String itisFollow) {
        this.itisFollow = itisFollow;
    }

    public String getPublishId() {
        return publishId;
    }

    public void setPublishId(String publishId) {
        this.publishId = publishId;
    }

    public String getPublishCity() {
        return publishCity;
    }

    public void setPublishCity(String publishCity) {
        this.publishCity = publishCity;
    }

    public int getPublishFowordCount() {
        return publishFowordCount;
    }

    public void setPublishFowordCount(int publishFowordCount) {
        this.publishFowordCount = publishFowordCount;
    }

    public int getItisPaid() {
        return itisPaid;
    }

    public void setItisPaid(int itisPaid) {
        this.itisPaid = itisPaid;
    }

    public int getCommentSize() {
        return commentSize;
    }

    public void setCommentSize(int commentSize) {
        this.commentSize = commentSize;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public String getHeadImage() {
        return headImage;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public String getItisHelp() {
        return itisHelp;
    }

    public void setItisHelp(String itisHelp) {
        this.itisHelp = itisHelp;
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

    public String getHelpResPackage() {
        return helpResPackage;
    }

    public void setHelpResPackage(String helpResPackage) {
        this.helpResPackage = helpResPackage;
    }

    public int getPublishType() {
        return publishType;
    }

    public void setPublishType(int publishType) {
        this.publishType = publishType;
    }

    /**
     * Returns the raw Object unchanged. A null here matches the sample value.
     */
    public Object getTypeIcons() {
        return typeIcons;
    }

    public void setTypeIcons(Object typeIcons) {
        this.typeIcons = typeIcons;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    /**
     * There are no setters for these two lists.
     */
    public List<String> getPersonalLabel() {
        return personalLabel;
    }

    public List<String> getImages() {
        return images;
    }

    public List<UsersHumanChainBean> getUsersHumanChain() {
        return usersHumanChain;
    }

    public void setUsersHumanChain(List<UsersHumanChainBean> usersHumanChain) {
        this.usersHumanChain = usersHumanChain;
    }

    /**
     * The wildcard type blocks adding elements through this reference. Reading yields Object.
     */
    public List<?> getAcceptanceUsersInfo() {
        return acceptanceUsersInfo;
    }

    public void setAcceptanceUsersInfo(List<?> acceptanceUsersInfo) {
        this.acceptanceUsersInfo = acceptanceUsersInfo;
    }


    /**
     * One member of the human chain: AcceptanceBean.HumanChainBean's fields (userHead, usersId,
     * userName), so the chain can be shown with the same RenmaiAdapter.
     */
    public static class UsersHumanChainBean extends AcceptanceBean.HumanChainBean {
    }
}
