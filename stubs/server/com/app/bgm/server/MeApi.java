// Part of the server stand-in: the me tab — profile (users/getUsersPageInfo, users/editUserInfo), wallet, bills and
// withdrawal, phone change, feedback, log out and account cancellation, the bound Alipay account, and Qiniu's form upload.
package com.app.bgm.server;

import com.app.bgm.server.BgmServer.ApiError;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MeApi {

    static void register(BgmServer s) {
        Store store = s.store;
        s.route("users/getUsersPageInfo", r -> pageInfo(store, owner(r, r.p("userId"))));
        s.route("users/editUserInfo", r -> {
            Map<String, Object> user = owner(r, r.p("userId"));
            // The app never shows the nickname it sends, so "" (left unedited) keeps the one held.
            if (!r.p("nickName").isEmpty()) {
                user.put("nickName", r.p("nickName"));
            }
            for (String key : new String[]{"name", "birthday", "city", "industry", "headImage"}) {
                user.put(key, r.p(key));
            }
            user.put("gender", r.p("gender").isEmpty() ? 1 : Integer.parseInt(r.p("gender")));
            // Both arrive comma-joined, personalLabel with a trailing comma ("a,b,"); kept as "a,b".
            user.put("image", String.join(",", split(r.p("image"))));
            user.put("personalLabel", String.join(",", split(r.p("personalLabel"))));
            return pageInfo(store, user);
        });
        s.route("users/getUsersWallet", r -> {
            Map<String, Object> user = owner(r, r.p("userId"));
            Map<String, Object> wallet = new LinkedHashMap<>();
            wallet.put("userWallt", user.get("wallet"));
            wallet.put("alipayInfo", user.get("alipay"));
            return wallet;
        });
        s.route("users/getUserBillDetail", r -> {
            Map<String, Object> user = owner(r, r.p("userId"));
            String start = r.p("startTime");
            String end = r.p("endTime");
            List<Map<String, Object>> bills = new ArrayList<>();
            BigDecimal out = BigDecimal.ZERO;
            BigDecimal in = BigDecimal.ZERO;
            for (Map<String, Object> bill : store.findAll("bills", "usersId", user.get("usersId"))) {
                String day = String.valueOf(bill.get("billTime")).substring(0, 10);
                if ((!start.isEmpty() && day.compareTo(start) < 0) || (!end.isEmpty() && day.compareTo(end) > 0)) {
                    continue;
                }
                bills.add(bill);
                if ("1".equals(bill.get("billType"))) {
                    out = out.add(money(bill.get("billMoney")));
                } else {
                    in = in.add(money(bill.get("billMoney")));
                }
            }
            bills.sort((a, b) -> Long.compare(((Number) b.get("time")).longValue(), ((Number) a.get("time")).longValue()));
            Map<String, Object> detail = new LinkedHashMap<>();
            detail.put("outMoney", out.setScale(2, RoundingMode.DOWN).toPlainString());
            detail.put("putMoney", in.setScale(2, RoundingMode.DOWN).toPlainString());
            detail.put("billList", Store.page(bills, r.p("pageNum"), r.p("pageSize")));
            return detail;
        });
        s.route("users/cashWithdrawal", r -> {
            Map<String, Object> user = owner(r, r.p("userId"));
            String phone = String.valueOf(user.get("phone"));
            if (!store.checkSms(phone, r.p("smsCode"))) {
                throw new ApiError(400, "验证码错误");
            }
            if (user.get("alipay") == null) {
                throw new ApiError(400, "请先绑定支付宝账户");
            }
            BigDecimal amount;
            try {
                amount = new BigDecimal(r.p("money")).setScale(2, RoundingMode.DOWN);
            } catch (NumberFormatException e) {
                throw new ApiError(400, "提现金额不正确");
            }
            if (amount.signum() <= 0) {
                throw new ApiError(400, "提现金额必须大于0");
            }
            BigDecimal balance = money(user.get("wallet"));
            if (amount.compareTo(balance) > 0) {
                throw new ApiError(400, "余额不足");
            }
            store.smsCodes.remove(phone);
            user.put("wallet", balance.subtract(amount).toPlainString());
            long now = System.currentTimeMillis();
            store.row("bills", "id", store.nextId(), "usersId", user.get("usersId"), "billType", "1",
                    "billMoney", amount.toPlainString(), "billDetail", "提现到支付宝", "billTime", time(now),
                    "spareOne", "CASH_WITHDRAWAL_ICONS", "time", now);
            return user.get("wallet");
        });
        s.route("users/changePhoneNum", r -> {
            Map<String, Object> user = owner(r, r.p("userId"));
            String phone = r.p("newPhoneNum");
            // The code was sent to the new phone.
            if (!store.checkSms(phone, r.p("smsCode"))) {
                throw new ApiError(400, "验证码错误");
            }
            Map<String, Object> other = store.find("users", "phone", phone);
            if (other != null && other != user) {
                throw new ApiError(400, "该手机号已被注册");
            }
            store.smsCodes.remove(phone);
            user.put("phone", phone);
            // The app logs in again with the new phone.
            user.put("token", "");
            return "修改成功";
        });
        s.route("users/addFeedBack", r -> {
            Map<String, Object> user = owner(r, r.p("userId"));
            if (r.p("content").trim().isEmpty()) {
                throw new ApiError(400, "反馈内容不能为空");
            }
            store.row("feedbacks", "id", store.nextId(), "usersId", user.get("usersId"), "content", r.p("content"),
                    "time", System.currentTimeMillis());
            return "提交成功";
        });
        s.route("login/returnLogin", r -> {
            r.user().put("token", "");
            return "退出成功";
        });
        s.route("login/userCancellation", r -> {
            Map<String, Object> user = owner(r, r.p("userId"));
            // The account is closed: logged out, its phone freed (it can register anew). The row stays, so
            // the posts, comments and friends it left still name their user.
            user.put("phone", "");
            user.put("token", "");
            user.put("cancelled", true);
            return "注销成功";
        });
        s.route("alipay/openauth", r -> {
            Map<String, Object> user = owner(r, r.p("usersId"));
            if (r.p("code").isEmpty()) {
                throw new ApiError(400, "授权失败");
            }
            // The authorised Alipay account: the stand-in has no Alipay users, so it is the user's own
            // name, nickname, phone and head image under an Alipay user id made from the code.
            Map<String, Object> alipay = new LinkedHashMap<>();
            alipay.put("id", store.nextId());
            alipay.put("alipayUserId", "2088" + r.p("code"));
            alipay.put("alipayPhone", user.get("phone"));
            alipay.put("alipayNickname", user.get("nickName"));
            alipay.put("alipayName", user.get("name"));
            alipay.put("alipayHeadimage", user.get("headImage"));
            alipay.put("creatTime", System.currentTimeMillis());
            alipay.put("usersId", user.get("usersId"));
            user.put("alipay", alipay);
            return alipay;
        });
        s.route("alipay/deleteAlipay", r -> {
            Map<String, Object> user = owner(r, r.p("usersId"));
            if (user.remove("alipay") == null) {
                throw new ApiError(400, "未绑定支付宝账户");
            }
            return "解除绑定成功";
        });
        // Qiniu's form upload (multipart token, key, file on "/"), answered outside the envelope; the file is then
        // served back on GET /key.
        s.route("", r -> {
            // Any non-empty token is accepted here, and the file is kept under whatever key is
            // sent. Qiniu itself checks the upload token's signature and scope and rejects an
            // upload whose token fails that check.
            if (r.file == null || r.p("key").isEmpty() || r.p("token").isEmpty()) {
                throw new ApiError(400, "invalid upload", 400);
            }
            store.files.put(r.p("key"), r.file);
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("key", r.p("key"));
            // The hash here is the hex SHA-1 of the whole file. Qiniu answers with its own etag
            // instead, a URL-safe Base64 string built from SHA-1 digests, so the same file gets a
            // different hash from the real service.
            answer.put("hash", sha1(r.file));
            return new BgmServer.Raw(answer);
        });
    }

    /** The user of the token, who must be the user the request names. */
    private static Map<String, Object> owner(BgmServer.Req r, String usersId) throws ApiError {
        Map<String, Object> user = r.user();
        if (!String.valueOf(user.get("usersId")).equals(usersId)) {
            throw new ApiError(400, "用户不存在");
        }
        return user;
    }

    /** MyBean: the profile, the photo wall and labels as lists, and the counts of the three lists. */
    static Map<String, Object> pageInfo(Store store, Map<String, Object> user) {
        Object id = user.get("usersId");
        Map<String, Object> bean = new LinkedHashMap<>();
        for (String key : new String[]{"headImage", "name", "gender", "birthday", "city", "industry"}) {
            bean.put(key, user.get(key));
        }
        bean.put("spectralValue", PostApi.spectralValue(store, id));
        bean.put("imageios", split(String.valueOf(user.get("image"))));
        bean.put("personalLabel", split(String.valueOf(user.get("personalLabel"))));
        bean.put("userPublishSize", store.findAll("posts", "usersId", id).size());
        bean.put("userPublishAcceptancesSize", store.findAll("acceptances", "usersId", id).size());
        bean.put("userHelpSize", store.findAll("forwards", "usersId", id).size());
        return bean;
    }

    private static List<String> split(String joined) {
        List<String> parts = new ArrayList<>(Arrays.asList(joined.split(",")));
        parts.removeIf(String::isEmpty);
        return parts;
    }

    private static BigDecimal money(Object value) {
        return new BigDecimal(String.valueOf(value));
    }

    private static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(millis));
    }

    private static String sha1(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(data)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
