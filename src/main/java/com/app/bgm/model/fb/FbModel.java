/*
 * Builds form parameters for two publish endpoints and hands each set to the inherited
 * sendPostRequest along with the caller's tag and callback, so results arrive through the callback
 * rather than as return values. getPublishType sends only the token, while savePublish sends every
 * field of a new post.
 */
package com.app.bgm.model.fb;

import android.text.TextUtils;

import com.app.bgm.model.BaseModel;

import sms.com.base.http.RequestParams;
import sms.com.base.http.callback.HttpRequestCallback;

public class FbModel extends BaseModel implements FbContract.IFbModel {
    @Override
    public void getPublishType(String userToken, String tag, HttpRequestCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userToken", userToken);
        sendPostRequest("publish/getPublishType", params, tag, callback);
    }

    @Override
    public void savePublish(String userToken, String userId, String typeId, String publishTitle, String publishContent, String filterUserId, String itIsPaid, String images, String money, String cityName, String tag, HttpRequestCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userToken", userToken);
        params.put("userId", userId);
        params.put("typeId", typeId);
        params.put("publishTitle", publishTitle);
        params.put("publishContent", publishContent);
        params.put("filterUserId", filterUserId);
        params.put("itIsPaid", itIsPaid);
        params.put("images", images);
        // An empty or null money is sent as "0", so the request always carries a money value; for
        // example, money "" posts money=0. Every other field is put exactly as given.
        if (TextUtils.isEmpty(money)) {
            params.put("money", "0");
        } else {
            params.put("money", money);
        }
        params.put("cityName", cityName);
        sendPostRequest("publish/savePublish", params, tag, callback);
    }
}
