/*
 * Implements the card-page model by building RequestParams for three businesscard/ endpoints and
 * posting them through the inherited sendPostRequest, forwarding tag and callback. The two
 * optional arguments are handled differently: getUsersCards always sends chUsersId, while
 * addFriends leaves groupId out entirely when it is empty.
 */
package com.app.bgm.model.friend;

import android.text.TextUtils;

import com.app.bgm.model.BaseModel;

import sms.com.base.http.RequestParams;
import sms.com.base.http.callback.HttpRequestCallback;

public class HomePageModel extends BaseModel  implements HomePageContract.IHomePageModel {

    /**
     * 获取用户名片信息
     *
     * @param userToken
     * @param userId
     * @param chUsersId
     * @param tag
     * @param callback
     */
    @Override
    public void getUsersCards(String userToken, String userId, String chUsersId, String tag, HttpRequestCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userToken" , userToken);
        params.put("userId" , userId);
        // A null or empty chUsersId is replaced by "", so the key is always present. For example,
        // chUsersId null still posts chUsersId with an empty value.
        if (!TextUtils.isEmpty(chUsersId)){
            params.put("chUsersId" , chUsersId);
        }else {
            params.put("chUsersId" , "");
        }
        sendPostRequest("businesscard/getUsersCards" , params , tag,callback);
    }

    /**
     * 添加好友
     *
     * @param userToken
     * @param userId
     * @param friendId
     * @param groupId
     * @param type
     * @param tag
     * @param callback
     */
    @Override
    public void addFriends(String userToken, String userId, String friendId, String groupId, String type, String tag, HttpRequestCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userToken",userToken);
        params.put("userId",userId);
        params.put("friendId",friendId);
        // groupId is put only when it is non-empty, so with null or "" the request carries no
        // groupId key at all.
        if (!TextUtils.isEmpty(groupId)){
            params.put("groupId",groupId);
        }
        params.put("type",type);
        sendPostRequest("businesscard/addFriends" , params , tag,callback);
    }

    /**
     * 发送消息
     *
     * @param userToken
     * @param userId
     * @param ope
     * @param to
     * @param type
     * @param body
     * @param tag
     * @param callback
     */
    @Override
    public void sendMessage(String userToken, String userId, String ope, String to, String type, String body, String tag, HttpRequestCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userToken",userToken);
        params.put("userId",userId);
        // ope, to, type and body pass through unchanged; no default is applied to any of them.
        params.put("ope",ope);
        params.put("to",to);
        params.put("type",type);
        params.put("body",body);
        sendPostRequest("businesscard/sendMessage" , params , tag,callback);
    }
}
