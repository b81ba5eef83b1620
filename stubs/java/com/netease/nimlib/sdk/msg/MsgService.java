// Stand-in for the NetEase NIM SDK (not served by any registry): sending messages and registering the custom payload parser.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.List;

public interface MsgService {
    /** Posts from, to, sessionType and content to bgm.url + "nim/sendMessage". */
    InvocationFuture<Void> sendMessage(IMMessage message, boolean resend);

    /**
     * The session's messages that the server stand-in holds (bgm.url + "nim/messages"), oldest
     * first: both directions between the logged-in account and sessionId, or the team's. Used by
     * the stand-in's SessionActivity.
     */
    InvocationFuture<List<IMMessage>> queryMessageList(String sessionId, SessionTypeEnum sessionType);

    /** Kept for NIMClient.parseAttachment. */
    void registerCustomAttachmentParser(MsgAttachmentParser parser);
}
