/*
 * Sets up app-wide services once per process when the Application starts. It stores the
 * application context for getContext, then sets up toasts, push, and the NetEase IM client and UI
 * kit. The attachment parser and the view-holder registration link CustomShareAttachment messages
 * to their parser and their chat row. The session listener opens the sender's HomePageActivity
 * when an avatar in a chat is tapped.
 */
package com.app.bgm;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.app.bgm.ui.friends.activity.HomePageActivity;
import com.app.bgm.ui.im.main.CustomShareAttachment;
import com.app.bgm.ui.im.main.MsgViewHolderCustom;
import com.app.bgm.ui.im.session.extension.CustomAttachParser;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.session.SessionEventListener;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import cn.jpush.android.api.JPushInterface;
import sms.com.base.baseutils.ToastUtils;

public class App extends Application {

    /**
     * Assigned in onCreate, so getContext returns null if it is called before the Application's
     * onCreate has run.
     */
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
        // Initialized with null options and null login info, before its MsgService is requested on
        // the next line.
        NIMClient.init(this, null, null);
        NIMClient.getService(MsgService.class).registerCustomAttachmentParser(new CustomAttachParser());
        // Messages whose attachment is a CustomShareAttachment are drawn with MsgViewHolderCustom
        // in the chat list.
        NimUIKit.registerMsgItemViewHolder(CustomShareAttachment.class, MsgViewHolderCustom.class);
        NimUIKit.setSessionListener(new SessionEventListener() {
            @Override
            public void onAvatarClicked(Context context, IMMessage message) {
                // 点聊天里别人的名字打开他的名片（可加好友），群聊带上群号；点自己的不打开
                if (message.getFromAccount().equals(NimUIKit.getAccount())) {
                    return;
                }
                Intent intent = new Intent(context, HomePageActivity.class);
                // joinType is always HomePageActivity.CHAT_FIND and userId is the sender's
                // account. groupId is added only for team sessions, using the session id.
                intent.putExtra("joinType", HomePageActivity.CHAT_FIND);
                intent.putExtra("userId", message.getFromAccount());
                if (message.getSessionType() == SessionTypeEnum.Team) {
                    intent.putExtra("groupId", message.getSessionId());
                }
                context.startActivity(intent);
            }
        });
    }
}
