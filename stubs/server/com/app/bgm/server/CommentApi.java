// Part of the server stand-in: a post's comments (index/getCommentPublishList, index/addComment)
// and reports (index/getReportType, index/addReport).
package com.app.bgm.server;

import com.app.bgm.server.BgmServer.ApiError;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CommentApi {

    static final String[] REPORT_TYPES = {"色情低俗", "违法犯罪", "虚假诈骗", "骚扰谩骂", "其它"};

    static void register(BgmServer s) {
        Store store = s.store;
        // Newest first; each with its author's nickName and headImage.
        s.route("index/getCommentPublishList", r -> {
            r.user();
            Map<String, Object> post = post(store, r.p("publishId"));
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> c : store.findAll("comments", "publishId", post.get("publishId"))) {
                Map<String, Object> author = store.user(String.valueOf(c.get("usersId")));
                Map<String, Object> bean = new LinkedHashMap<>();
                bean.put("id", c.get("id"));
                bean.put("usersId", c.get("usersId"));
                bean.put("nickName", author == null ? "" : author.get("nickName"));
                bean.put("headImage", author == null ? "" : author.get("headImage"));
                bean.put("content", c.get("content"));
                bean.put("time", MessageApi.time(c.get("time")));
                list.add(0, bean);
            }
            return Store.page(list, r.p("pageNum"), r.p("pageSize"));
        });
        // A comment by the token's user, and a 留言通知 to the post's owner (not for one's own post).
        s.route("index/addComment", r -> {
            Map<String, Object> me = r.user();
            Map<String, Object> post = post(store, r.p("publishId"));
            String content = r.p("content").trim();
            if (content.isEmpty()) {
                throw new ApiError(400, "评论内容不能为空");
            }
            Object myId = me.get("usersId");
            store.row("comments", "id", store.nextId(), "publishId", post.get("publishId"), "usersId", myId,
                    "content", content, "helpUsersId", r.p("helpUsersId"), "time", System.currentTimeMillis());
            if (!String.valueOf(myId).equals(String.valueOf(post.get("usersId")))) {
                Map<String, Object> extra = new LinkedHashMap<>();
                extra.put("pushContent", me.get("nickName") + " 评论了您的帮忙「" + post.get("title") + "」：" + content);
                extra.put("pushIcons", me.get("headImage"));
                extra.put("spareOne", post.get("publishId"));
                extra.put("fromUsersId", myId);
                extra.put("publishId", post.get("publishId"));
                MessageApi.notify(store, String.valueOf(post.get("usersId")), 1, "comment", extra);
            }
            return "评论成功";
        });
        s.route("index/getReportType", r -> {
            r.user();
            List<Map<String, Object>> list = new ArrayList<>();
            for (int i = 0; i < REPORT_TYPES.length; i++) {
                Map<String, Object> type = new LinkedHashMap<>();
                type.put("id", String.valueOf(i + 1));
                type.put("name", REPORT_TYPES[i]);
                list.add(type);
            }
            return list;
        });
        s.route("index/addReport", r -> {
            Map<String, Object> me = r.user();
            Map<String, Object> post = post(store, r.p("publishId"));
            int type;
            try {
                type = Integer.parseInt(r.p("reportTypeId"));
            } catch (NumberFormatException e) {
                type = 0;
            }
            if (type < 1 || type > REPORT_TYPES.length) {
                throw new ApiError(400, "请选择举报类型");
            }
            store.row("reports", "id", store.nextId(), "usersId", me.get("usersId"), "publishId", post.get("publishId"),
                    "reportTypeId", r.p("reportTypeId"), "content", r.p("content"), "images", r.p("images"),
                    "time", System.currentTimeMillis());
            return "举报成功";
        });
    }

    private static Map<String, Object> post(Store store, String publishId) throws ApiError {
        Map<String, Object> post = publishId.isEmpty() ? null : store.find("posts", "publishId", publishId);
        if (post == null) {
            throw new ApiError(400, "该帮忙不存在");
        }
        return post;
    }
}
