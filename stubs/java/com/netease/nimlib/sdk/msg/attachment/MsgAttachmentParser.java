// Stand-in for the NetEase NIM SDK (not served by any registry): turns a custom message payload back into an attachment.
package com.netease.nimlib.sdk.msg.attachment;

public interface MsgAttachmentParser {
    MsgAttachment parse(String attach);
}
