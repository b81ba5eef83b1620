/*
 * Sends the login-flow requests: asking for an SMS code for a phone number, checking that number
 * with the code, and fetching the personal and industry label lists. Each method posts through the
 * inherited sendPostRequest and returns nothing, and results arrive on the supplied callback under
 * the given tag.
 */
package com.app.bgm.model.login;

import com.app.bgm.model.BaseModel;

import sms.com.base.http.RequestParams;
import sms.com.base.http.callback.HttpRequestCallback;

public class LoginModel extends BaseModel implements LoginContract.ILoginModel {

    public static LoginModel newInstance(){
        return new LoginModel();
    }

    @Override
    public void getOTP(String phoneNum, String tag, HttpRequestCallback callback) {
        RequestParams params = new RequestParams();
        params.put("phoneNum", phoneNum);
        sendPostRequest("login/getsmsCode", params, tag, callback);
    }

    @Override
    public void registeredVerify(String phone, String code, String tag, HttpRequestCallback callback) {
        RequestParams params = new RequestParams();
        // The server keys here are phoneNumber and smsCode, not the parameter names, and the phone
        // key differs from the phoneNum key that getOTP sends.
        params.put("phoneNumber", phone);
        params.put("smsCode", code);
        sendPostRequest("login/checkRegister", params, tag, callback);
    }

    @Override
    public void getUserLable(String tag, HttpRequestCallback callback) {
        RequestParams params = new RequestParams();
        sendPostRequest("login/getUserLable", params, tag, callback);
    }

    @Override
    public void getHyLable(String tag, HttpRequestCallback callback) {
        RequestParams params = new RequestParams();
        sendPostRequest("login/getUserIndustrysList", params, tag, callback);
    }
}
