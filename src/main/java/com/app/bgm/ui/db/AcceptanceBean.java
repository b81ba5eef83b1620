/*
 * Holds one record shaped like the sample above: user and publish ids, a-prefixed profile fields,
 * a message, a group id and a list of chain members. Every field is a plain value behind a getter
 * and setter with no checks, so nulls and empty strings pass through unchanged. The nested
 * HumanChainBean carries one chain member and is reused by DetailsBean.UsersHumanChainBean through
 * inheritance. Ids are kept as String even where the sample shows digits, so comparisons must use
 * equals rather than numeric checks.
 */
package com.app.bgm.ui.db;

import java.util.List;

public class AcceptanceBean {

    /**
     * usersId : 1
     * aUsersIdyus : 1
     * aUsersHead : /uploads/20180209/6f580642516de2bc675df2405cf0be26.png
     * aUsersName :
     * aUsersBirthday : 1970
     * aUsersGender : 1
     * aUsersCity :
     * helpUsersId : 2
     * publishId : 152
     * message : 您已达标
     * groupID :
     * publishUsersId: "6",
     * humanChain : [{"usersId":"6","userHead":"/uploads/20180209/6f580642516de2bc675df2405cf0be26.png","userName":""}]
     */

    private String usersId;
    /**
     * A field separate from aUsersId, with its own accessors. Setting one never changes the other.
     */
    private String aUsersIdyus;
    private String aUsersHead;
    private String aUsersName;
    /**
     * aUsersBirthday and aUsersGender are int, matching the bare numbers 1970 and 1 in the sample.
     * A value never set reads as 0, not null.
     */
    private int aUsersBirthday;
    private int aUsersGender;
    private String aUsersCity;
    private String helpUsersId;
    private String publishId;
    /**
     * The sample carries display text here, so the value is shown as-is rather than looked up.
     */
    private String message;
    /**
     * The sample leaves this empty, so callers cannot count on it being filled.
     */
    private String groupID;
    /**
     * Has no entry in the sample, so it stays null unless it is set explicitly.
     */
    private String aUsersId;
    /**
     * The sample writes this entry in quoted form, but the field is still a String like the other
     * ids.
     */
    private String publishUsersId;

    public String getAUsersIdyus() {
        return aUsersIdyus;
    }

    public void setAUsersIdyus(String aUsersIdyus) {
        this.aUsersIdyus = aUsersIdyus;
    }

    public String getPublishUsersId() {
        return publishUsersId;
    }

    public void setPublishUsersId(String publishUsersId) {
        this.publishUsersId = publishUsersId;
    }

    public String getGroupID() {
        return groupID;
    }

    public void setGroupID(String groupID) {
        this.groupID = groupID;
    }
    public String getAUsersId() {
        return aUsersId;
    }

    public void setAUsersId(String aUsersId) {
        this.aUsersId = aUsersId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getAUsersHead() {
        return aUsersHead;
    }

    public void setAUsersHead(String aUsersHead) {
        this.aUsersHead = aUsersHead;
    }

    public String getPublishId() {
        return publishId;
    }

    public void setPublishId(String publishId) {
        this.publishId = publishId;
    }

    public int getAUsersGender() {
        return aUsersGender;
    }

    public void setAUsersGender(int aUsersGender) {
        this.aUsersGender = aUsersGender;
    }

    public String getAUsersCity() {
        return aUsersCity;
    }

    public void setAUsersCity(String aUsersCity) {
        this.aUsersCity = aUsersCity;
    }

    public String getUsersId() {
        return usersId;
    }

    public void setUsersId(String usersId) {
        this.usersId = usersId;
    }

    public int getAUsersBirthday() {
        return aUsersBirthday;
    }

    public void setAUsersBirthday(int aUsersBirthday) {
        this.aUsersBirthday = aUsersBirthday;
    }

    public String getAUsersName() {
        return aUsersName;
    }

    public void setAUsersName(String aUsersName) {
        this.aUsersName = aUsersName;
    }

    public String getHelpUsersId() {
        return helpUsersId;
    }

    public void setHelpUsersId(String helpUsersId) {
        this.helpUsersId = helpUsersId;
    }

    /**
     * Declared after the accessors, but it is still an ordinary field. The getter returns it as
     * stored, so it is null until it is set; unlike HelpFinishBean, there is no empty-list
     * fallback.
     */
    private List<HumanChainBean> humanChain;

    public List<HumanChainBean> getHumanChain() {
        return humanChain;
    }

    public void setHumanChain(List<HumanChainBean> humanChain) {
        this.humanChain = humanChain;
    }

    /**
     * Static, so a member can be created without an AcceptanceBean instance.
     * DetailsBean.UsersHumanChainBean extends it and adds no members.
     */
    public static class HumanChainBean {
        /**
         * usersId : 6
         * userHead : /uploads/20180209/6f580642516de2bc675df2405cf0be26.png
         * userName :
         */

        private String usersId;
        /**
         * Held as a relative path like the sample's /uploads/ entry, not a full URL.
         */
        private String userHead;
        /**
         * The sample gives an empty name, so display code should expect "" as well as null.
         */
        private String userName;

        public String getUserHead() {
            return userHead;
        }

        public void setUserHead(String userHead) {
            this.userHead = userHead;
        }

        public String getUsersId() {
            return usersId;
        }

        public void setUsersId(String usersId) {
            this.usersId = usersId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }
    }
}
