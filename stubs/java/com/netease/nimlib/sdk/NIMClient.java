// Stand-in for the NetEase NIM SDK (not served by any registry): service lookup, notification switches, and the link to the server stand-in.
package com.netease.nimlib.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The services answer through the server stand-in at System property "bgm.url": a form POST,
 * answered by {"code":200,"desc":"...","data":...}. Code 200 reaches onSuccess, any other code (or
 * a non-2xx HTTP status) onFailed(code), a network or parse error onException.
 */
public final class NIMClient {

    private NIMClient() {
    }

    private static volatile StatusBarNotificationConfig statusBarConfig = new StatusBarNotificationConfig();
    private static volatile MsgAttachmentParser attachmentParser;
    private static OkHttpClient httpClient;

    private static final TeamService TEAM_SERVICE = new TeamService() {
        @Override
        public InvocationFuture<List<TeamMember>> queryMemberList(String teamId) {
            Map<String, String> form = new LinkedHashMap<>();
            form.put("tid", teamId);
            return post("nim/teamMembers", form, data -> {
                List<Member> members = parseList(data, new TypeToken<List<Member>>() { });
                return new ArrayList<TeamMember>(members);
            });
        }
    };

    private static final UserService USER_SERVICE = new UserService() {
        @Override
        public InvocationFuture<List<NimUserInfo>> fetchUserInfo(List<String> accounts) {
            Map<String, String> form = new LinkedHashMap<>();
            form.put("accounts", accounts == null ? "" : String.join(",", accounts));
            return post("nim/userInfos", form, data -> {
                List<User> users = parseList(data, new TypeToken<List<User>>() { });
                return new ArrayList<NimUserInfo>(users);
            });
        }
    };

    private static final MsgService MSG_SERVICE = new MsgService() {
        @Override
        public InvocationFuture<Void> sendMessage(IMMessage message, boolean resend) {
            // The resend argument is ignored by this stub and never reaches the form, while in the
            // NIM SDK it marks the call as a resend of a message sent before.
            Map<String, String> form = new LinkedHashMap<>();
            form.put("from", message.getFromAccount());
            form.put("to", message.getSessionId() == null ? "" : message.getSessionId());
            form.put("sessionType", message.getSessionType() == null ? "" : message.getSessionType().name());
            form.put("content", message.getContent());
            return post("nim/sendMessage", form, data -> null);
        }

        @Override
        public InvocationFuture<List<IMMessage>> queryMessageList(String sessionId, SessionTypeEnum sessionType) {
            Map<String, String> form = new LinkedHashMap<>();
            form.put("account", NimUIKit.getAccount());
            form.put("sessionId", sessionId);
            form.put("sessionType", sessionType.name());
            return post("nim/messages", form, data -> {
                List<Received> messages = parseList(data, new TypeToken<List<Received>>() { });
                return new ArrayList<IMMessage>(messages);
            });
        }

        @Override
        public void registerCustomAttachmentParser(MsgAttachmentParser parser) {
            attachmentParser = parser;
        }
    };

    /**
     * Starts the SDK. A non-null autoLogin logs that account in (as NimUIKit.login); options are
     * not used by the stand-in.
     */
    public static void init(Context context, LoginInfo autoLogin, Object options) {
        if (autoLogin != null) {
            NimUIKit.login(autoLogin, null);
        }
    }

    /** TeamService, UserService or MsgService. */
    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> clazz) {
        if (clazz == TeamService.class) {
            return (T) TEAM_SERVICE;
        }
        if (clazz == UserService.class) {
            return (T) USER_SERVICE;
        }
        if (clazz == MsgService.class) {
            return (T) MSG_SERVICE;
        }
        throw new IllegalArgumentException("The NIM stand-in has no service " + clazz.getName());
    }

    /** Kept in memory; read back with getStatusBarNotificationConfig(). */
    public static void updateStatusBarNotificationConfig(StatusBarNotificationConfig config) {
        statusBarConfig = config;
    }

    /** The config last given to updateStatusBarNotificationConfig. */
    public static StatusBarNotificationConfig getStatusBarNotificationConfig() {
        return statusBarConfig;
    }

    /**
     * Parses a custom message payload with the parser registered through
     * MsgService.registerCustomAttachmentParser; null when none is registered.
     */
    public static MsgAttachment parseAttachment(String json) {
        MsgAttachmentParser parser = attachmentParser;
        return parser == null ? null : parser.parse(json);
    }

    // ---- HTTP to the server stand-in -------------------------------------------------------

    private interface DataReader<T> {
        T read(JsonElement data);
    }

    private static <T> List<T> parseList(JsonElement data, TypeToken<List<T>> type) {
        if (data == null || data.isJsonNull()) {
            return new ArrayList<>();
        }
        List<T> list = new Gson().fromJson(data, type.getType());
        return list == null ? new ArrayList<T>() : list;
    }

    private static synchronized OkHttpClient client() {
        if (httpClient == null) {
            httpClient = new OkHttpClient();
        }
        return httpClient;
    }

    private static <T> InvocationFuture<T> post(String path, Map<String, String> form, final DataReader<T> reader) {
        final Pending<T> pending = new Pending<>();
        String base = System.getProperty("bgm.url");
        if (base == null || base.isEmpty()) {
            pending.finish(0, null, new IllegalStateException("bgm.url is not set"));
            return pending;
        }
        if (!base.endsWith("/")) {
            base = base + "/";
        }
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> e : form.entrySet()) {
            body.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
        }
        Request request = new Request.Builder().url(base + path).post(body.build()).build();
        client().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                pending.finish(0, null, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody responseBody = response.body()) {
                    if (!response.isSuccessful()) {
                        pending.finish(response.code(), null, null);
                        return;
                    }
                    String text = responseBody == null ? "" : responseBody.string();
                    JsonObject answer = new JsonParser().parse(text).getAsJsonObject();
                    int code = answer.has("code") ? answer.get("code").getAsInt() : 200;
                    if (code != 200) {
                        pending.finish(code, null, null);
                        return;
                    }
                    pending.finish(200, reader.read(answer.get("data")), null);
                } catch (Exception e) {
                    pending.finish(0, null, e);
                }
            }
        });
        return pending;
    }

    /** Delivers once, posted to the main thread, when both the result and the callback are there. */
    private static final class Pending<T> implements InvocationFuture<T> {
        private RequestCallback<T> callback;
        private boolean done;
        private boolean delivered;
        private int code;
        private T result;
        private Throwable error;

        @Override
        public synchronized void setCallback(RequestCallback<T> callback) {
            this.callback = callback;
            deliverIfReady();
        }

        synchronized void finish(int code, T result, Throwable error) {
            this.done = true;
            this.code = code;
            this.result = result;
            this.error = error;
            deliverIfReady();
        }

        private void deliverIfReady() {
            if (!done || callback == null || delivered) {
                return;
            }
            delivered = true;
            final RequestCallback<T> cb = callback;
            final int c = code;
            final T r = result;
            final Throwable e = error;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (e != null) {
                    cb.onException(e);
                } else if (c == 200) {
                    cb.onSuccess(r);
                } else {
                    cb.onFailed(c);
                }
            });
        }
    }

    /** One row of nim/teamMembers. */
    private static final class Member implements TeamMember {
        private String tid;
        private String account;

        @Override
        public String getAccount() {
            return account;
        }

        @Override
        public String getTid() {
            return tid;
        }
    }

    /** One row of nim/messages; a custom payload is parsed by the registered parser. */
    private static final class Received implements IMMessage {
        private String from;
        private String fromNick;
        private String to;
        private SessionTypeEnum sessionType;
        private String content;

        @Override
        public String getSessionId() {
            return to;
        }

        @Override
        public SessionTypeEnum getSessionType() {
            return sessionType;
        }

        @Override
        public MsgAttachment getAttachment() {
            return parseAttachment(content);
        }

        @Override
        public String getFromAccount() {
            return from;
        }

        @Override
        public String getFromNick() {
            return fromNick;
        }

        @Override
        public String getContent() {
            return content;
        }
    }

    /** One row of nim/userInfos. */
    private static final class User implements NimUserInfo, Serializable {
        private static final long serialVersionUID = 1L;
        private String account;
        private String name;
        private String avatar;

        @Override
        public String getAccount() {
            return account;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public String getAvatar() {
            return avatar;
        }
    }
}
