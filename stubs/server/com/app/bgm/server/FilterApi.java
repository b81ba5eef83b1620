// Part of the server stand-in: index/serch, the filter of ShaiXuanActivity. The filter is kept on
// the user row (key "filter") for the home feed, which applies it with FilterApi.matches.
package com.app.bgm.server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FilterApi {

    static void register(BgmServer s) {
        Store store = s.store;
        // publishType: comma-joined type ids (1..8 速有帮, 9..11 速公益); city: comma-joined city
        // names; gender "1" 男 / "2" 女; itisPaid "1" 有偿 / "2" 无偿. Each "" for no preference.
        s.route("index/serch", r -> {
            Map<String, Object> me = r.user();
            Map<String, Object> filter = new LinkedHashMap<>();
            for (String key : new String[]{"publishType", "city", "gender", "itisPaid"}) {
                filter.put(key, r.p(key).trim());
            }
            me.put("filter", filter);
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> post : store.table("posts")) {
                if (passes(store, filter, post) && !split(post.get("filterUserIds")).contains(String.valueOf(me.get("usersId")))) {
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

    /**
     * Whether the post passes the user's filter (users.filter, kept by index/serch): true when the
     * user has none. The home feed applies it to what it lists.
     */
    public static boolean matches(Store store, Map<String, Object> user, Map<String, Object> post) {
        @SuppressWarnings("unchecked")
        Map<String, Object> filter = (Map<String, Object>) user.get("filter");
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
