/*
 * Holds the detail of one official help post as read from the server, with the same fields as
 * HomeGyBean plus itisAppent and pimages. Only itisFollow and itisAppent have setters, so after
 * loading, these two flags can be changed in memory while every other field stays as received. The
 * class is Serializable, so an instance can be put into an Intent or Bundle and passed to another
 * screen.
 */
package com.app.bgm.ui.db;

import java.io.Serializable;
import java.util.List;

/**
 * 官方（速公益）帮忙的详情：users/getUserPublishDetailG
 */
public class DetailsGyBean implements Serializable {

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
     * The two counts are primitive ints, so a count missing from the reply reads as 0.
     */
    private int pforwardcount;
    private int commentsSize;
    /**
     * "YES" / "NO"
     */
    private String itisFollow;
    private String itisAppent;
    private List<String> pimages;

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

    public String getItisAppent() {
        return itisAppent;
    }

    public void setItisAppent(String itisAppent) {
        this.itisAppent = itisAppent;
    }

    public List<String> getPimages() {
        return pimages;
    }
}
