/*
 * One item in the home list of official help posts, with the same field names and meanings as
 * DetailsGyBean but without itisAppent or the image list. Every field except itisFollow is
 * read-only, so the follow state is the only value that can be changed in place after loading. The
 * class is Serializable, so an item can be handed to another screen in an Intent.
 */
package com.app.bgm.ui.db;

import java.io.Serializable;

/**
 * 首页“速公益”（官方）列表的一条：index/getIndexG，字段与 DetailsGyBean 同名
 */
public class HomeGyBean implements Serializable {

    private String pid;
    private String uid;
    private String uname;
    private String uheadImage;
    private String ptitle;
    private String pcontent;
    private String pcity;
    private String ptime;
    /**
     * 类别 id（9 生命接力 10 寻亲团圆 11 爱心助学）
     */
    private String ptype;
    /**
     * 状态：1 进行中，2 已结束
     */
    private int ptType;
    /**
     * Primitive int, so a missing count reads as 0.
     */
    private int pforwardcount;
    private int commentsSize;
    /**
     * "YES" / "NO"
     */
    private String itisFollow;

    public String getPid() {
        return pid;
    }

    public String getUid() {
        return uid;
    }

    public String getUname() {
        return uname;
    }

    public String getUheadImage() {
        return uheadImage;
    }

    public String getPtitle() {
        return ptitle;
    }

    public String getPcontent() {
        return pcontent;
    }

    public String getPcity() {
        return pcity;
    }

    public String getPtime() {
        return ptime;
    }

    public String getPtype() {
        return ptype;
    }

    public int getPtType() {
        return ptType;
    }

    public int getPforwardcount() {
        return pforwardcount;
    }

    public int getCommentsSize() {
        return commentsSize;
    }

    public String getItisFollow() {
        return itisFollow;
    }

    public void setItisFollow(String itisFollow) {
        this.itisFollow = itisFollow;
    }
}
