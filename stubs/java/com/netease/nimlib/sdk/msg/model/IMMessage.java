// Stand-in for the NetEase NIM SDK (not served by any registry): one chat message.
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

public interface IMMessage {
    /** The receiving account (P2P) or team id (Team). */
    String getSessionId();

    SessionTypeEnum getSessionType();

    MsgAttachment getAttachment();

    /** The sender's account. */
    String getFromAccount();

    /** The sender's name; null on a message built on this device. */
    String getFromNick();

    /** The payload as sent: a custom attachment's JSON, or the text of any other message. */
    String getContent();
}
