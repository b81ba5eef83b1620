// Part of the server stand-in: publishing a help request (publish/getPublishType, publish/savePublish)
// and the friends to leave out, block or cut off (publish/getFriendsLists, users/fillterType).
package com.app.bgm.server;

import com.app.bgm.server.BgmServer.ApiError;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PublishApi {

    /** The kinds of help request, typeId 1..8, named as MainMenuBarDialog and ShaiXuanActivity name them. */
    static final String[] KINDS = {"找人", "办事", "代买", "救急", "救命", "搭车", "提问", "其它"};

    static void register(BgmServer s) {
        Store store = s.store;
        s.route("publish/getPublishType", r -> {
            r.user();
            List<Map<String, Object>> kinds = new ArrayList<>();
            for (int i = 0; i < KINDS.length; i++) {
                Map<String, Object> kind = new LinkedHashMap<>();
                kind.put("id", String.valueOf(i + 1));
                kind.put("name", KINDS[i]);
                kinds.add(kind);
            }
            return kinds;
        });
        s.route("publish/savePublish", r -> {
            Map<String, Object> user = r.user();
            String typeId = r.p("typeId");
            int kind = typeId.matches("[1-9]") ? Integer.parseInt(typeId) - 1 : -1;
            if (kind < 0 || kind >= KINDS.length) {
                throw new ApiError(400, "请选择发布类型");
            }
            if (r.p("publishTitle").trim().isEmpty() || r.p("publishContent").trim().isEmpty()) {
                throw new ApiError(400, "标题和内容不能为空");
            }
            Map<String, Object> post = store.row("posts", "publishId", store.nextId(), "usersId", user.get("usersId"),
                    "typeId", typeId, "typeName", KINDS[kind], "title", r.p("publishTitle"),
                    "content", r.p("publishContent"), "images", r.p("images"), "cityName", r.p("cityName"),
                    "itIsPaid", "1".equals(r.p("itIsPaid")) ? 1 : 0, "money", r.p("money").isEmpty() ? "0" : r.p("money"),
                    "filterUserIds", r.p("filterUserId"), "time", System.currentTimeMillis(), "publishType", 1,
                    "official", false, "redPacketPaid", false);
            if ((Integer) post.get("itIsPaid") == 1) {
                // the help red packet paid before the post was saved becomes this post's
                for (Map<String, Object> packet : store.findAll("redPackets", "usersId", user.get("usersId"))) {
                    if ("help".equals(packet.get("kind")) && "".equals(packet.get("publishId")) && Boolean.TRUE.equals(packet.get("paid"))) {
                        packet.put("publishId", post.get("publishId"));
                        post.put("redPacketPaid", true);
                        post.put("money", packet.get("money"));
                        break;
                    }
                }
            }
            return post.get("publishId");
        });
        s.route("publish/getFriendsLists", r -> {
            Map<String, Object> user = r.user();
            Object me = user.get("usersId");
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> f : store.findAll("friends", "usersId", me)) {
                Map<String, Object> friend = store.user(String.valueOf(f.get("friendsId")));
                if (friend == null
                        || !String.valueOf(friend.get("phone")).contains(r.p("phoneNum"))
                        || !String.valueOf(friend.get("nickName")).contains(r.p("name"))) {
                    continue;
                }
                boolean left = false;
                for (Map<String, Object> row : store.findAll("fillters", "usersId", me)) {
                    left |= String.valueOf(friend.get("usersId")).equals(String.valueOf(row.get("fillterUserId")));
                }
                Map<String, Object> bean = new LinkedHashMap<>();
                bean.put("userId", friend.get("usersId"));
                bean.put("userName", friend.get("nickName"));
                bean.put("userHead", friend.get("headImage"));
                bean.put("itisCheck", String.valueOf(left));
                list.add(bean);
            }
            // ShieldActivity heads each run of one initial with its letter, so they come grouped.
            FriendApi.pinyinOrder(list, "userName");
            return Store.page(list, r.p("pageNum"), r.p("pageSize"));
        });
        // The ids sent become the whole list of that type (the screen sends every ticked friend).
        s.route("users/fillterType", r -> {
            Map<String, Object> user = r.user();
            String type = r.p("fillterType");
            if (!"1".equals(type) && !"2".equals(type)) {
                throw new ApiError(400, "类型错误");
            }
            Object me = user.get("usersId");
            store.table("fillters").removeIf(row -> String.valueOf(me).equals(String.valueOf(row.get("usersId")))
                    && type.equals(row.get("fillterType")));
            Set<String> ids = new LinkedHashSet<>();
            for (String id : r.p("fillterUserIds").split(",")) {
                if (!id.trim().isEmpty()) {
                    ids.add(id.trim());
                }
            }
            for (String id : ids) {
                store.row("fillters", "usersId", me, "fillterUserId", id, "fillterType", type);
            }
            return "设置成功";
        });
    }

    /**
     * Whether the user's list of the type (users/fillterType: "1" 屏蔽好友, who may not see the
     * user's posts; "2" 切断人脉连, whose posts the user no longer sees) holds the other user.
     */
    static boolean lists(Store store, Object usersId, Object otherId, String type) {
        for (Map<String, Object> row : store.findAll("fillters", "usersId", usersId)) {
            if (String.valueOf(otherId).equals(String.valueOf(row.get("fillterUserId"))) && type.equals(row.get("fillterType"))) {
                return true;
            }
        }
        return false;
    }
}
