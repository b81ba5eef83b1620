// Part of the server stand-in: a user's lists of posts (users/getUsersPublish*), the address book
// (contacts/synchronizationContacts, getContactsList, joinAppSendMesssage) and the business card
// (businesscard/getUsersCards, addFriends, sendMessage).
package com.app.bgm.server;

import com.app.bgm.server.BgmServer.ApiError;
import com.app.bgm.ui.widget.Cn2Spell;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FriendApi {

    static void register(BgmServer s) {
        Store store = s.store;

        // ---- a user's lists: MyFbBean rows, newest first, pages of pageSize ----
        s.route("users/getUsersPublishList", r -> {
            String viewer = (String) r.user().get("usersId");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> post : newestFirst(store.findAll("posts", "usersId", r.p("userId")))) {
                if (!visible(store, post, viewer)) {
                    continue;
                }
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("pId", post.get("publishId"));
                row.put("helpId", "");
                row.put("pcreatTime", time(post.get("time")));
                row.put("pTitle", post.get("title"));
                row.put("pItIsPaid", post.get("itIsPaid"));
                row.put("commentSize", count(store, "comments", post));
                row.put("forwarfCount", count(store, "forwards", post));
                row.put("publishAcceptancesSize", count(store, "acceptances", post));
                row.put("tpId", post.get("typeId"));
                rows.add(row);
            }
            return Store.page(rows, r.p("pageNum"), r.p("pageSize"));
        });
        // 我帮的忙: the posts the user accepted.
        s.route("users/getUsersPublishAcceptanceList", r -> {
            r.user();
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> acceptance : newestFirst(store.findAll("acceptances", "usersId", r.p("userId")))) {
                Map<String, Object> post = store.find("posts", "publishId", acceptance.get("publishId"));
                if (post == null) {
                    continue;
                }
                Map<String, Object> row = postRow(store, post);
                row.put("paId", acceptance.get("id"));
                row.put("paTime", time(acceptance.get("time")));
                row.put("title", post.get("title"));
                rows.add(row);
            }
            return Store.page(rows, r.p("pageNum"), r.p("pageSize"));
        });
        // 我的帮转: the posts the user forwarded.
        s.route("users/getUsersPublishHelpList", r -> {
            r.user();
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> forward : newestFirst(store.findAll("forwards", "usersId", r.p("userId")))) {
                Map<String, Object> post = store.find("posts", "publishId", forward.get("publishId"));
                if (post == null) {
                    continue;
                }
                Map<String, Object> row = postRow(store, post);
                row.put("helpTime", time(forward.get("time")));
                row.put("ptitle", post.get("title"));
                rows.add(row);
            }
            return Store.page(rows, r.p("pageNum"), r.p("pageSize"));
        });

        // ---- the address book ----
        // jsonStr: a JSON array of {"name": ..., "phone": ...}; it replaces the user's earlier upload.
        s.route("contacts/synchronizationContacts", r -> {
            String owner = (String) r.user().get("usersId");
            JsonElement json;
            try {
                json = new JsonParser().parse(r.p("jsonStr"));
            } catch (RuntimeException e) {
                throw new ApiError(400, "通讯录格式错误");
            }
            if (!json.isJsonArray()) {
                throw new ApiError(400, "通讯录格式错误");
            }
            store.table("contacts").removeIf(c -> owner.equals(c.get("usersId")));
            List<String> phones = new ArrayList<>();
            for (JsonElement e : (JsonArray) json) {
                JsonObject o = e.getAsJsonObject();
                String phone = phone(o.has("phone") ? o.get("phone").getAsString() : "");
                if (phone.isEmpty() || phones.contains(phone)) {
                    continue;
                }
                phones.add(phone);
                store.row("contacts", "id", store.nextId(), "usersId", owner,
                        "name", o.has("name") ? o.get("name").getAsString() : "", "phone", phone,
                        "time", System.currentTimeMillis());
            }
            return "同步成功";
        });
        // The uploaded contacts, each matched with the user registered on its phone (type 1), in
        // pinyin order; phoneNum and name, when given, narrow them.
        s.route("contacts/getContactsList", r -> {
            r.user();
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> c : store.findAll("contacts", "usersId", r.p("userId"))) {
                String name = (String) c.get("name");
                if (!((String) c.get("phone")).contains(r.p("phoneNum")) || !name.contains(r.p("name"))) {
                    continue;
                }
                Map<String, Object> user = store.find("users", "phone", c.get("phone"));
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("id", c.get("id"));
                row.put("userId", c.get("usersId"));
                row.put("name", name);
                row.put("headImage", user == null ? "" : user.get("headImage"));
                row.put("type", user == null ? 2 : 1);
                row.put("creatTime", time(c.get("time")));
                row.put("spareOne", c.get("phone"));
                row.put("spareTwo", user == null ? "" : user.get("usersId"));
                rows.add(row);
            }
            pinyinOrder(rows, "name");
            return Store.page(rows, r.p("pageNum"), r.p("pageSize"));
        });
        // The SMS gateway sends the invitation (printed on the console, kept in smsInvites).
        s.route("contacts/joinAppSendMesssage", r -> {
            Map<String, Object> user = r.user();
            String phone = phone(r.p("phoneNum"));
            if (phone.isEmpty()) {
                throw new ApiError(400, "手机号不能为空");
            }
            String text = user.get("nickName") + "邀请你加入bgm";
            System.out.println("[sms] " + phone + " " + text);
            store.row("smsInvites", "usersId", user.get("usersId"), "phone", phone, "content", text,
                    "time", System.currentTimeMillis());
            return "短信发送成功";
        });

        // ---- the business card ----
        s.route("businesscard/getUsersCards", r -> {
            String viewer = (String) r.user().get("usersId");
            String id = r.p("chUsersId").isEmpty() ? viewer : r.p("chUsersId");
            Map<String, Object> user = store.user(id);
            if (user == null) {
                throw new ApiError(400, "用户不存在");
            }
            String publishTitle = "";
            for (Map<String, Object> post : newestFirst(store.findAll("posts", "usersId", id))) {
                if (visible(store, post, viewer)) {
                    publishTitle = (String) post.get("title");
                    break;
                }
            }
            Map<String, Object> card = new LinkedHashMap<>();
            card.put("id", id);
            card.put("name", user.get("name"));
            card.put("nickname", user.get("nickName"));
            card.put("headImage", user.get("headImage"));
            card.put("gender", user.get("gender"));
            card.put("birthday", user.get("birthday"));
            card.put("city", user.get("city"));
            card.put("industry", user.get("industry"));
            card.put("spectralValue", PostApi.spectralValue(store, id));
            card.put("image", split(user.get("image")));
            card.put("publishTitle", publishTitle);
            card.put("personalLabel", split(user.get("personalLabel")));
            card.put("isitFriends", String.valueOf(friends(store, viewer, id)));
            return card;
        });
        // A friend request (friendRequests, state "1" waiting) and a 系统通知 to the asked user.
        s.route("businesscard/addFriends", r -> {
            Map<String, Object> me = r.user();
            String meId = (String) me.get("usersId");
            String friendId = r.p("friendId");
            if (store.user(friendId) == null) {
                throw new ApiError(400, "用户不存在");
            }
            if (friendId.equals(meId)) {
                throw new ApiError(400, "不能添加自己为好友");
            }
            if (friends(store, meId, friendId)) {
                throw new ApiError(400, "你们已经是好友了");
            }
            String msg = "我是" + me.get("nickName");
            Map<String, Object> request = null;
            for (Map<String, Object> q : store.findAll("friendRequests", "usersId", meId)) {
                if (friendId.equals(q.get("friendsId")) && "1".equals(q.get("state"))) {
                    request = q;
                }
            }
            if (request == null) {
                request = store.row("friendRequests", "uafId", store.nextId(), "usersId", meId, "friendsId", friendId,
                        "msg", msg, "state", "1", "time", System.currentTimeMillis());
            } else {
                request.put("time", System.currentTimeMillis());
            }
            request.put("type", r.p("type"));
            request.put("groupId", r.p("groupId"));
            Map<String, Object> extra = new LinkedHashMap<>();
            extra.put("pushTitle", "新朋友");
            extra.put("pushContent", me.get("nickName") + "请求添加你为好友");
            extra.put("pushIcons", me.get("headImage"));
            extra.put("spareOne", meId);
            MessageApi.notify(store, friendId, 2, "new_fridens", extra);
            return "请求发送成功";
        });
        // ope 0 a person, 1 a team (to: usersId or team id); kept with the IM messages.
        s.route("businesscard/sendMessage", r -> {
            r.user();
            if (r.p("to").isEmpty()) {
                throw new ApiError(400, "接收人不能为空");
            }
            store.row("imMessages", "to", r.p("to"), "sessionType", r.p("ope"), "content", r.p("body"),
                    "from", r.p("userId"), "type", r.p("type"));
            return "发送成功";
        });
    }

    /** Sorts the rows by the pinyin of their names (Cn2Spell, as the app spells them), those not starting with a letter last. */
    static void pinyinOrder(List<Map<String, Object>> rows, String nameKey) {
        Cn2Spell spell = new Cn2Spell();
        rows.sort(Comparator.comparing(row -> {
            String pinyin = spell.getStringPinYin(String.valueOf(row.get(nameKey))).toUpperCase();
            return (pinyin.matches("[A-Z].*") ? "0" : "1") + pinyin;
        }));
    }

    /** The post's fields shared by the acceptance and forward lists (MyFbBean). */
    private static Map<String, Object> postRow(Store store, Map<String, Object> post) {
        Map<String, Object> owner = store.user((String) post.get("usersId"));
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("pid", post.get("publishId"));
        row.put("headImage", owner == null ? "" : owner.get("headImage"));
        row.put("uname", owner == null ? "" : owner.get("nickName"));
        row.put("ptype", post.get("publishType"));
        row.put("pItIsPaid", post.get("itIsPaid"));
        row.put("commenSize", count(store, "comments", post));
        row.put("forwardCount", count(store, "forwards", post));
        row.put("ptId", post.get("typeId"));
        return row;
    }

    /** The post is shown to the viewer: its owner, or anyone not on its filterUserIds nor blocked by its owner (屏蔽好友). */
    private static boolean visible(Store store, Map<String, Object> post, String viewer) {
        return viewer.equals(post.get("usersId"))
                || !split(post.get("filterUserIds")).contains(viewer) && !PublishApi.lists(store, post.get("usersId"), viewer, "1");
    }

    private static boolean friends(Store store, String usersId, String friendsId) {
        for (Map<String, Object> f : store.findAll("friends", "usersId", usersId)) {
            if (friendsId.equals(f.get("friendsId"))) {
                return true;
            }
        }
        return false;
    }

    private static int count(Store store, String table, Map<String, Object> post) {
        return store.findAll(table, "publishId", post.get("publishId")).size();
    }

    private static List<Map<String, Object>> newestFirst(List<Map<String, Object>> rows) {
        rows.sort(Comparator.comparingLong((Map<String, Object> row) -> ((Number) row.get("time")).longValue()).reversed());
        return rows;
    }

    private static String time(Object millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(((Number) millis).longValue()));
    }

    private static List<String> split(Object joined) {
        List<String> list = new ArrayList<>();
        if (joined != null && !joined.toString().isEmpty()) {
            list.addAll(Arrays.asList(joined.toString().split(",")));
        }
        return list;
    }

    /** The digits of a phone number, without a leading 86. */
    private static String phone(String raw) {
        String digits = raw.replaceAll("[^0-9]", "");
        return digits.length() == 13 && digits.startsWith("86") ? digits.substring(2) : digits;
    }
}
