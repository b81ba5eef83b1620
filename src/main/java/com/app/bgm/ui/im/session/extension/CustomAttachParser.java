/*
 * Converts the JSON attachment of a custom IM message into an attachment object, and builds that
 * JSON for sending. parse reads the integer "type" and the "data" object, then picks the class by
 * type. packData is what CustomAttachment.toJson calls, so both directions share the same two
 * keys.
 */
package com.app.bgm.ui.im.session.extension;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.app.bgm.ui.im.main.CustomShareAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;

/**
 * 自定义消息的解析：{"type":类型号,"data":{..}}，类型号见 CustomAttachmentType
 */
public class CustomAttachParser implements MsgAttachmentParser {

    private static final String KEY_TYPE = "type";
    private static final String KEY_DATA = "data";

    @Override
    public MsgAttachment parse(String json) {
        try {
            JSONObject object = JSON.parseObject(json);
            // getIntValue returns 0 when "type" is missing, so such a message is matched as type
            // 0.
            int type = object.getIntValue(KEY_TYPE);
            // data is null when the key is absent. A share attachment's fromJson then skips
            // parsing and leaves its fields unset.
            JSONObject data = object.getJSONObject(KEY_DATA);
            switch (type) {
                case CustomAttachmentType.SnapChat:
                    return new SnapChatAttachment(data);
                case CustomAttachmentType.CustomShareMsg:
                    CustomShareAttachment attachment = new CustomShareAttachment();
                    attachment.fromJson(data);
                    return attachment;
                // Unknown type numbers yield null. Any exception during parsing also yields null
                // instead of propagating.
                default:
                    return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String packData(int type, JSONObject data) {
        JSONObject object = new JSONObject();
        object.put(KEY_TYPE, type);
        // With null data the output carries only the "type" key.
        if (data != null) {
            object.put(KEY_DATA, data);
        }
        return object.toJSONString();
    }
}
