/*
 * Implements the new-friend model by copying each call's arguments into RequestParams and posting
 * them to a contacts/ endpoint through the inherited sendPostRequest, with the tag and callback
 * forwarded untouched. No argument is checked or defaulted, so null or empty values reach
 * RequestParams as given.
 */
package com.app.bgm.model.friend;

import com.app.bgm.model.BaseModel;

import sms.com.base.http.RequestParams;
import sms.com.base.http.callback.HttpRequestCallback;

public class AddFriendModel extends BaseModel  implements AddFriendContract.IAddFriendModel {

    /**
     * 获取新朋友请求列表
     */
    @Override
    public void getNewFriendsRequestList(String userToken , String userId , String pageNum , String pageSize , String tag , HttpRequestCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userToken",userToken);
        params.put("userId",userId);
        // pageNum and pageSize travel as strings with no range check; the server alone interprets
        // them.
        params.put("pageNum",pageNum);
        params.put("pageSize",pageSize);
        sendPostRequest("contacts/getNewFriendsRequestList" , params , tag,callback);

    }

    /**
     * 同意加好友
     */
    @Override
    public void agreeAddFriends(String UserToken,
                                String uafId,
                                String userId,
                                String friendsId,
                                String tag,
                                HttpRequestCallback callback) {
        RequestParams params = new RequestParams();
        // The parameter named UserToken is sent under the lower-case key userToken, the same key
        // the other requests use.
        params.put("userToken",UserToken);
        params.put("uafId",uafId);
        params.put("userId",userId);
        params.put("friendsId",friendsId);
        sendPostRequest("contacts/agreeAddFriends" , params , tag,callback);
    }



    /**
     * 邀请朋友加入应用
     */
    @Override
    public void joinAppSendMesssage(String UserToken , String userId , String phoneNum , String tag , HttpRequestCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userToken",UserToken);
        params.put("userId",userId);
        params.put("phoneNum",phoneNum);
        sendPostRequest("contacts/joinAppSendMesssage" , params , tag,callback);
    }

    /**
     * 删除新朋友
     *
     * @param userToken
     * @param uafId
     * @param tag
     * @param callback
     */
    @Override
    public void deleteNewFriend(String userToken, String uafId, String tag, HttpRequestCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userToken",userToken);
        params.put("uafId",uafId);
        // Deletion posts to contacts/deleteAddFriends rather than an endpoint named after the
        // method, and identifies the request only by uafId plus the token.
        sendPostRequest("contacts/deleteAddFriends" , params , tag,callback);
    }
}
