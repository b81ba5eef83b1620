// Part of the server stand-in: the friend requests a user has been sent (friendRequests, written by
// businesscard/addFriends): list, accept, delete.
package com.app.bgm.server;

import com.app.bgm.server.BgmServer.ApiError;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class NewFriendApi {

    static void register(BgmServer s) {
        Store store = s.store;
        // The requests sent to userId, newest first, as NewFriendBean seen from that user: usersId
        // the user, friendsId the asker (whom accepting befriends), uname/headImage/lable the asker's.
        s.route("contacts/getNewFriendsRequestList", r -> {
            String meId = String.valueOf(r.user().get("usersId"));
            if (!meId.equals(r.p("userId"))) {
                throw new ApiError(400, "用户参数错误");
            }
            List<Map<String, Object>> requests = store.findAll("friendRequests", "friendsId", meId);
            requests.sort((a, b) -> Long.compare(((Number) b.get("time")).longValue(), ((Number) a.get("time")).longValue()));
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> q : requests) {
                Map<String, Object> asker = store.user(String.valueOf(q.get("usersId")));
                Map<String, Object> bean = new LinkedHashMap<>();
                bean.put("uafId", q.get("uafId"));
                bean.put("usersId", meId);
                bean.put("friendsId", q.get("usersId"));
                bean.put("uname", asker == null ? "" : asker.get("nickName"));
                bean.put("headImage", asker == null ? "" : asker.get("headImage"));
                bean.put("lable", asker == null ? "" : asker.get("personalLabel"));
                bean.put("msg", q.get("msg"));
                bean.put("state", q.get("state"));
                list.add(bean);
            }
            return Store.page(list, r.p("pageNum"), r.p("pageSize"));
        });
        // Accepting makes the two friends (a friends row each way) and marks the request "2".
        s.route("contacts/agreeAddFriends", r -> {
            Map<String, Object> q = request(store, r);
            if (!String.valueOf(q.get("usersId")).equals(r.p("friendsId"))) {
                throw new ApiError(400, "好友申请不存在");
            }
            String meId = String.valueOf(q.get("friendsId"));
            String askerId = String.valueOf(q.get("usersId"));
            q.put("state", "2");
            befriend(store, meId, askerId);
            befriend(store, askerId, meId);
            return "添加成功";
        });
        s.route("contacts/deleteAddFriends", r -> {
            store.table("friendRequests").remove(request(store, r));
            return "删除成功";
        });
    }

    /** The request uafId, sent to the token's user. */
    private static Map<String, Object> request(Store store, BgmServer.Req r) throws ApiError {
        String meId = String.valueOf(r.user().get("usersId"));
        Map<String, Object> q = store.find("friendRequests", "uafId", r.p("uafId"));
        if (q == null || !meId.equals(String.valueOf(q.get("friendsId")))) {
            throw new ApiError(400, "好友申请不存在");
        }
        return q;
    }

    private static void befriend(Store store, String usersId, String friendsId) {
        for (Map<String, Object> f : store.findAll("friends", "usersId", usersId)) {
            if (friendsId.equals(String.valueOf(f.get("friendsId")))) {
                return;
            }
        }
        store.row("friends", "usersId", usersId, "friendsId", friendsId);
    }
}
