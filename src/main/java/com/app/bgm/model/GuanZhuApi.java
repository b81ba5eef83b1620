/*
 * Builds the followed-list request from the caller's token, user id and paging values and posts it
 * to NetApi.GUAN_ZHU_LIST through BaseModel.
 */
package com.app.bgm.model;

import sms.com.base.http.RequestParams;
import sms.com.base.http.callback.HttpRequestCallback;

/**
 * 关注列表
 */
public class GuanZhuApi extends BaseModel {

    /**
     * 我关注的帮忙，分页
     */
    public void guanzhuList(String userToken,
                            String usersId,
                            String pageNum,
                            String pageSize,
                            String tag,
                            HttpRequestCallback callback) {
        // All four values are sent as strings, so the caller formats the page numbers. The tag and
        // callback go straight to sendPostRequest.
        RequestParams params = new RequestParams();
        params.put("userToken", userToken);
        params.put("usersId", usersId);
        params.put("pageNum", pageNum);
        params.put("pageSize", pageSize);
        sendPostRequest(NetApi.GUAN_ZHU_LIST, params, tag, callback);
    }
}
