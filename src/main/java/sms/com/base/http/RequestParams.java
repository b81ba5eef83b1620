/*
 * Ordered form parameters for HttpRequestUtil.post. put chains, stores null as "", and a repeated
 * key overwrites the value in its first position.
 */
package sms.com.base.http;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 请求参数，按表单提交
 */
public class RequestParams {

    private final Map<String, String> params = new LinkedHashMap<>();

    public RequestParams put(String key, String value) {
        params.put(key, value == null ? "" : value);
        return this;
    }

    public Map<String, String> getParams() {
        return params;
    }
}
