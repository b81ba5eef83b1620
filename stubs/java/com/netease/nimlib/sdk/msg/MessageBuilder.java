// Stand-in for the NetEase NIM SDK (not served by any registry): builds messages to send.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public final class MessageBuilder {

    private MessageBuilder() {
    }

    /** A message to sessionId whose payload is the attachment. */
    public static IMMessage createCustomMessage(final String sessionId, final SessionTypeEnum sessionType,
                                                final MsgAttachment attachment) {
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
        };
    }
}
