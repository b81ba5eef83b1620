package com.app.bgm;

import android.app.Application;
import android.content.Context;

import com.app.bgm.ui.im.main.CustomShareAttachment;
import com.app.bgm.ui.im.main.MsgViewHolderCustom;
import com.app.bgm.ui.im.session.extension.CustomAttachParser;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;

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
        NIMClient.getService(MsgService.class).registerCustomAttachmentParser(new CustomAttachParser());
        NimUIKit.registerMsgItemViewHolder(CustomShareAttachment.class, MsgViewHolderCustom.class);
    }
}
