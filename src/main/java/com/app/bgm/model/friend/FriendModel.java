/*
 * Implements the friends model. Each method copies its arguments into RequestParams under fixed
 * keys and posts them to a contacts/ endpoint through the inherited sendPostRequest, forwarding
 * the tag and callback. newInstance is a plain factory that returns a new object on every call.
 */
package com.app.bgm.model.friend;

import com.app.bgm.model.BaseModel;

import sms.com.base.http.RequestParams;
import sms.com.base.http.callback.HttpRequestCallback;

public class FriendModel extends BaseModel implements FriendContract.IFriendModel {

    public static FriendModel newInstance() {
        return new FriendModel();
    }

    /**
     * 获取新朋友请求列表
     */
    @Override
    public void getNewFriendsRequestList(String userToken ,
                                         String user,
                                         String pageNum ,
                                         String pageSize,
                                         String tag ,
                                         HttpRequestCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userToken" , userToken);
        // The argument named user is sent under the key userId, so the server receives the same
        // field that AddFriendModel sends to this endpoint.
        params.put("userId",user);
        params.put("pageNum",pageNum);
        params.put("pageSize",pageSize);
        sendPostRequest("contacts/getNewFriendsRequestList" , params , tag, callback);
    }

    /**
     * 查询匹配通讯录
     */
    @Override
    public void getContactsList(String userToken ,
                                String userId ,
                                String phoneNum,
                                String name,
                                String pageNum ,
                                String pageSize,
                                String tag ,
                                HttpRequestCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userToken",userToken);
        params.put("userId",userId);
        // phoneNum and name are sent alongside the paging values exactly as given. No empty-value
        // default is applied here, unlike the optional fields in HomePageModel.
        params.put("phoneNum",phoneNum);
        params.put("name",name);
        params.put("pageNum",pageNum);
        params.put("pageSize",pageSize);
        sendPostRequest("contacts/getContactsList" , params , tag,callback);
    }

    /**
     * 邀请朋友加入应用
     */
    @Override
    public void joinAppSendMesssage(String userToken, String userId, String phoneNum, String tag, HttpRequestCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userToken" , userToken);
        params.put("userId",userId);
        params.put("phoneNum",phoneNum);
        // Same endpoint and keys as AddFriendModel's invitation request; only the owning model
        // differs.
        sendPostRequest("contacts/joinAppSendMesssage" , params , tag, callback);
    }
}
