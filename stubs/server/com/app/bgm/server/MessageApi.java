// Part of the server stand-in: message/* — notices (list, unread counts, read), acceptance and
// group-invitation details, discussion groups (NIM teams), forward lists, red-packet claims and
// details.
package com.app.bgm.server;

import com.app.bgm.server.BgmServer.ApiError;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MessageApi {

    /** Notice type (1, 2, 3) by the pushType the app asks for. */
    static final String[] PUSH_TYPES = {"", "PUBLISH_MESSAGE", "SYSTEM_MESSAGE", "THANK_MESSAGE"};

    /** The title a notice gets when its creator gives none. */
    static final Map<String, String> TITLES = new HashMap<>();

    static {
        TITLES.put("notice_of_action", "受理通知");
        TITLES.put("help", "帮转通知");
        TITLES.put("comment", "留言通知");
        TITLES.put("join_group", "邀请加入讨论组");
        TITLES.put("help_finish", "帮忙完成");
        TITLES.put("new_fridens", "新朋友");
        TITLES.put("report_feedback", "举报反馈");
        TITLES.put("violation_reminding", "违规提醒");
        TITLES.put("spectral_value", "靠谱值提醒");
        TITLES.put("term_reminding", "到期提醒");
        TITLES.put("red_pacakge_return", "红包退回");
        TITLES.put("getRed_package", "红包通知");
        TITLES.put("thank_you", "收款通知");
        TITLES.put("red_pacakge_detail", "红包详情");
    }

    static void register(BgmServer s) {
        Store store = s.store;

        s.route("message/getMessageUnreadSize", r -> {
            Object me = r.user().get("usersId");
            int[] unread = new int[4];
            for (Map<String, Object> n : store.findAll("notices", "usersId", me)) {
                if ("1".equals(n.get("spareTwo"))) {
                    unread[((Number) n.get("type")).intValue()]++;
                }
            }
            Map<String, Object> mark = new LinkedHashMap<>();
            mark.put("helps", String.valueOf(unread[1]));
            mark.put("systems", String.valueOf(unread[2]));
            mark.put("acknowledges", String.valueOf(unread[3]));
            return mark;
        });

        s.route("message/getPushMessageList", r -> {
            Object me = r.user().get("usersId");
            int type = -1;
            for (int i = 1; i < PUSH_TYPES.length; i++) {
                if (PUSH_TYPES[i].equals(r.p("pushType"))) {
                    type = i;
                }
            }
            if (type < 0) {
                throw new ApiError(400, "消息类型错误");
            }
            List<Map<String, Object>> mine = new ArrayList<>();
            for (Map<String, Object> n : store.findAll("notices", "usersId", me)) {
                if (((Number) n.get("type")).intValue() == type) {
                    mine.add(n);
                }
            }
            Collections.reverse(mine);
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> n : Store.page(mine, r.p("pageNum"), r.p("pageSize"))) {
                Map<String, Object> bean = new LinkedHashMap<>();
                for (String key : new String[]{"id", "pushTitle", "pushContent", "pushIcons", "spareOne", "spareTwo", "spareThree"}) {
                    bean.put(key, String.valueOf(n.get(key)));
                }
                bean.put("pushType", PUSH_TYPES[type]);
                bean.put("creatTime", time(n.get("time")));
                list.add(bean);
            }
            return list;
        });

        s.route("message/changePushMessageState", r -> {
            Map<String, Object> notice = myNotice(store, r.user(), r.p("messageId"), null);
            notice.put("spareTwo", "2");
            return "已读";
        });

        s.route("message/acceptancePushDetail", r -> {
            Map<String, Object> notice = myNotice(store, r.user(), r.p("pushMessageId"), "notice_of_action");
            Map<String, Object> acceptance = store.find("acceptances", "id", notice.get("acceptanceId"));
            if (acceptance == null) {
                throw new ApiError(400, "受理记录不存在");
            }
            Map<String, Object> post = store.find("posts", "publishId", acceptance.get("publishId"));
            Map<String, Object> acceptor = store.user(String.valueOf(acceptance.get("usersId")));
            Map<String, Object> bean = new LinkedHashMap<>();
            bean.put("usersId", post == null ? "" : post.get("usersId"));
            bean.put("publishUsersId", post == null ? "" : post.get("usersId"));
            bean.put("aUsersId", acceptance.get("usersId"));
            bean.put("aUsersHead", acceptor.get("headImage"));
            bean.put("aUsersName", acceptor.get("nickName"));
            bean.put("aUsersGender", acceptor.get("gender"));
            bean.put("aUsersBirthday", birthYear(acceptor));
            bean.put("aUsersCity", acceptor.get("city"));
            bean.put("aUsersIdyus", acceptor.get("industry"));
            bean.put("helpUsersId", acceptance.get("helpId"));
            bean.put("publishId", acceptance.get("publishId"));
            bean.put("message", acceptance.get("acceptanceMessage"));
            Map<String, Object> group = group(store, acceptance.get("publishId"), acceptance.get("usersId"));
            bean.put("groupID", group == null ? "" : group.get("tid"));
            bean.put("humanChain", humanChain(store, post, acceptance));
            return bean;
        });

        s.route("message/getJoinGroupDetail", r -> {
            Map<String, Object> me = r.user();
            Map<String, Object> notice = myNotice(store, me, r.p("pushMessageId"), "join_group");
            Map<String, Object> group = store.find("groups", "tid", notice.get("tid"));
            if (group == null) {
                throw new ApiError(400, "讨论组不存在");
            }
            Map<String, Object> acceptance = store.find("acceptances", "id", group.get("acceptanceId"));
            Map<String, Object> acceptor = store.user(String.valueOf(group.get("accpId")));
            boolean joined = false;
            for (Map<String, Object> m : store.findAll("teamMembers", "tid", group.get("tid"))) {
                joined |= me.get("usersId").equals(m.get("account"));
            }
            Map<String, Object> bean = new LinkedHashMap<>();
            bean.put("itisJoin", joined);
            bean.put("usersId", group.get("accpId"));
            bean.put("usersHead", acceptor.get("headImage"));
            bean.put("usersName", acceptor.get("nickName"));
            bean.put("usersGender", acceptor.get("gender"));
            bean.put("usersBirthday", birthYear(acceptor));
            bean.put("usersCity", acceptor.get("city"));
            bean.put("usersIdyus", acceptor.get("industry"));
            bean.put("content", acceptance == null ? "" : acceptance.get("acceptanceMessage"));
            bean.put("publishId", group.get("publishId"));
            bean.put("tid", group.get("tid"));
            bean.put("humanChain", acceptance == null ? new ArrayList<>()
                    : humanChain(store, store.find("posts", "publishId", group.get("publishId")), acceptance));
            return bean;
        });

        s.route("message/creatGroup", r -> {
            Map<String, Object> me = r.user();
            Map<String, Object> post = store.find("posts", "publishId", r.p("publishId"));
            if (post == null) {
                throw new ApiError(400, "帖子不存在");
            }
            if (!me.get("usersId").equals(post.get("usersId"))) {
                throw new ApiError(400, "只有发布人可以创建讨论组");
            }
            Map<String, Object> acceptance = null;
            for (Map<String, Object> a : store.findAll("acceptances", "publishId", r.p("publishId"))) {
                if (r.p("accpId").equals(String.valueOf(a.get("usersId")))) {
                    acceptance = a;
                }
            }
            if (acceptance == null) {
                throw new ApiError(400, "该用户没有受理这条求助");
            }
            Map<String, Object> group = group(store, r.p("publishId"), r.p("accpId"));
            if (group != null) {
                return group.get("tid");
            }
            String tid = store.nextId();
            store.row("groups", "tid", tid, "publishId", r.p("publishId"), "usersId", me.get("usersId"),
                    "accpId", r.p("accpId"), "acceptanceId", acceptance.get("id"), "time", System.currentTimeMillis());
            NimApi.addMember(store, tid, (String) me.get("usersId"), 1);
            NimApi.addMember(store, tid, r.p("accpId"), 0);
            for (String friend : r.p("friendsId").split(",")) {
                if (!friend.isEmpty() && store.user(friend) != null) {
                    NimApi.addMember(store, tid, friend, 0);
                }
            }
            // The forwarders the acceptor came through are invited to the group.
            for (Map<String, Object> link : humanChain(store, post, acceptance)) {
                Object usersId = link.get("usersId");
                if (!usersId.equals(me.get("usersId")) && !usersId.equals(r.p("accpId"))) {
                    Map<String, Object> extra = new HashMap<>();
                    extra.put("tid", tid);
                    extra.put("publishId", r.p("publishId"));
                    extra.put("acceptanceId", acceptance.get("id"));
                    extra.put("fromUsersId", me.get("usersId"));
                    extra.put("pushContent", me.get("nickName") + " 邀请你加入「" + post.get("title") + "」的讨论组");
                    notify(store, String.valueOf(usersId), 1, "join_group", extra);
                }
            }
            return tid;
        });

        s.route("message/joinGroup", r -> {
            Map<String, Object> me = r.user();
            if (store.find("groups", "tid", r.p("groupId")) == null) {
                throw new ApiError(400, "讨论组不存在");
            }
            NimApi.addMember(store, r.p("groupId"), (String) me.get("usersId"), 0);
            return "加入成功";
        });

        s.route("message/helpMessageDetail", r -> {
            Map<String, Object> notice = myNotice(store, r.user(), r.p("pushMessageId"), "help");
            Map<String, Object> post = store.find("posts", "publishId", notice.get("publishId"));
            List<Map<String, Object>> forwards = store.findAll("forwards", "publishId", notice.get("publishId"));
            Collections.reverse(forwards);
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> f : Store.page(forwards, r.p("pageNum"), r.p("pageSize"))) {
                Map<String, Object> forwarder = store.user(String.valueOf(f.get("usersId")));
                Map<String, Object> bean = new LinkedHashMap<>();
                bean.put("userHead", forwarder == null ? "" : forwarder.get("headImage"));
                bean.put("userName", forwarder == null ? "" : forwarder.get("nickName"));
                bean.put("time", time(f.get("time")));
                bean.put("publishTitle", post == null ? "" : post.get("title"));
                list.add(bean);
            }
            return list;
        });

        s.route("message/getHelpRedPacakgeDetail", r -> {
            Map<String, Object> notice = myNotice(store, r.user(), r.p("pushMessageId"), "red_pacakge_detail");
            BigDecimal total = BigDecimal.ZERO;
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> n : store.findAll("notices", "redPacketId", notice.get("redPacketId"))) {
                if (notice.get("redPacketId") != null && ("getRed_package".equals(n.get("spareThree")) || "thank_you".equals(n.get("spareThree")))) {
                    Map<String, Object> helper = store.user(String.valueOf(n.get("usersId")));
                    Map<String, Object> bean = new LinkedHashMap<>();
                    bean.put("userHead", helper == null ? "" : helper.get("headImage"));
                    bean.put("userName", helper == null ? "" : helper.get("nickName"));
                    bean.put("money", n.get("spareOne"));
                    list.add(bean);
                    total = total.add(new BigDecimal(String.valueOf(n.get("spareOne"))));
                }
            }
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("money", total.setScale(2).toPlainString());
            result.put("list", list);
            return result;
        });

        s.route("message/getRedPacakge", r -> claim(store, r.user(), r.p("pushMessageId"), "getRed_package", "领取红包"));
        s.route("message/getAnserRedPacakge", r -> claim(store, r.user(), r.p("pushMessageId"), "thank_you", "领取答谢红包"));
    }

    /**
     * A new unread notice for the user: type 1 帮忙消息, 2 系统通知, 3 答谢通知; action names what opening it
     * does (the app reads it as spareThree); extra holds the fields that notice kind carries (see
     * SERVER_SCHEMA.md). Defaults: pushTitle by action, pushContent "", spareOne "", fromUsersId "",
     * publishId "", pushIcons the head image of fromUsersId, claimed false.
     */
    public static Map<String, Object> notify(Store store, String toUsersId, int type, String action, Map<String, Object> extra) {
        Map<String, Object> notice = store.row("notices", "id", store.nextId(), "usersId", toUsersId, "type", type,
                "spareThree", action, "spareTwo", "1", "time", System.currentTimeMillis());
        notice.put("pushTitle", TITLES.containsKey(action) ? TITLES.get(action) : "通知");
        notice.put("pushContent", "");
        notice.put("spareOne", "");
        notice.put("fromUsersId", "");
        notice.put("publishId", "");
        notice.put("claimed", false);
        if (extra != null) {
            notice.putAll(extra);
        }
        if (!notice.containsKey("pushIcons")) {
            Map<String, Object> from = store.user(String.valueOf(notice.get("fromUsersId")));
            notice.put("pushIcons", from == null ? "" : from.get("headImage"));
        }
        return notice;
    }

    /** The user's notice with that id (and that action, unless null). */
    private static Map<String, Object> myNotice(Store store, Map<String, Object> me, String id, String action) throws ApiError {
        Map<String, Object> notice = store.find("notices", "id", id);
        if (notice == null || !me.get("usersId").equals(notice.get("usersId"))
                || (action != null && !action.equals(notice.get("spareThree")))) {
            throw new ApiError(400, "消息不存在");
        }
        return notice;
    }

    /** Puts the red packet of the notice in the user's wallet, once. */
    private static Object claim(Store store, Map<String, Object> me, String id, String action, String detail) throws ApiError {
        Map<String, Object> notice = myNotice(store, me, id, action);
        if (Boolean.TRUE.equals(notice.get("claimed"))) {
            throw new ApiError(400, "红包已领取");
        }
        Map<String, Object> packet = store.find("redPackets", "id", notice.get("redPacketId"));
        if (packet == null || !Boolean.TRUE.equals(packet.get("paid"))) {
            throw new ApiError(400, "红包未支付");
        }
        BigDecimal money = new BigDecimal(String.valueOf(notice.get("spareOne")));
        me.put("wallet", new BigDecimal(String.valueOf(me.get("wallet"))).add(money).setScale(2).toPlainString());
        long now = System.currentTimeMillis();
        store.row("bills", "id", store.nextId(), "usersId", me.get("usersId"), "billType", "2",
                "billMoney", money.setScale(2).toPlainString(), "billDetail", detail, "billTime", time(now),
                "spareOne", "RED_PACKAGE_ICONS", "time", now);
        notice.put("claimed", true);
        return money.setScale(2).toPlainString();
    }

    /** The discussion group made for this acceptor of the post, or null. */
    private static Map<String, Object> group(Store store, Object publishId, Object accpId) {
        for (Map<String, Object> g : store.findAll("groups", "publishId", publishId)) {
            if (String.valueOf(accpId).equals(String.valueOf(g.get("accpId")))) {
                return g;
            }
        }
        return null;
    }

    /**
     * The "human chain" from the post's owner to the acceptor: owner, the forwarders the acceptor
     * came through (forwards.helpId leads back to whom each got it from), acceptor.
     */
    static List<Map<String, Object>> humanChain(Store store, Map<String, Object> post, Map<String, Object> acceptance) {
        List<String> ids = new ArrayList<>();
        ids.add(String.valueOf(acceptance.get("usersId")));
        Object owner = post == null ? null : post.get("usersId");
        Set<String> seen = new HashSet<>(ids);
        String via = String.valueOf(acceptance.get("helpId"));
        while (via != null && !via.isEmpty() && !via.equals(String.valueOf(owner)) && seen.add(via)) {
            ids.add(via);
            String from = null;
            for (Map<String, Object> f : store.findAll("forwards", "publishId", acceptance.get("publishId"))) {
                if (via.equals(String.valueOf(f.get("usersId")))) {
                    from = String.valueOf(f.get("helpId"));
                }
            }
            via = from;
        }
        if (owner != null && !seen.contains(String.valueOf(owner))) {
            ids.add(String.valueOf(owner));
        }
        Collections.reverse(ids);
        List<Map<String, Object>> chain = new ArrayList<>();
        for (String usersId : ids) {
            Map<String, Object> user = store.user(usersId);
            if (user != null) {
                Map<String, Object> link = new LinkedHashMap<>();
                link.put("usersId", usersId);
                link.put("userHead", user.get("headImage"));
                link.put("userName", user.get("nickName"));
                chain.add(link);
            }
        }
        return chain;
    }

    /** The year of users.birthday ("yyyy-MM-dd"), 0 when unknown. */
    private static int birthYear(Map<String, Object> user) {
        String birthday = String.valueOf(user.get("birthday"));
        return birthday.matches("\\d{4}.*") ? Integer.parseInt(birthday.substring(0, 4)) : 0;
    }

    static String time(Object millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(((Number) millis).longValue()));
    }
}
