/*
 * Data holder for a discussion-group invitation. It carries the accepting user's profile, the
 * accept message, the post id, the group tid, the already-joined flag and the human chain as an
 * ordered list of users. It has only getters and setters, and nothing here checks or converts the
 * values.
 */
package com.app.bgm.ui.im.main.model;

import java.util.List;

/**
 * 讨论组邀请（message/getJoinGroupDetail）：受理人的资料、受理留言、帖子、讨论组 tid、
 * 自己是否已在组里，以及人脉链。
 */
public class JoinGroupResult {

    /**
     * The bean-style getter for this boolean is isItisJoin, so the property name stays itisJoin.
     */
    private boolean itisJoin;
    private String usersId;
    private String usersHead;
    private String usersName;
    /**
     * Gender and birthday are held as ints, and no conversion is done in this class.
     */
    private int usersGender;
    private int usersBirthday;
    private String usersCity;
    private String usersIdyus;
    private String content;
    private String publishId;
    private String tid;
    /**
     * The list keeps the order it was given in. It stays null if it was never set.
     */
    private List<HumanChainBean> humanChain;

    public boolean isItisJoin() {
        return itisJoin;
    }

    public void setItisJoin(boolean itisJoin) {
        this.itisJoin = itisJoin;
    }

    public String getUsersId() {
        return usersId;
    }

    public void setUsersId(String usersId) {
        this.usersId = usersId;
    }

    public String getUsersHead() {
        return usersHead;
    }

    public void setUsersHead(String usersHead) {
        this.usersHead = usersHead;
    }

    public String getUsersName() {
        return usersName;
    }

    public void setUsersName(String usersName) {
        this.usersName = usersName;
    }

    public int getUsersGender() {
        return usersGender;
    }

    public void setUsersGender(int usersGender) {
        this.usersGender = usersGender;
    }

    public int getUsersBirthday() {
        return usersBirthday;
    }

    public void setUsersBirthday(int usersBirthday) {
        this.usersBirthday = usersBirthday;
    }

    public String getUsersCity() {
        return usersCity;
    }

    public void setUsersCity(String usersCity) {
        this.usersCity = usersCity;
    }

    public String getUsersIdyus() {
        return usersIdyus;
    }

    public void setUsersIdyus(String usersIdyus) {
        this.usersIdyus = usersIdyus;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPublishId() {
        return publishId;
    }

    public void setPublishId(String publishId) {
        this.publishId = publishId;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public List<HumanChainBean> getHumanChain() {
        return humanChain;
    }

    public void setHumanChain(List<HumanChainBean> humanChain) {
        this.humanChain = humanChain;
    }

    /**
     * One user in the human chain. Its avatar and name fields are userHead and userName, unlike
     * usersHead and usersName on the outer class. Code that reads both types must use the matching
     * getters.
     */
    public static class HumanChainBean {

        private String usersId;
        private String userHead;
        private String userName;

        public String getUsersId() {
            return usersId;
        }

        public void setUsersId(String usersId) {
            this.usersId = usersId;
        }

        public String getUserHead() {
            return userHead;
        }

        public void setUserHead(String userHead) {
            this.userHead = userHead;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }
    }
}
