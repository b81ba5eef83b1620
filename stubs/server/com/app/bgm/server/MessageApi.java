// Part of the server stand-in: the endpoints of one area of NetApi.
package com.app.bgm.server;

import java.util.Map;

public class MessageApi {

    static void register(BgmServer s) {
    }

    /**
     * A new unread notice for the user: type 1 帮忙消息, 2 系统通知, 3 答谢通知; action names what opening it
     * does (the app reads it as spareThree); extra holds the fields that notice kind carries.
     */
    public static Map<String, Object> notify(Store store, String toUsersId, int type, String action, Map<String, Object> extra) {
        Map<String, Object> notice = store.row("notices", "id", store.nextId(), "usersId", toUsersId, "type", type,
                "spareThree", action, "spareTwo", "1", "time", System.currentTimeMillis());
        if (extra != null) {
            notice.putAll(extra);
        }
        return notice;
    }
}
