// Part of the server stand-in: the posts as others see them — the home feed (featured and
// official), follows, acceptances, forwards (the human chain), a post's details, finishing a post,
// and the red packets paid through Alipay (a post's own, its supplement, and thank-you packets).
package com.app.bgm.server;

import com.app.bgm.server.BgmServer.ApiError;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PostApi {

    static void register(BgmServer s) {
        Store store = s.store;

        // ---- the home feed -------------------------------------------------------------------
        s.route("index/getIndexUsersInfo", r -> {
            Map<String, Object> me = r.user();
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> post : Store.page(visible(store, me, false), r.p("pageNum"), r.p("pageSize"))) {
                Map<String, Object> owner = owner(store, post);
                String via = friendForwarder(store, me, post);
                Map<String, Object> acceptance = acceptance(store, post, me);
                Map<String, Object> bean = new LinkedHashMap<>();
                bean.put("publishId", post.get("publishId"));
                bean.put("userId", post.get("usersId"));
                bean.put("userName", owner.get("nickName"));
                bean.put("userHead", owner.get("headImage"));
                bean.put("gender", owner.get("gender"));
                bean.put("pTypeId", post.get("typeId"));
                bean.put("pTitle", post.get("title"));
                bean.put("pContent", post.get("content"));
                bean.put("pCity", post.get("cityName"));
                bean.put("pRedPacakge", post.get("money"));
                bean.put("pitisPaid", post.get("itIsPaid"));
                bean.put("pTime", MessageApi.time(post.get("time")));
                bean.put("pFowordCount", store.findAll("forwards", "publishId", post.get("publishId")).size());
                bean.put("commentSize", store.findAll("comments", "publishId", post.get("publishId")).size());
                bean.put("itisFollow", yesNo(follow(store, me, post) != null));
                bean.put("itisAppent", yesNo(acceptance != null));
                bean.put("acceptanceId", acceptance == null ? "" : acceptance.get("id"));
                bean.put("helpUsersId", via);
                bean.put("connectionUserId", via);
                bean.put("connections", via.isEmpty() ? "" : via + ";");
                bean.put("time", MessageApi.time(post.get("time")));
                list.add(bean);
            }
            return list;
        });

        s.route("index/getIndexG", r -> {
            Map<String, Object> me = r.user();
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> post : Store.page(visible(store, me, true), r.p("pageNum"), r.p("pageSize"))) {
                list.add(gyBean(store, me, post));
            }
            return list;
        });

        // ---- follows ---------------------------------------------------------------------------
        s.route("index/addFollow", r -> {
            Map<String, Object> me = r.user();
            Map<String, Object> post = post(store, r.p("publishId"));
            if (follow(store, me, post) != null) {
                throw new ApiError(400, "您已经关注过了");
            }
            store.row("follows", "id", store.nextId(), "usersId", me.get("usersId"), "publishId", post.get("publishId"),
                    "time", System.currentTimeMillis());
            return "关注成功";
        });

        s.route("index/removeFollow", r -> {
            Map<String, Object> me = r.user();
            Map<String, Object> follow = follow(store, me, post(store, r.p("publishId")));
            if (follow == null) {
                throw new ApiError(400, "您还没有关注");
            }
            store.table("follows").remove(follow);
            return "已取消关注";
        });

        s.route("index/getUsersFollowList", r -> {
            Map<String, Object> me = r.user();
            List<Map<String, Object>> mine = store.findAll("follows", "usersId", me.get("usersId"));
            Collections.reverse(mine);
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> follow : Store.page(mine, r.p("pageNum"), r.p("pageSize"))) {
                Map<String, Object> post = store.find("posts", "publishId", follow.get("publishId"));
                if (post == null) {
                    continue;
                }
                Map<String, Object> owner = owner(store, post);
                Map<String, Object> bean = new LinkedHashMap<>();
                bean.put("followId", follow.get("id"));
                bean.put("publishId", post.get("publishId"));
                bean.put("helpUsersId", "");
                bean.put("userName", owner.get("nickName"));
                bean.put("userHead", owner.get("headImage"));
                bean.put("publishType", post.get("publishType"));
                bean.put("publishTypeId", post.get("typeId"));
                bean.put("publishTitle", post.get("title"));
                bean.put("publishRedPacakge", post.get("money"));
                bean.put("publishItisPaid", post.get("itIsPaid"));
                bean.put("publishCommentsSize", store.findAll("comments", "publishId", post.get("publishId")).size());
                bean.put("publishHelpSize", store.findAll("forwards", "publishId", post.get("publishId")).size());
                bean.put("publishTypeIcons", null);
                list.add(bean);
            }
            return list;
        });

        // ---- accepting and forwarding ---------------------------------------------------------
        s.route("index/publishAcceptance", r -> {
            Map<String, Object> me = r.user();
            Map<String, Object> post = post(store, r.p("publishId"));
            Object myId = me.get("usersId");
            if (String.valueOf(myId).equals(String.valueOf(post.get("usersId")))) {
                throw new ApiError(400, "您无法受理自己");
            }
            if (((Number) post.get("publishType")).intValue() == 2) {
                throw new ApiError(400, "该帮忙已结束");
            }
            if (acceptance(store, post, me) != null) {
                throw new ApiError(400, "您已经受理啦！");
            }
            if (r.p("acceptanceMessage").trim().isEmpty()) {
                throw new ApiError(400, "消息不能为空");
            }
            String helpId = r.p("helpId").isEmpty() ? cameThrough(store, post, myId) : r.p("helpId");
            Map<String, Object> acceptance = store.row("acceptances", "id", store.nextId(), "publishId", post.get("publishId"),
                    "usersId", myId, "acceptanceMessage", r.p("acceptanceMessage"), "helpId", helpId,
                    "time", System.currentTimeMillis());
            MessageApi.notify(store, String.valueOf(post.get("usersId")), 1, "notice_of_action", extra(
                    "pushContent", me.get("nickName") + " 受理了您的帮忙「" + post.get("title") + "」：" + r.p("acceptanceMessage"),
                    "pushIcons", me.get("headImage"), "fromUsersId", myId, "publishId", post.get("publishId"),
                    "acceptanceId", acceptance.get("id")));
            return "受理成功";
        });

        // helpType 1 帮转到人脉 (once per user and post), 2 发给联系人, 3 微信朋友圈
        s.route("index/helpPublish", r -> {
            Map<String, Object> me = r.user();
            Map<String, Object> post = post(store, r.p("publishId"));
            Object myId = me.get("usersId");
            String helpType = r.p("helpType");
            if (!"1".equals(helpType) && !"2".equals(helpType) && !"3".equals(helpType)) {
                throw new ApiError(400, "帮转类型错误");
            }
            if ("1".equals(helpType)) {
                for (Map<String, Object> f : store.findAll("forwards", "publishId", post.get("publishId"))) {
                    if (String.valueOf(myId).equals(String.valueOf(f.get("usersId"))) && "1".equals(f.get("helpType"))) {
                        throw new ApiError(400, "只能分享一次哦");
                    }
                }
            }
            Map<String, Object> forward = store.row("forwards", "id", store.nextId(), "publishId", post.get("publishId"),
                    "usersId", myId, "helpId", cameThrough(store, post, myId), "helpType", helpType,
                    "time", System.currentTimeMillis());
            if (!String.valueOf(myId).equals(String.valueOf(post.get("usersId")))) {
                MessageApi.notify(store, String.valueOf(post.get("usersId")), 1, "help", extra(
                        "pushContent", me.get("nickName") + " 帮转了您的帮忙「" + post.get("title") + "」",
                        "pushIcons", me.get("headImage"), "fromUsersId", myId, "publishId", post.get("publishId"),
                        "forwardId", forward.get("id")));
            }
            return "分享成功";
        });

        // ---- details --------------------------------------------------------------------------
        s.route("users/getUserPublishDetail", r -> {
            Map<String, Object> me = r.user();
            Map<String, Object> post = post(store, r.p("publishId"));
            Object myId = me.get("usersId");
            if (!visibleTo(store, me, post)) {
                throw new ApiError(400, "您无权查看该帮忙");
            }
            // The chain the viewer came through: the forwarders' ids, comma-joined, newest last.
            List<String> chain = new ArrayList<>();
            for (String id : r.p("helpUsersId").split(",")) {
                if (!id.trim().isEmpty() && !id.trim().equals(String.valueOf(myId)) && store.user(id.trim()) != null
                        && !chain.contains(id.trim()) && !id.trim().equals(String.valueOf(post.get("usersId")))) {
                    chain.add(id.trim());
                }
            }
            if (!chain.isEmpty()) {
                store.row("views", "publishId", post.get("publishId"), "usersId", myId, "via", chain.get(chain.size() - 1),
                        "time", System.currentTimeMillis());
            }
            Map<String, Object> owner = owner(store, post);
            Map<String, Object> bean = new LinkedHashMap<>();
            bean.put("publishId", post.get("publishId"));
            bean.put("userId", post.get("usersId"));
            bean.put("userName", owner.get("nickName"));
            bean.put("headImage", owner.get("headImage"));
            bean.put("gender", owner.get("gender"));
            bean.put("birthday", birthYear(owner));
            bean.put("city", owner.get("city"));
            bean.put("industry", owner.get("industry"));
            bean.put("personalLabel", split(owner.get("personalLabel")));
            bean.put("publishTitle", post.get("title"));
            bean.put("publishContent", post.get("content"));
            bean.put("publishCity", post.get("cityName"));
            bean.put("publishTime", MessageApi.time(post.get("time")));
            bean.put("publishType", post.get("publishType"));
            bean.put("typeId", post.get("typeId"));
            bean.put("typeIcons", null);
            bean.put("images", split(post.get("images")));
            bean.put("itisPaid", post.get("itIsPaid"));
            bean.put("helpResPackage", money(post.get("money")).toPlainString());
            bean.put("publishFowordCount", store.findAll("forwards", "publishId", post.get("publishId")).size());
            bean.put("commentSize", store.findAll("comments", "publishId", post.get("publishId")).size());
            bean.put("itisFollow", yesNo(follow(store, me, post) != null));
            bean.put("itisAppent", yesNo(acceptance(store, post, me) != null));
            boolean forwarded = false;
            for (Map<String, Object> f : store.findAll("forwards", "publishId", post.get("publishId"))) {
                forwarded |= String.valueOf(myId).equals(String.valueOf(f.get("usersId")));
            }
            bean.put("itisHelp", yesNo(forwarded));
            List<Map<String, Object>> accepted = new ArrayList<>();
            for (Map<String, Object> a : store.findAll("acceptances", "publishId", post.get("publishId"))) {
                Map<String, Object> u = store.user(String.valueOf(a.get("usersId")));
                if (u != null) {
                    Map<String, Object> info = new LinkedHashMap<>();
                    info.put("userName", u.get("nickName"));
                    info.put("userHead", u.get("headImage"));
                    info.put("city", u.get("city"));
                    info.put("gender", String.valueOf(u.get("gender")));
                    info.put("age", String.valueOf(birthYear(u)));
                    accepted.add(info);
                }
            }
            bean.put("acceptanceUsersInfo", accepted);
            List<Map<String, Object>> humanChain = new ArrayList<>();
            if (!chain.isEmpty()) {
                humanChain.add(link(owner));
                for (String id : chain) {
                    humanChain.add(link(store.user(id)));
                }
                humanChain.add(link(me));
            }
            bean.put("usersHumanChain", humanChain);
            return bean;
        });

        s.route("users/getUserPublishDetailG", r -> {
            Map<String, Object> me = r.user();
            Map<String, Object> post = post(store, r.p("publishId"));
            Map<String, Object> bean = gyBean(store, me, post);
            bean.put("itisAppent", yesNo(acceptance(store, post, me) != null));
            bean.put("pimages", split(post.get("images")));
            return bean;
        });

        // ---- finishing ------------------------------------------------------------------------
        s.route("publish/judgeCompletePublish", r -> {
            Map<String, Object> post = ownPost(store, r.user(), r.p("publishId"));
            if (((Number) post.get("publishType")).intValue() == 2) {
                throw new ApiError(400, "该帮忙已结束");
            }
            if (isPaid(post) && !Boolean.TRUE.equals(post.get("redPacketPaid"))) {
                throw new ApiError(401, "您需要加补一个红包");
            }
            return "可以完成";
        });

        s.route("publish/getGroupIid", r -> {
            Map<String, Object> post = ownPost(store, r.user(), r.p("publishId"));
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> g : store.findAll("groups", "publishId", post.get("publishId"))) {
                Map<String, Object> bean = new LinkedHashMap<>();
                bean.put("groupId", g.get("tid"));
                list.add(bean);
            }
            return list;
        });

        s.route("publish/completePublish", r -> {
            Map<String, Object> me = r.user();
            Map<String, Object> post = ownPost(store, me, r.p("publishId"));
            if (((Number) post.get("publishType")).intValue() == 2) {
                throw new ApiError(400, "该帮忙已结束");
            }
            post.put("publishType", 2);
            if (isPaid(post) && Boolean.TRUE.equals(post.get("redPacketPaid")) && money(post.get("money")).signum() > 0) {
                handOutPostPacket(store, me, post, r.p("groupId"));
            }
            Set<String> acceptors = new LinkedHashSet<>();
            for (Map<String, Object> a : store.findAll("acceptances", "publishId", post.get("publishId"))) {
                acceptors.add(String.valueOf(a.get("usersId")));
            }
            for (String acceptor : acceptors) {
                MessageApi.notify(store, acceptor, 1, "help_finish", extra(
                        "pushContent", "您受理的帮忙「" + post.get("title") + "」已完成",
                        "pushIcons", me.get("headImage"), "fromUsersId", me.get("usersId"), "publishId", post.get("publishId")));
            }
            return "帮忙已完成";
        });

        // ---- red packets ----------------------------------------------------------------------
        s.route("publish/helpRedPacakgePay", r -> order(store, r.user(), "help", r.p("total_amount"), "", ""));

        s.route("publish/helpRedPacakgeSupplement", r -> {
            Map<String, Object> me = r.user();
            Map<String, Object> post = ownPost(store, me, r.p("publishId"));
            return order(store, me, "help", r.p("total_amount"), String.valueOf(post.get("publishId")), "");
        });

        s.route("publish/acknowledge", r -> {
            Map<String, Object> me = r.user();
            Set<String> receivers = new LinkedHashSet<>();
            for (String id : r.p("acUsersId").split(",")) {
                if (!id.trim().isEmpty() && store.user(id.trim()) != null && !id.trim().equals(String.valueOf(me.get("usersId")))) {
                    receivers.add(id.trim());
                }
            }
            if (receivers.isEmpty()) {
                throw new ApiError(400, "请选择答谢的人");
            }
            return order(store, me, "thank", r.p("total_amount"), "", String.join(",", receivers));
        });

        // Alipay said 9000: type 1 a post's red packet (before the post is saved), 2 a supplement, 3 a thank-you.
        s.route("alipay/paySuccrss", r -> {
            Map<String, Object> me = r.user();
            String type = r.p("type");
            Map<String, Object> packet = null;
            for (Map<String, Object> p : store.findAll("redPackets", "usersId", me.get("usersId"))) {
                boolean fits = !Boolean.TRUE.equals(p.get("paid")) && money(p.get("money")).compareTo(money(r.p("money"))) == 0
                        && ("1".equals(type) ? "help".equals(p.get("kind")) && "".equals(p.get("publishId"))
                        : "2".equals(type) ? "help".equals(p.get("kind")) && r.p("publishId").equals(p.get("publishId"))
                        : "3".equals(type) && "thank".equals(p.get("kind")) && r.p("acknowledgeUsers").equals(p.get("acUsersId")));
                if (fits) {
                    packet = p;
                }
            }
            if (packet == null) {
                throw new ApiError(400, "没有待支付的订单");
            }
            packet.put("paid", true);
            if ("2".equals(type)) {
                Map<String, Object> post = post(store, r.p("publishId"));
                post.put("redPacketPaid", true);
                post.put("money", packet.get("money"));
            } else if ("3".equals(type)) {
                List<String> receivers = new ArrayList<>();
                Collections.addAll(receivers, String.valueOf(packet.get("acUsersId")).split(","));
                handOut(store, me, packet, receivers, "thank_you", "答谢红包");
            }
            return "支付成功";
        });
    }

    /** A new unpaid red packet; answers Alipay's order string for it. */
    private static String order(Store store, Map<String, Object> me, String kind, String amount, String publishId,
                                String acUsersId) throws ApiError {
        BigDecimal money;
        try {
            money = new BigDecimal(amount.trim()).setScale(2, RoundingMode.DOWN);
        } catch (NumberFormatException e) {
            throw new ApiError(400, "金额格式不正确");
        }
        if (money.signum() <= 0) {
            throw new ApiError(400, "金额必须大于0");
        }
        Map<String, Object> packet = store.row("redPackets", "id", store.nextId(), "kind", kind, "usersId", me.get("usersId"),
                "money", money.toPlainString(), "publishId", publishId, "acUsersId", acUsersId, "paid", false,
                "handedOut", false, "time", System.currentTimeMillis());
        // Alipay's app payment SDK expects an order string signed with the merchant's key and
        // carrying fields such as app_id, method and biz_content. This stub returns only
        // out_trade_no and total_amount, with no signature.
        return "out_trade_no=" + packet.get("id") + "&total_amount=" + money.toPlainString();
    }

    /**
     * A finished paid post's red packet: shared among the members of the chosen groups (not the
     * owner), or back to the owner's wallet when there are none.
     */
    private static void handOutPostPacket(Store store, Map<String, Object> owner, Map<String, Object> post, String groupIds) {
        Map<String, Object> packet = null;
        for (Map<String, Object> p : store.findAll("redPackets", "publishId", post.get("publishId"))) {
            if ("help".equals(p.get("kind")) && Boolean.TRUE.equals(p.get("paid"))) {
                p.put("handedOut", true);
                packet = p;
            }
        }
        if (packet == null) {
            packet = store.row("redPackets", "id", store.nextId(), "kind", "help", "usersId", post.get("usersId"),
                    "money", post.get("money"), "publishId", post.get("publishId"), "acUsersId", "", "paid", true,
                    "handedOut", true, "time", System.currentTimeMillis());
        }
        packet.put("money", money(post.get("money")).toPlainString());
        List<String> receivers = new ArrayList<>();
        for (String tid : groupIds.split(",")) {
            for (Map<String, Object> m : store.findAll("teamMembers", "tid", tid.trim())) {
                String account = String.valueOf(m.get("account"));
                if (!tid.trim().isEmpty() && !account.equals(String.valueOf(post.get("usersId"))) && !receivers.contains(account)) {
                    receivers.add(account);
                }
            }
        }
        if (!receivers.isEmpty()) {
            handOut(store, owner, packet, receivers, "getRed_package", "帮转红包");
            return;
        }
        BigDecimal money = money(post.get("money"));
        owner.put("wallet", money(owner.get("wallet")).add(money).setScale(2, RoundingMode.DOWN).toPlainString());
        long now = System.currentTimeMillis();
        store.row("bills", "id", store.nextId(), "usersId", owner.get("usersId"), "billType", "2",
                "billMoney", money.toPlainString(), "billDetail", "红包退回", "billTime", MessageApi.time(now),
                "spareOne", "RED_PACKAGE_ICONS", "time", now);
        MessageApi.notify(store, String.valueOf(owner.get("usersId")), 2, "red_pacakge_return", extra(
                "pushContent", "您的帮忙「" + post.get("title") + "」没有人领取红包，" + money.toPlainString() + " 元已退回钱包",
                "publishId", post.get("publishId")));
    }

    /** Equal shares (the cent left over to the first), a notice of the action to each, the detail to the payer. */
    private static void handOut(Store store, Map<String, Object> payer, Map<String, Object> packet, List<String> receivers,
                                String action, String what) {
        BigDecimal total = money(packet.get("money"));
        BigDecimal share = total.divide(BigDecimal.valueOf(receivers.size()), 2, RoundingMode.DOWN);
        BigDecimal first = total.subtract(share.multiply(BigDecimal.valueOf(receivers.size() - 1)));
        String publishId = String.valueOf(packet.get("publishId"));
        if (publishId.isEmpty()) {
            publishId = sharedPost(store, payer, receivers.get(0));
        }
        for (int i = 0; i < receivers.size(); i++) {
            String money = (i == 0 ? first : share).toPlainString();
            MessageApi.notify(store, receivers.get(i), 3, action, extra(
                    "pushContent", payer.get("nickName") + " 给您发了" + what + " " + money + " 元",
                    "pushIcons", payer.get("headImage"), "spareOne", money, "redPacketId", packet.get("id"),
                    "publishId", publishId, "fromUsersId", payer.get("usersId")));
        }
        packet.put("handedOut", true);
        MessageApi.notify(store, String.valueOf(payer.get("usersId")), 3, "red_pacakge_detail", extra(
                "pushContent", "您的" + what + " " + total.toPlainString() + " 元已发给 " + receivers.size() + " 人",
                "pushIcons", payer.get("headImage"), "spareOne", total.toPlainString(), "redPacketId", packet.get("id"),
                "publishId", publishId));
    }

    /** The payer's newest post that has a discussion group with the user in it, or "". */
    private static String sharedPost(Store store, Map<String, Object> payer, String usersId) {
        String found = "";
        for (Map<String, Object> g : store.findAll("groups", "usersId", payer.get("usersId"))) {
            for (Map<String, Object> m : store.findAll("teamMembers", "tid", g.get("tid"))) {
                if (usersId.equals(String.valueOf(m.get("account")))) {
                    found = String.valueOf(g.get("publishId"));
                }
            }
        }
        return found;
    }

    // ---- helpers ------------------------------------------------------------------------------

    /**
     * The user's 靠谱值 by the rules KPZActivity states: +5 for each of another's posts the user
     * forwarded, +100 for each of another's posts the user accepted (受理) that its owner completed.
     */
    public static int spectralValue(Store store, Object usersId) {
        Set<String> forwarded = new LinkedHashSet<>();
        for (Map<String, Object> f : store.findAll("forwards", "usersId", usersId)) {
            Map<String, Object> post = store.find("posts", "publishId", f.get("publishId"));
            if (post != null && !String.valueOf(usersId).equals(String.valueOf(post.get("usersId")))) {
                forwarded.add(String.valueOf(post.get("publishId")));
            }
        }
        Set<String> helped = new LinkedHashSet<>();
        for (Map<String, Object> a : store.findAll("acceptances", "usersId", usersId)) {
            Map<String, Object> post = store.find("posts", "publishId", a.get("publishId"));
            if (post != null && !String.valueOf(usersId).equals(String.valueOf(post.get("usersId")))
                    && ((Number) post.get("publishType")).intValue() == 2) {
                helped.add(String.valueOf(post.get("publishId")));
            }
        }
        return 5 * forwarded.size() + 100 * helped.size();
    }

    /** The posts of the feed the user may see, newest first: official ones or the others. */
    private static List<Map<String, Object>> visible(Store store, Map<String, Object> me, boolean official) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> post : store.table("posts")) {
            if (Boolean.TRUE.equals(post.get("official")) == official && visibleTo(store, me, post)
                    && FilterApi.matches(store, me, post)) {
                list.add(post);
            }
        }
        Collections.reverse(list);
        return list;
    }

    /**
     * Not left out by the owner (the post's filterUserIds), the user not blocked by the owner
     * (屏蔽好友, fillterType 1), and the owner not cut off by the user (切断人脉连, fillterType 2).
     */
    static boolean visibleTo(Store store, Map<String, Object> me, Map<String, Object> post) {
        Object myId = me.get("usersId");
        Object ownerId = post.get("usersId");
        return !split(post.get("filterUserIds")).contains(String.valueOf(myId))
                && !PublishApi.lists(store, ownerId, myId, "1") && !PublishApi.lists(store, myId, ownerId, "2");
    }

    private static Map<String, Object> gyBean(Store store, Map<String, Object> me, Map<String, Object> post) {
        Map<String, Object> owner = owner(store, post);
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("pid", post.get("publishId"));
        bean.put("uid", post.get("usersId"));
        bean.put("uname", owner.get("nickName"));
        bean.put("uheadImage", owner.get("headImage"));
        bean.put("ptitle", post.get("title"));
        bean.put("pcontent", post.get("content"));
        bean.put("pcity", post.get("cityName"));
        bean.put("ptime", MessageApi.time(post.get("time")));
        bean.put("ptype", post.get("typeId"));
        bean.put("ptType", post.get("publishType"));
        bean.put("pforwardcount", store.findAll("forwards", "publishId", post.get("publishId")).size());
        bean.put("commentsSize", store.findAll("comments", "publishId", post.get("publishId")).size());
        bean.put("itisFollow", yesNo(follow(store, me, post) != null));
        return bean;
    }

    /** The user's friend who forwarded the post to their network (helpType 1), or "". */
    private static String friendForwarder(Store store, Map<String, Object> me, Map<String, Object> post) {
        for (Map<String, Object> f : store.findAll("forwards", "publishId", post.get("publishId"))) {
            if (!"1".equals(f.get("helpType"))) {
                continue;
            }
            for (Map<String, Object> friend : store.findAll("friends", "usersId", me.get("usersId"))) {
                if (String.valueOf(friend.get("friendsId")).equals(String.valueOf(f.get("usersId")))) {
                    return String.valueOf(f.get("usersId"));
                }
            }
        }
        return "";
    }

    /** Whom the user got the post from (the last forwarder on the chain they opened it through), or "". */
    private static String cameThrough(Store store, Map<String, Object> post, Object usersId) {
        String via = "";
        for (Map<String, Object> v : store.findAll("views", "publishId", post.get("publishId"))) {
            if (String.valueOf(usersId).equals(String.valueOf(v.get("usersId")))) {
                via = String.valueOf(v.get("via"));
            }
        }
        return via;
    }

    private static Map<String, Object> post(Store store, String publishId) throws ApiError {
        Map<String, Object> post = store.find("posts", "publishId", publishId);
        if (post == null) {
            throw new ApiError(400, "该帮忙不存在");
        }
        return post;
    }

    private static Map<String, Object> ownPost(Store store, Map<String, Object> me, String publishId) throws ApiError {
        Map<String, Object> post = post(store, publishId);
        if (!String.valueOf(me.get("usersId")).equals(String.valueOf(post.get("usersId")))) {
            throw new ApiError(400, "只有发布者可以操作");
        }
        return post;
    }

    private static Map<String, Object> owner(Store store, Map<String, Object> post) {
        Map<String, Object> owner = store.user(String.valueOf(post.get("usersId")));
        return owner == null ? new LinkedHashMap<>() : owner;
    }

    private static Map<String, Object> follow(Store store, Map<String, Object> me, Map<String, Object> post) {
        for (Map<String, Object> f : store.findAll("follows", "publishId", post.get("publishId"))) {
            if (String.valueOf(me.get("usersId")).equals(String.valueOf(f.get("usersId")))) {
                return f;
            }
        }
        return null;
    }

    private static Map<String, Object> acceptance(Store store, Map<String, Object> post, Map<String, Object> me) {
        for (Map<String, Object> a : store.findAll("acceptances", "publishId", post.get("publishId"))) {
            if (String.valueOf(me.get("usersId")).equals(String.valueOf(a.get("usersId")))) {
                return a;
            }
        }
        return null;
    }

    private static boolean isPaid(Map<String, Object> post) {
        return post.get("itIsPaid") instanceof Number && ((Number) post.get("itIsPaid")).intValue() == 1;
    }

    private static Map<String, Object> link(Map<String, Object> user) {
        Map<String, Object> link = new LinkedHashMap<>();
        link.put("usersId", user.get("usersId"));
        link.put("userHead", user.get("headImage"));
        link.put("userName", user.get("nickName"));
        return link;
    }

    private static String yesNo(boolean yes) {
        return yes ? "YES" : "NO";
    }

    private static BigDecimal money(Object value) {
        try {
            return new BigDecimal(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    private static List<String> split(Object commaJoined) {
        List<String> list = new ArrayList<>();
        if (commaJoined != null) {
            for (String part : String.valueOf(commaJoined).split(",")) {
                if (!part.trim().isEmpty()) {
                    list.add(part.trim());
                }
            }
        }
        return list;
    }

    private static int birthYear(Map<String, Object> user) {
        String birthday = String.valueOf(user.get("birthday"));
        return birthday.matches("\\d{4}.*") ? Integer.parseInt(birthday.substring(0, 4)) : 0;
    }

    private static Map<String, Object> extra(Object... keyValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }
}
