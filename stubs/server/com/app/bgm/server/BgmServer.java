// Stand-in for the app's backend (not to be had): a small working server on 127.0.0.1 built on the
// JDK's HttpServer, state in memory, answering the envelope {"code","success","desc","data"}.
package com.app.bgm.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class BgmServer {

    /** One endpoint: reads the request, returns the envelope's data or throws ApiError. */
    public interface Handler {
        Object handle(Req req) throws ApiError;
    }

    /** An answer with a code other than 200 (still HTTP 200, as the app reads the code). */
    public static class ApiError extends Exception {
        public final int code;
        /** The HTTP status: 200, unless the request is refused outright (the app's onFailure). */
        public final int status;

        public ApiError(int code, String desc) {
            this(code, desc, 200);
        }

        public ApiError(int code, String desc, int status) {
            super(desc);
            this.code = code;
            this.status = status;
        }
    }

    /** A parsed request: form fields (or multipart fields) and the uploaded file, if any. */
    public class Req {
        public final Map<String, String> params;
        public byte[] file;

        Req(Map<String, String> params) {
            this.params = params;
        }

        /** The field, or "" when absent. */
        public String p(String key) {
            String v = params.get(key);
            return v == null ? "" : v;
        }

        /** The user that the request's userToken belongs to. */
        public Map<String, Object> user() throws ApiError {
            Map<String, Object> user = store.userByToken(p("userToken"));
            if (user == null) {
                throw new ApiError(500, "登录已失效");
            }
            return user;
        }
    }

    public static final Gson GSON = new GsonBuilder().serializeNulls().create();
    public final Store store = new Store();
    private final Map<String, Handler> routes = new HashMap<>();
    private HttpServer http;

    public BgmServer() {
        LoginApi.register(this);
        PostApi.register(this);
        FriendApi.register(this);
        MeApi.register(this);
        MessageApi.register(this);
        NimApi.register(this);
        FilterApi.register(this);
        CommentApi.register(this);
        NewFriendApi.register(this);
        PublishApi.register(this);
    }

    /** Answers the handler the path had before, so a test can put it back. */
    public Handler route(String path, Handler handler) {
        return routes.put(path, handler);
    }

    public BgmServer start() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::serve);
        http.start();
        return this;
    }

    /** Base URL with a trailing slash, as bgm.url takes it. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        Req req;
        if (type != null && type.startsWith("multipart/form-data")) {
            req = Multipart.parse(this, body, type);
        } else {
            req = new Req(form(new String(body, StandardCharsets.UTF_8)));
        }
        Handler handler = routes.get(path);
        if (handler == null && "GET".equals(ex.getRequestMethod())) {
            byte[] file = store.files.get(path);
            if (file != null) {
                send(ex, 200, file);
                return;
            }
        }
        Map<String, Object> env = new LinkedHashMap<>();
        if (handler == null) {
            send(ex, 404, ("no such path: " + path).getBytes(StandardCharsets.UTF_8));
            return;
        }
        String raw = null;
        int status = 200;
        try {
            Object data;
            synchronized (store) {
                data = handler.handle(req);
            }
            if (data instanceof Raw) {
                raw = ((Raw) data).json;
            }
            env.put("code", 200);
            env.put("success", true);
            env.put("desc", "成功");
            env.put("data", data);
        } catch (ApiError e) {
            status = e.status;
            env.put("code", e.code);
            env.put("success", false);
            env.put("desc", e.getMessage());
            env.put("data", null);
        } catch (RuntimeException e) {
            e.printStackTrace();
            env.put("code", 500);
            env.put("success", false);
            env.put("desc", "服务器错误");
            env.put("data", null);
        }
        String json = raw != null ? raw : GSON.toJson(env);
        send(ex, status, json.getBytes(StandardCharsets.UTF_8));
    }

    /** A handler's answer sent as it is, outside the envelope (Qiniu's upload answer). */
    public static class Raw {
        final String json;

        public Raw(Object value) {
            this.json = GSON.toJson(value);
        }
    }

    private static void send(HttpExchange ex, int status, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static Map<String, String> form(String body) throws IOException {
        Map<String, String> map = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
        return map;
    }
}
