/*
 * Posts three paged list requests for a user that differ only in the endpoint path. Each request
 * sends the token, the user id, the caller's page number and a fixed page size through the
 * inherited sendPostRequest, so the reply comes back on the callback registered under the tag.
 */
package com.app.bgm.model.my;

import com.app.bgm.model.BaseModel;

import sms.com.base.http.RequestParams;
import sms.com.base.http.callback.HttpRequestCallback;

public class MyFbOrBzOrBmModel extends BaseModel implements MyFbOrBzOrBmContract.IMyFbOrBzOrBmModel {

    @Override
    public void getUsersPublishList(String userToken, String userId, String pageNum, String tag, HttpRequestCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userToken", userToken);
        params.put("userId", userId);
        params.put("pageNum", pageNum);
        // The page size is fixed at ten here and in the two methods below, so callers move through
        // results only by changing pageNum. Changing the size means editing all three methods.
        params.put("pageSize", "10");
        sendPostRequest("users/getUsersPublishList", params, tag, callback);
    }

    @Override
    public void getUsersPublishHelpList(String userToken, String userId, String pageNum, String tag, HttpRequestCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userToken", userToken);
        params.put("userId", userId);
        params.put("pageNum", pageNum);
        params.put("pageSize", "10");
        sendPostRequest("users/getUsersPublishHelpList", params, tag, callback);
    }

    @Override
    public void getUsersPublishAcceptanceList(String userToken, String userId, String pageNum, String tag, HttpRequestCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userToken", userToken);
        params.put("userId", userId);
        params.put("pageNum", pageNum);
        params.put("pageSize", "10");
        sendPostRequest("users/getUsersPublishAcceptanceList", params, tag, callback);
    }
}
