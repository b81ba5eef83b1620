/*
 * Pairs an optional nested AlipayInfoBean with a userWallt String. Both are plain fields with
 * unchecked getters and setters. AlipayInfoBean is a static nested class, so it can be created and
 * filled without a QbBean instance.
 */
package com.app.bgm.ui.db;

public class QbBean {

    private AlipayInfoBean alipayInfo;
    /**
     * userWallt is returned exactly as stored and is null until set. Nothing in this class parses
     * or formats it.
     */
    private String userWallt;

    /**
     * The bound Alipay account, null when none is bound.
     */
    public AlipayInfoBean getAlipayInfo() {
        return alipayInfo;
    }

    public void setAlipayInfo(AlipayInfoBean alipayInfo) {
        this.alipayInfo = alipayInfo;
    }

    public String getUserWallt() {
        return userWallt;
    }

    public void setUserWallt(String userWallt) {
        this.userWallt = userWallt;
    }

    /**
     * Being static, it holds no reference to an enclosing QbBean, so it can be built, mapped or
     * kept on its own.
     */
    public static class AlipayInfoBean {

        private String id;
        private String alipayUserId;
        private String alipayPhone;
        private String alipayNickname;
        private String alipayName;
        private String alipayHeadimage;
        /**
         * creatTime is the only non-String field of this record and reads 0 until set. Nothing
         * here fixes its unit.
         */
        private long creatTime;
        private String usersId;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getAlipayUserId() {
            return alipayUserId;
        }

        public void setAlipayUserId(String alipayUserId) {
            this.alipayUserId = alipayUserId;
        }

        public String getAlipayPhone() {
            return alipayPhone;
        }

        public void setAlipayPhone(String alipayPhone) {
            this.alipayPhone = alipayPhone;
        }

        public String getAlipayNickname() {
            return alipayNickname;
        }

        public void setAlipayNickname(String alipayNickname) {
            this.alipayNickname = alipayNickname;
        }

        public String getAlipayName() {
            return alipayName;
        }

        public void setAlipayName(String alipayName) {
            this.alipayName = alipayName;
        }

        public String getAlipayHeadimage() {
            return alipayHeadimage;
        }

        public void setAlipayHeadimage(String alipayHeadimage) {
            this.alipayHeadimage = alipayHeadimage;
        }

        public long getCreatTime() {
            return creatTime;
        }

        public void setCreatTime(long creatTime) {
            this.creatTime = creatTime;
        }

        public String getUsersId() {
            return usersId;
        }

        public void setUsersId(String usersId) {
            this.usersId = usersId;
        }
    }
}
