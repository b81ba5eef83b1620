/*
 * Implements the home model by filling RequestParams and posting to contacts/ or index/ endpoints
 * through the inherited sendPostRequest, with tag and callback passed through. The two feed
 * methods differ only in endpoint. The two follow-style methods send the user id under different
 * keys: userId for index/addFollow and usersId for index/removeFollow. Only shouLi substitutes a
 * default value, and synchronizationContacts also writes its arguments to the debug log before
 * posting.
 */
package com.app.bgm.model.home;

import android.util.Log;

import com.app.bgm.model.BaseModel;
import com.app.bgm.ui.widget.TextUtils;

import sms.com.base.http.RequestParams;
import sms.com.base.http.callback.HttpRequestCallback;

public class HomeModel extends BaseModel implements HomeContract.IHomeModel {
    /**
     * Static factory that returns a new HomeModel on each call.
     */
    public static HomeModel newHomeModel(){
        return new HomeModel();
    }

    @Override
    public void synchronizationContacts(String userToken, String userId, String jsonStr, String tag, HttpRequestCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userToken",userToken);
        params.put("userId",userId);
        params.put("jsonStr",jsonStr);
        // Writes userId and the entire jsonStr to the debug log under the tag "HomeModel" before
        // the request is sent.
        Log.d("HomeModel", "userId = " + userId + " ++ jsonStr = " + jsonStr);
        sendPostRequest("contacts/synchronizationContacts" , params,tag,callback);

    }

    /**
     * 主頁面 精选接口
     * @param userToken
     * @param usersId
     * @param pageNum
     * @param pageSize
     */
    @Override
    public void getHomeInfo(String userToken, String usersId, String pageNum, String pageSize, String tag, HttpRequestCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userToken",userToken);
        params.put("usersId",usersId);
        params.put("pageNum",pageNum);
        params.put("pageSize",pageSize);
        // Posts to index/getIndexUsersInfo; getHomeGyInfo below sends identical keys to
        // index/getIndexG.
        sendPostRequest("index/getIndexUsersInfo" , params,tag,callback);
    }

    @Override
    public void getHomeGyInfo(String userToken, String usersId, String pageNum, String pageSize, String tag, HttpRequestCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userToken",userToken);
        params.put("usersId",usersId);
        params.put("pageNum",pageNum);
        params.put("pageSize",pageSize);
        sendPostRequest("index/getIndexG" , params,tag,callback);
    }

    /**
     * 主页 关注接口
     *
     * @param userToken
     * @param userId
     * @param publishId
     * @param tag
     * @param callback
     */
    @Override
    public void guanZhu(String userToken, String userId, String publishId, String tag, HttpRequestCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userToken", userToken);
        // The id is sent under the key userId, even though the interface names this parameter
        // usersId.
        params.put("userId", userId);
        params.put("publishId", publishId);
        sendPostRequest("index/addFollow", params, tag, callback);
    }

    /**
     * 主页 取消关注接口
     *
     * @param userToken
     * @param userId
     * @param publishId
     * @param tag
     * @param callback
     */
    @Override
    public void unGuanZhu(String userToken, String userId, String publishId, String tag, HttpRequestCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userToken", userToken);
        // Here the same id is sent under usersId, not userId as in the addFollow request, so the
        // two requests differ in this key.
        params.put("usersId", userId);
        params.put("publishId", publishId);
        sendPostRequest("index/removeFollow", params, tag, callback);
    }

    /**
     * 主页 受理
     *
     * @param userToken
     * @param acceptanceId
     * @param publishId
     * @param userId
     * @param acceptanceMessage
     * @param helpId
     * @param tag
     * @param callback
     */
    @Override
    public void shouLi(String userToken, String acceptanceId, String publishId, String userId, String acceptanceMessage, String helpId, String tag, HttpRequestCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userToken", userToken);
        params.put("acceptanceId", acceptanceId);
        params.put("publishId", publishId);
        params.put("userId", userId);
        params.put("acceptanceMessage", acceptanceMessage);
        // When this TextUtils.isEmpty check passes, helpId becomes "", so the key is still sent
        // with an empty value rather than left out.
        if (TextUtils.isEmpty(helpId)){
            helpId="";
        }
        params.put("helpId", helpId);
        sendPostRequest("index/publishAcceptance", params, tag, callback);
    }


}
