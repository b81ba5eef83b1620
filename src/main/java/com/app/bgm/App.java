package com.app.bgm;

import android.app.Application;
import android.content.Context;

import com.netease.nimlib.sdk.NIMClient;

import cn.jpush.android.api.JPushInterface;
import sms.com.base.baseutils.ToastUtils;

public class App extends Application {

    private static Context context;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        ToastUtils.init(this);
        JPushInterface.init(this);
        NIMClient.init(this, null, null);
    }
}
