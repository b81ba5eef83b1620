// Stand-in for the NetEase NIM SDK (not served by any registry): sending messages and registering the custom payload parser.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public interface MsgService {
    /** Posts to, sessionType and content to bgm.url + "nim/sendMessage". */
    InvocationFuture<Void> sendMessage(IMMessage message, boolean resend);

    /** Kept for NIMClient.parseAttachment. */
    void registerCustomAttachmentParser(MsgAttachmentParser parser);
}
