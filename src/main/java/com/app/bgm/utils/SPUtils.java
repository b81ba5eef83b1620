/*
 * Process-wide wrapper over the private "bgm" SharedPreferences file that stores every value as a
 * string. getObject and setObject round-trip objects as JSON through one Gson instance. get and
 * put store String.valueOf(value), so get always returns a String whatever type the default has.
 * Writes use apply and reach disk asynchronously.
 */
package com.app.bgm.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.bgm.App;
import com.google.gson.Gson;

/**
 * SharedPreferences 封装，对象以 JSON 保存
 */
public class SPUtils {

    private static SPUtils instance;
    private final Gson gson = new Gson();

    /**
     * The preferences are looked up from the application context on each call, so the singleton
     * holds no Context of its own.
     */
    private SharedPreferences sp() {
        return App.getContext().getSharedPreferences("bgm", Context.MODE_PRIVATE);
    }

    public static synchronized SPUtils getInstance() {
        if (instance == null) {
            instance = new SPUtils();
        }
        return instance;
    }

    public <T> T getObject(String key, Class<T> cls) {
        String json = sp().getString(key, null);
        return json == null ? null : gson.fromJson(json, cls);
    }

    public void setObject(String key, Object value) {
        sp().edit().putString(key, gson.toJson(value)).apply();
    }

    public Object get(String key, Object defaultValue) {
        return sp().getString(key, String.valueOf(defaultValue));
    }

    public void put(String key, Object value) {
        sp().edit().putString(key, String.valueOf(value)).apply();
    }

    public void remove(String key) {
        sp().edit().remove(key).apply();
    }

    public void clear() {
        sp().edit().clear().apply();
    }
}
