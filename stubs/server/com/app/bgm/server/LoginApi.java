// Part of the server stand-in: login/* — the SMS gateway, login by code, registration, labels.
package com.app.bgm.server;

import com.app.bgm.server.BgmServer.ApiError;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class LoginApi {

    static final String[] PERSONAL_LABELS = {"热心", "靠谱", "爱运动", "爱旅行", "美食家", "摄影", "音乐", "读书"};
    static final String[] INDUSTRIES = {"互联网", "金融", "教育", "医疗", "制造业", "餐饮", "物流", "自由职业"};

    static void register(BgmServer s) {
        Store store = s.store;
        // Phones that passed the code check but have no account yet: login/register takes these only.
        Set<String> verified = new HashSet<>();
        s.route("login/getsmsCode", r -> {
            String phone = r.p("phoneNum");
            if (!phone.matches("[1][3456789]\\d{9}")) {
                throw new ApiError(400, "手机号格式不正确");
            }
            // The code goes to the phone alone (the console here); the answer only says it was sent.
            store.sendSms(phone);
            return "验证码已发送";
        });
        s.route("login/checkRegister", r -> {
            String phone = r.p("phoneNumber");
            if (!store.checkSms(phone, r.p("smsCode"))) {
                throw new ApiError(400, "验证码错误", 400);
            }
            Map<String, Object> user = store.find("users", "phone", phone);
            if (user == null) {
                verified.add(phone);
                throw new ApiError(300, "新用户，请完善信息");
            }
            return login(user);
        });
        s.route("login/getUserLable", r -> labels(PERSONAL_LABELS));
        s.route("login/getUserIndustrysList", r -> labels(INDUSTRIES));
        s.route("login/register", r -> {
            String phone = r.p("phoneNumber");
            if (!verified.contains(phone) || store.find("users", "phone", phone) != null) {
                throw new ApiError(400, "请先验证手机号", 400);
            }
            if (r.p("name").trim().isEmpty()) {
                throw new ApiError(400, "请填写昵称", 400);
            }
            Map<String, Object> user = newUser(store, phone, r.p("name"));
            user.put("gender", r.p("gender").isEmpty() ? 1 : Integer.parseInt(r.p("gender")));
            for (String key : new String[]{"birthday", "city", "industry", "personalLabel", "headImage"}) {
                user.put(key, r.p(key));
            }
            verified.remove(phone);
            return login(user);
        });
    }

    /** A new account; every field the app reads of a user, with its starting value. */
    public static Map<String, Object> newUser(Store store, String phone, String name) {
        return store.row("users", "usersId", store.nextId(), "phone", phone, "token", "",
                "nickName", name, "name", name, "gender", 1, "birthday", "", "city", "", "industry", "",
                "personalLabel", "", "headImage", "", "image", "", "wallet", "0.00");
    }

    /** A fresh token for the user, answered as LoginBean. */
    public static Map<String, Object> login(Map<String, Object> user) {
        user.put("token", UUID.randomUUID().toString().replace("-", ""));
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("token", user.get("token"));
        bean.put("usersId", user.get("usersId"));
        bean.put("phone", user.get("phone"));
        return bean;
    }

    private static List<Map<String, Object>> labels(String[] names) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            Map<String, Object> label = new LinkedHashMap<>();
            label.put("id", String.valueOf(i + 1));
            label.put("name", names[i]);
            label.put("lableName", names[i]);
            list.add(label);
        }
        return list;
    }
}
