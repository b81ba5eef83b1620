/*
 * Data holder for a red packet's detail: the total amount and a list of receivers with avatar,
 * name and share. Amounts are strings kept as received, so any sum or formatting is left to the
 * caller.
 */
package com.app.bgm.ui.im.main.model;

import java.util.List;

/**
 * 红包详情（message/getHelpRedPacakgeDetail）：红包总额和每个领取人分到的金额。
 */
public class RedPacketDetailResult {

    private String money;
    private List<ListBean> list;

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One receiver entry. Its money is that person's own share, also as a string.
     */
    public static class ListBean {

        private String userHead;
        private String userName;
        private String money;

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

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }
    }
}
