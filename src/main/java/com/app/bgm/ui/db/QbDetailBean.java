/*
 * Holds one page of bill records plus the totals for the period. Totals and amounts stay strings
 * as sent, so they need parsing before any sum. getBillList creates and keeps an empty list when
 * the reply has none, so adding it to another list works on an empty page.
 */
package com.app.bgm.ui.db;

import java.util.ArrayList;
import java.util.List;

/**
 * 账单明细（users/getUserBillDetail 返回）：所选时间段的支出、收入合计和这一页的账单。
 */
public class QbDetailBean {

    /** 支出合计 */
    private String outMoney;
    /** 收入合计 */
    private String putMoney;
    private List<BillListBean> billList;

    public String getOutMoney() {
        return outMoney;
    }

    public String getPutMoney() {
        return putMoney;
    }

    /** 没有账单时返回空列表（AccountActivity 直接 addAll） */
    public List<BillListBean> getBillList() {
        if (billList == null) {
            billList = new ArrayList<>();
        }
        return billList;
    }

    /**
     * One bill line: billType tells spending from income, and spareOne names which icon to show.
     */
    public static class BillListBean {

        /** 图标：RED_PACKAGE_ICONS、MONEY_REWARD_ICONS、CASH_WITHDRAWAL_ICONS */
        private String spareOne;
        private String billDetail;
        /** yyyy-MM-dd HH:mm */
        private String billTime;
        /** "1" 支出，"2" 收入 */
        private String billType;
        private String billMoney;

        public String getSpareOne() {
            return spareOne;
        }

        public String getBillDetail() {
            return billDetail;
        }

        public String getBillTime() {
            return billTime;
        }

        public String getBillType() {
            return billType;
        }

        public String getBillMoney() {
            return billMoney;
        }
    }
}
