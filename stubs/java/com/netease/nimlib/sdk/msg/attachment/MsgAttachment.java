// Stand-in for the NetEase NIM SDK (not served by any registry): the payload of a non-text message.
package com.netease.nimlib.sdk.msg.attachment;

public interface MsgAttachment {
    /** The payload as JSON; send=false may include local-only data. */
    String toJson(boolean send);
}
