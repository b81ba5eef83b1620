/*
 * A read-only holder for one comment. There are no setters, so each field is filled only from the
 * server reply, and time stays a plain string that nothing here parses.
 */
package com.app.bgm.ui.db;

/**
 * 一条评论（index/getCommentPublishList）：评论人、内容、时间（"yyyy-MM-dd HH:mm"）。
 */
public class PingLunBean {

    private String id;
    private String usersId;
    private String nickName;
    private String headImage;
    private String content;
    private String time;

    public String getId() {
        return id;
    }

    public String getUsersId() {
        return usersId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getHeadImage() {
        return headImage;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }
}
