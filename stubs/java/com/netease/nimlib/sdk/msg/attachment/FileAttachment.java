// Stand-in for the NetEase NIM SDK (not served by any registry): base of attachments that carry a file.
package com.netease.nimlib.sdk.msg.attachment;

/** Subclasses write their own JSON in toJson(boolean). */
public abstract class FileAttachment implements MsgAttachment {
    /** Local path of the file. */
    protected String path;
    protected String md5;
    /** Remote address of the file. */
    protected String url;
    protected long size;

    public FileAttachment() {
    }
}
