// Stand-in for the NetEase NIM SDK (not served by any registry): builds messages to send.
package com.netease.nimlib.sdk.msg;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public final class MessageBuilder {

    private MessageBuilder() {
    }

    /** A message from the logged-in account to sessionId whose payload is the attachment. */
    public static IMMessage createCustomMessage(final String sessionId, final SessionTypeEnum sessionType,
                                                final MsgAttachment attachment) {
        final String from = NimUIKit.getAccount();
        return new IMMessage() {
            @Override
            public String getSessionId() {
                return sessionId;
            }

            @Override
            public SessionTypeEnum getSessionType() {
                return sessionType;
            }

            @Override
            public MsgAttachment getAttachment() {
                return attachment;
            }

            @Override
            public String getFromAccount() {
                return from;
            }

            @Override
            public String getFromNick() {
                return null;
            }

            @Override
            public String getContent() {
                return attachment == null ? "" : attachment.toJson(false);
            }
        };
    }
}
