/*
 * Base for custom message attachments. Subclasses supply parseData and packData for their own
 * fields, and this class adds the type number through CustomAttachParser.packData. fromJson calls
 * parseData only when data is non-null.
 */
package com.app.bgm.ui.im.session.extension;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

/**
 * 自定义消息的附件：按类型号打包成 {"type":..,"data":{..}}，由 CustomAttachParser 解析回来
 */
public abstract class CustomAttachment implements MsgAttachment {

    protected int type;

    protected CustomAttachment(int type) {
        this.type = type;
    }

    public void fromJson(JSONObject data) {
        if (data != null) {
            parseData(data);
        }
    }

    @Override
    public String toJson(boolean send) {
        // The send flag is ignored, so the same JSON is produced either way.
        return CustomAttachParser.packData(type, packData());
    }

    public int getType() {
        return type;
    }

    protected abstract void parseData(JSONObject data);

    protected abstract JSONObject packData();
}
