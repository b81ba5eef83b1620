/*
 * Builds form parameters for three account requests and hands each to the inherited
 * sendPostRequest with the caller's tag and callback, so the server reply reaches the caller
 * through the callback rather than as a return value. newInstance is a plain factory, and the
 * class keeps no fields of its own between calls.
 */
package com.app.bgm.model.login;

import android.text.TextUtils;

import com.app.bgm.model.BaseModel;

import sms.com.base.http.RequestParams;
import sms.com.base.http.callback.HttpRequestCallback;

public class BasicModel extends BaseModel implements BasicContract.IBasicModel {

    public static BasicModel newInstance(){
        return new BasicModel();
    }


    @Override
    public void saveBasicInfo(String phoneNumber, String name, String gender, String birthday, String city, String industry, String personalLabel, String headImage, String tag, HttpRequestCallback callback) {
        RequestParams params = new RequestParams();
        // Each profile field is put only when TextUtils.isEmpty is false, so a null or zero-length
        // value is left out of the request rather than sent blank; for example, gender "" with
        // city "Paris" sends a city key and no gender key.
        if (!TextUtils.isEmpty(phoneNumber)) params.put("phoneNumber", phoneNumber);
        if (!TextUtils.isEmpty(name)) params.put("name", name);
        if (!TextUtils.isEmpty(gender)) params.put("gender", gender);
        if (!TextUtils.isEmpty(birthday)) params.put("birthday", birthday);
        if (!TextUtils.isEmpty(city)) params.put("city", city);
        if (!TextUtils.isEmpty(industry)) params.put("industry", industry);
        if (!TextUtils.isEmpty(personalLabel)) params.put("personalLabel", personalLabel);
        if (!TextUtils.isEmpty(headImage)) params.put("headImage", headImage);
        sendPostRequest("login/register", params, tag, callback);
    }

    @Override
    public void logOut(String userToken, String tag, HttpRequestCallback callback) {
        RequestParams params = new RequestParams();
        // The token is put without the emptiness check used in saveBasicInfo, and the same holds
        // for both values in cancelLogin.
        params.put("userToken", userToken);
        sendPostRequest("login/returnLogin", params, tag, callback);
    }

    @Override
    public void cancelLogin(String userToken, String userId, String tag, HttpRequestCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userToken", userToken);
        params.put("userId", userId);
        sendPostRequest("login/userCancellation", params, tag, callback);
    }
}
