package com.app.bgm.ui.im;

/**
 * 云信的内存缓存：当前登录的云信账号。退出登录时清空
 */
public class IMCache {

    private static String account;

    public static void clear() {
        account = null;
    }
}
