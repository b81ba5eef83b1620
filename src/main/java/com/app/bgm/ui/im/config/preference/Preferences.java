package com.app.bgm.ui.im.config.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.bgm.App;

/**
 * 云信登录信息的本地保存
 */
public class Preferences {

    private static final String KEY_USER_TOKEN = "user_token";

    /**
     * 保存云信登录用的 token；退出登录时存 ""
     */
    public static void saveUserToken(String token) {
        getSharedPreferences().edit().putString(KEY_USER_TOKEN, token).apply();
    }

    private static SharedPreferences getSharedPreferences() {
        return App.getContext().getSharedPreferences("im_preferences", Context.MODE_PRIVATE);
    }
}
