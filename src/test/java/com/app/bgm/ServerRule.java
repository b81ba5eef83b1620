package com.app.bgm;

import android.os.Looper;

import com.app.bgm.server.BgmServer;
import com.app.bgm.server.LoginApi;
import com.app.bgm.utils.SPUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.rules.ExternalResource;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the server stand-in for each test and points the app at it through bgm.url.
 */
public class ServerRule extends ExternalResource {

    public BgmServer server;

    @Override
    protected void before() throws Throwable {
        server = new BgmServer().start();
        System.setProperty("bgm.url", server.url());
    }

    @Override
    protected void after() {
        server.stop();
        System.clearProperty("bgm.url");
    }

    /** A registered user, logged in on this device as LoginActivity would leave it. */
    public Map<String, Object> loginAs(String phone, String name) {
        Map<String, Object> user = LoginApi.newUser(server.store, phone, name);
        SPUtils.getInstance().setObject("login_info", LoginApi.login(user));
        return user;
    }

    /** Posts a form to the server stand-in as the app would, and answers the body. */
    public String post(String path, String... keyValues) throws IOException {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < keyValues.length; i += 2) {
            form.add(keyValues[i], keyValues[i + 1]);
        }
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(server.url() + path)
                .post(form.build()).build()).execute()) {
            return response.body().string();
        }
    }

    /** The titles of a home feed's first page (index/getIndexUsersInfo or index/getIndexG) as the user gets it. */
    public String feed(String path, Map<String, Object> user) throws IOException {
        String body = post(path, "userToken", (String) user.get("token"), "usersId", (String) user.get("usersId"),
                "pageNum", "1", "pageSize", "10");
        List<String> titles = new ArrayList<>();
        for (JsonElement row : new JsonParser().parse(body).getAsJsonObject().getAsJsonArray("data")) {
            JsonObject bean = row.getAsJsonObject();
            titles.add((bean.has("pTitle") ? bean.get("pTitle") : bean.get("ptitle")).getAsString());
        }
        return titles.toString();
    }

    /** Makes the path answer HTTP 500 "服务器错误"; answers the handler it had, so a test can put it back. */
    public BgmServer.Handler fail(String path) {
        return server.route(path, r -> {
            throw new BgmServer.ApiError(500, "服务器错误", 500);
        });
    }

    /** Runs the main looper until the condition holds (HTTP answers arrive on it), or fails after 10 s. */
    public void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                org.junit.Assert.fail("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
