package com.app.bgm.ui.im.config.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.bgm.App;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;

/**
 * 云信的用户设置：消息通知开关（保存在本地），状态栏通知配置（云信 SDK 当前用的那份）
 */
public class UserPreferences {

    private static final String KEY_NOTICE_CONTENT_TOGGLE = "notice_content_toggle";

    /**
     * 状态栏通知配置：就是 SDK 正在用的对象，改完交给 NIMClient.updateStatusBarNotificationConfig
     */
    public static StatusBarNotificationConfig getStatusConfig() {
        return NIMClient.getStatusBarNotificationConfig();
    }

    public static void setNoticeContentToggle(boolean on) {
        getSharedPreferences().edit().putBoolean(KEY_NOTICE_CONTENT_TOGGLE, on).apply();
    }

    /**
     * 没设置过时为 true，与 SDK 默认显示消息详情一致
     */
    public static boolean getNoticeContentToggle() {
        return getSharedPreferences().getBoolean(KEY_NOTICE_CONTENT_TOGGLE, true);
    }

    private static SharedPreferences getSharedPreferences() {
        return App.getContext().getSharedPreferences("im_user_preferences", Context.MODE_PRIVATE);
    }
}
