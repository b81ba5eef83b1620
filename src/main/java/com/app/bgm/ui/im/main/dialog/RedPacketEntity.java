/*
 * Plain holder of avatar, remark and money strings, assigned by the constructor; its fields are
 * public and mutable.
 */
package com.app.bgm.ui.im.main.dialog;

public class RedPacketEntity {
    public String avatar;
    public String remark;
    public String money;

    public RedPacketEntity(String avatar, String remark, String money) {
        this.avatar = avatar;
        this.remark = remark;
        this.money = money;
    }
}
