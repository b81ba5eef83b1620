/*
 * A generic envelope that each API reply is read into, where T is the type of data, for example
 * List<ReportTypeBean>. The JSON key is desc, which getMsg returns, so the field has to keep that
 * name.
 */
package com.app.bgm.ui.db;

/**
 * 服务器返回的统一结构：{"code":200,"success":true,"desc":"...","data":...}
 */
public class HttpResult<T> {

    private int code;
    private boolean success;
    private String desc;
    private T data;

    public int getCode() {
        return code;
    }

    public boolean getSuccess() {
        return success;
    }

    public String getMsg() {
        return desc;
    }

    public T getData() {
        return data;
    }
}
