// Stand-in for the NetEase NIM UIKit (not served by any registry): login state, opening chats, the message view holder registry and the chat screen's listener.
package com.netease.nim.uikit.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.netease.nim.uikit.api.model.session.SessionEventListener;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

import java.util.HashMap;
import java.util.Map;

public final class NimUIKit {

    private NimUIKit() {
    }

    private static final Map<Class<?>, Class<? extends MsgViewHolderBase>> VIEW_HOLDERS = new HashMap<>();
    private static volatile String account;
    private static volatile SessionEventListener sessionListener;

    /**
     * Records the account as logged in; the callback gets onSuccess(info), or onFailed(302) for an
     * empty account, posted to the main thread.
     */
    public static void login(final LoginInfo info, final RequestCallback<LoginInfo> callback) {
        final boolean ok = info != null && !TextUtils.isEmpty(info.getAccount());
        if (ok) {
            account = info.getAccount();
        }
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (ok) {
                    callback.onSuccess(info);
                } else {
                    callback.onFailed(302);
                }
            });
        }
    }

    /** Forgets the logged-in account. */
    public static void logout() {
        account = null;
    }

    /** The logged-in account, null when logged out. */
    public static String getAccount() {
        return account;
    }

    /** Opens SessionActivity with the extra "account". */
    public static void startP2PSession(Context context, String account) {
        Intent intent = new Intent(context, SessionActivity.class);
        intent.putExtra(SessionActivity.EXTRA_ACCOUNT, account);
        start(context, intent);
    }

    /** Opens SessionActivity with the extra "tid". */
    public static void startTeamSession(Context context, String tid) {
        Intent intent = new Intent(context, SessionActivity.class);
        intent.putExtra(SessionActivity.EXTRA_TID, tid);
        start(context, intent);
    }

    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Told of taps in SessionActivity. */
    public static void setSessionListener(SessionEventListener listener) {
        sessionListener = listener;
    }

    /** The listener last set, or null. */
    public static SessionEventListener getSessionListener() {
        return sessionListener;
    }

    /** Messages whose attachment is of attachmentClass are shown by viewHolderClass. */
    public static void registerMsgItemViewHolder(Class<? extends MsgAttachment> attachmentClass,
                                                 Class<? extends MsgViewHolderBase> viewHolderClass) {
        synchronized (VIEW_HOLDERS) {
            VIEW_HOLDERS.put(attachmentClass, viewHolderClass);
        }
    }

    /**
     * The view holder registered for attachmentClass or its nearest registered superclass; null
     * when none is.
     */
    public static Class<? extends MsgViewHolderBase> getMsgItemViewHolder(Class<? extends MsgAttachment> attachmentClass) {
        synchronized (VIEW_HOLDERS) {
            for (Class<?> c = attachmentClass; c != null; c = c.getSuperclass()) {
                Class<? extends MsgViewHolderBase> holder = VIEW_HOLDERS.get(c);
                if (holder != null) {
                    return holder;
                }
            }
            return null;
        }
    }
}
