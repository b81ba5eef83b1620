package com.app.bgm.ui.im.main.dialog;

/**
 * Plain data holder. money is kept as text, not as a number.
 */
public class RedPacketEntity {
    public String name;
    public String remark;
    public String money;

    public RedPacketEntity(String name, String remark, String money) {
        this.name = name;
        this.remark = remark;
        this.money = money;
    }
}
