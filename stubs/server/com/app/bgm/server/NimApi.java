// Part of the server stand-in: what the NIM stand-in asks of it — team members, user infos, and the
// messages sent (kept so that a test can see them).
package com.app.bgm.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class NimApi {

    static void register(BgmServer s) {
        Store store = s.store;
        s.route("nim/teamMembers", r -> store.findAll("teamMembers", "tid", r.p("tid")));
        s.route("nim/userInfos", r -> {
            List<Map<String, Object>> infos = new ArrayList<>();
            for (String account : r.p("accounts").split(",")) {
                Map<String, Object> user = store.user(account);
                if (user != null) {
                    Map<String, Object> info = new LinkedHashMap<>();
                    info.put("account", account);
                    info.put("name", user.get("nickName"));
                    info.put("avatar", user.get("headImage"));
                    infos.add(info);
                }
            }
            return infos;
        });
        s.route("nim/sendMessage", r -> {
            store.row("imMessages", "to", r.p("to"), "sessionType", r.p("sessionType"), "content", r.p("content"),
                    "from", r.p("from"));
            return null;
        });
        // The session's messages, oldest first, each with its sender's name: a team's, or both
        // directions between account and sessionId.
        s.route("nim/messages", r -> {
            List<Map<String, Object>> messages = new ArrayList<>();
            boolean team = "Team".equals(r.p("sessionType"));
            for (Map<String, Object> m : store.table("imMessages")) {
                boolean mine = team ? r.p("sessionId").equals(m.get("to"))
                        : r.p("sessionId").equals(m.get("to")) && r.p("account").equals(m.get("from"))
                        || r.p("account").equals(m.get("to")) && r.p("sessionId").equals(m.get("from"));
                if (mine && r.p("sessionType").equals(m.get("sessionType"))) {
                    Map<String, Object> message = new LinkedHashMap<>(m);
                    Map<String, Object> sender = store.user(String.valueOf(m.get("from")));
                    message.put("fromNick", sender == null ? m.get("from") : sender.get("nickName"));
                    messages.add(message);
                }
            }
            return messages;
        });
    }

    /** Puts the account in the team (creating it), as team owner (type 1) or member (type 0). */
    public static void addMember(Store store, String tid, String account, int type) {
        for (Map<String, Object> m : store.findAll("teamMembers", "tid", tid)) {
            if (account.equals(m.get("account"))) {
                return;
            }
        }
        store.row("teamMembers", "tid", tid, "account", account, "type", type);
    }
}
