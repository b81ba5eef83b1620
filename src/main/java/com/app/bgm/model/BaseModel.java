/*
 * Shared POST helper; subclasses fill RequestParams and call sendPostRequest with an endpoint
 * path.
 */
package com.app.bgm.model;

import sms.com.base.http.HttpRequestUtil;
import sms.com.base.http.RequestParams;
import sms.com.base.http.callback.HttpRequestCallback;

/**
 * 所有接口的基类：POST 表单到 NetApi.URL + path（设置了 bgm.url 时用它）
 */
public class BaseModel implements IBaseModel {

    public void sendPostRequest(String path, RequestParams params, String tag, HttpRequestCallback callback) {
        // The base URL is read on every call, so setting bgm.url takes effect from the next
        // request on. path is appended directly, with no separator added.
        HttpRequestUtil.post(System.getProperty("bgm.url", NetApi.URL) + path, params, tag, callback);
    }
}
