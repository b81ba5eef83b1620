/*
 * IM message attachment of type CustomShareMsg that carries six string fields of a shared push
 * message. parseData fills the fields from received JSON, and packData writes them back under the
 * same six keys. The getters turn null into an empty string, so packed data never holds null, even
 * for keys missing from the incoming JSON.
 */
package com.app.bgm.ui.im.main;

import com.alibaba.fastjson.JSONObject;
import com.app.bgm.ui.im.session.extension.CustomAttachment;
import com.app.bgm.ui.im.session.extension.CustomAttachmentType;

import java.io.Serializable;

public class CustomShareAttachment extends CustomAttachment implements Serializable {
	private String messageId;//    消息ID
	private String helpUsersId;//   触发ID
	private String connectionUserId;//连接用户ID
	private String pushTitle;//消息标题
	private String pushTxt;//消息内容
	private String pushType;//消息类型
	

	/**
	 * Passes the CustomShareMsg type to the superclass.
	 */
	public CustomShareAttachment() {
		super(CustomAttachmentType.CustomShareMsg);
	}

	public String getMessageId() {
		return messageId==null?"":messageId;
	}

	public String getHelpUsersId() {
		return helpUsersId==null?"":helpUsersId;
	}

	public String getConnectionUserId() {
		return connectionUserId==null?"":connectionUserId;
	}

	public String getPushTitle() {

		return pushTitle==null?"":pushTitle;
	}

	public String getPushTxt() {
		return pushTxt==null?"":pushTxt;
	}

	public String getPushType() {
		return pushType==null?"":pushType;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public void setHelpUsersId(String helpUsersId) {
		this.helpUsersId = helpUsersId;
	}

	public void setConnectionUserId(String connectionUserId) {
		this.connectionUserId = connectionUserId;
	}

	public void setPushTitle(String pushTitle) {
		this.pushTitle = pushTitle;
	}

	public void setPushTxt(String pushTxt) {
		this.pushTxt = pushTxt;
	}

	public void setPushType(String pushType) {
		this.pushType = pushType;
	}

	@Override
    protected void parseData(JSONObject data) {
		// A key missing from the data leaves its field null. The getters then report an empty
		// string.
		connectionUserId=data.getString("connectionUserId");
		helpUsersId=data.getString("helpUsersId");
		messageId=data.getString("messageId");
		pushTitle=data.getString("pushTitle");
		pushTxt=data.getString("pushTxt");
		pushType=data.getString("pushType");
    }

    @Override
    protected JSONObject packData() {
    	JSONObject jsonObject=new JSONObject();
    	// Written through the getters, so a field that was never set is packed as an empty string
    	// rather than null.
    	jsonObject.put("connectionUserId",getConnectionUserId());
		jsonObject.put("helpUsersId",getHelpUsersId());
		jsonObject.put("messageId",getMessageId());
		jsonObject.put("pushTitle",getPushTitle());
		jsonObject.put("pushTxt",getPushTxt());
		jsonObject.put("pushType",getPushType());
		return jsonObject;
    }
}
