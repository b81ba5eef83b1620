// Part of the server stand-in: index/serch, the filter of ShaiXuanActivity. A filter is kept on
// the user row for each feed (key "filter" for 速有帮, "filterG" for 速公益), and each feed applies
// its own with FilterApi.matches.
package com.app.bgm.server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FilterApi {

    /** The 速公益 kinds (type ids 9..11); 1..8 are 速有帮's. */
    private static final List<String> GONGYI_KINDS = Arrays.asList("9", "10", "11");

    static void register(BgmServer s) {
        Store store = s.store;
        // publishType: comma-joined type ids (1..8 速有帮, 9..11 速公益); city: comma-joined city
        // names; gender "1" 男 / "2" 女; itisPaid "1" 有偿 / "2" 无偿. Each "" for no preference.
        // The request names no feed: ShaiXuanActivity type 2 (速公益) sends only its own kinds and
        // never a paid choice, type 1 (速有帮) always sends one ("1" or "2").
        s.route("index/serch", r -> {
            Map<String, Object> me = r.user();
            Map<String, Object> filter = new LinkedHashMap<>();
            for (String key : new String[]{"publishType", "city", "gender", "itisPaid"}) {
                filter.put(key, r.p(key).trim());
            }
            boolean official = "".equals(filter.get("itisPaid")) && GONGYI_KINDS.containsAll(split(filter.get("publishType")));
            me.put(key(official), filter);
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> post : store.table("posts")) {
                if (Boolean.TRUE.equals(post.get("official")) == official && passes(store, filter, post)
                        && PostApi.visibleTo(store, me, post)) {
                    Map<String, Object> owner = store.user(String.valueOf(post.get("usersId")));
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("publishId", post.get("publishId"));
                    row.put("usersId", post.get("usersId"));
                    row.put("userName", owner == null ? "" : owner.get("nickName"));
                    row.put("gender", owner == null ? "" : owner.get("gender"));
                    row.put("typeId", post.get("typeId"));
                    row.put("title", post.get("title"));
                    row.put("cityName", post.get("cityName"));
                    row.put("itIsPaid", post.get("itIsPaid"));
                    found.add(0, row);
                }
            }
            return Store.page(found, r.p("pageNum"), r.p("pageSize"));
        });
    }

    /** The user row's key of a feed's filter: "filterG" for the official posts (速公益), else "filter". */
    public static String key(boolean official) {
        return official ? "filterG" : "filter";
    }

    /**
     * Whether the post passes the user's filter for the post's feed (kept by index/serch): true
     * when the user has none. Each home feed applies it to what it lists.
     */
    public static boolean matches(Store store, Map<String, Object> user, Map<String, Object> post) {
        @SuppressWarnings("unchecked")
        Map<String, Object> filter = (Map<String, Object>) user.get(key(Boolean.TRUE.equals(post.get("official"))));
        return filter == null || passes(store, filter, post);
    }

    private static boolean passes(Store store, Map<String, Object> filter, Map<String, Object> post) {
        List<String> types = split(filter.get("publishType"));
        if (!types.isEmpty() && !types.contains(String.valueOf(post.get("typeId")))) {
            return false;
        }
        List<String> cities = split(filter.get("city"));
        if (!cities.isEmpty()) {
            String cityName = post.get("cityName") == null ? "" : String.valueOf(post.get("cityName"));
            boolean inCity = false;
            for (String city : cities) {
                inCity |= cityName.contains(city);
            }
            if (!inCity) {
                return false;
            }
        }
        String gender = String.valueOf(filter.get("gender"));
        if (!gender.isEmpty()) {
            Map<String, Object> owner = store.user(String.valueOf(post.get("usersId")));
            if (owner == null || !gender.equals(String.valueOf(owner.get("gender")))) {
                return false;
            }
        }
        String paid = String.valueOf(filter.get("itisPaid"));
        if (!paid.isEmpty()) {
            int itIsPaid = post.get("itIsPaid") == null ? 0 : ((Number) post.get("itIsPaid")).intValue();
            if (("1".equals(paid) ? 1 : 0) != itIsPaid) {
                return false;
            }
        }
        return true;
    }

    private static List<String> split(Object joined) {
        List<String> parts = new ArrayList<>();
        if (joined != null) {
            for (String part : Arrays.asList(String.valueOf(joined).split(","))) {
                if (!part.trim().isEmpty()) {
                    parts.add(part.trim());
                }
            }
        }
        return parts;
    }
}
