/*
 * Posts the contact sync to contacts/synchronizationContacts through the inherited
 * sendPostRequest, sending the same keys as HomeModel's sync. newInstance returns a new model on
 * each call.
 */
package com.app.bgm.model.home;

import android.util.Log;

import com.app.bgm.model.BaseModel;

import sms.com.base.http.RequestParams;
import sms.com.base.http.callback.HttpRequestCallback;

public class MainModel extends BaseModel implements MainContract.IMainModel {
    public static MainModel newInstance(){
        return new MainModel();
    }

    @Override
    public void synchronizationContacts(String userToken, String userId, String jsonStr, String tag, HttpRequestCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userToken",userToken);
        params.put("userId",userId);
        params.put("jsonStr",jsonStr);
        // Logs userId and the full jsonStr before sending, under the tag "HomeModel" rather than
        // this class's own name.
        Log.d("HomeModel", "userId = " + userId + " ++ jsonStr = " + jsonStr);
        sendPostRequest("contacts/synchronizationContacts" , params,tag,callback);

    }
}
