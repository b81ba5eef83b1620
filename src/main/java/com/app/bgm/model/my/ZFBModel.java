package com.app.bgm.model.my;

import com.app.bgm.model.BaseModel;

import sms.com.base.http.RequestParams;
import sms.com.base.http.callback.HttpRequestCallback;

public class ZFBModel extends BaseModel implements ZFBContract.IZFBModel{

    /**
     * 支付绑定
     * @param userToken 用户token
     * @param usersId 用户id
     * @param code 授权code
     * @param tag  网络回调tag
     * @param callback  网络回调接口
     */
    @Override
    public void openauth(String userToken, String usersId, String code, String tag, HttpRequestCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userToken", userToken);
        // The key is usersId, not userId as in the login and users endpoints.
        params.put("usersId", usersId);
        // The authorization code is forwarded unchanged.
        params.put("code", code);
        sendPostRequest("alipay/openauth", params, tag, callback);
    }

    /**
     * 解除支付宝绑定
     * @param userToken 用户token
     * @param usersId 用户id
     * @param tag  网络回调tag
     * @param callback  网络回调接口
     */
    @Override
    public void deleteAlipay(String userToken, String usersId, String tag, HttpRequestCallback callback) {
        // Unbinding sends only the token and id; no authorization code is needed.
        RequestParams params = new RequestParams();
        params.put("userToken", userToken);
        params.put("usersId", usersId);
        sendPostRequest("alipay/deleteAlipay", params, tag, callback);
    }
}
