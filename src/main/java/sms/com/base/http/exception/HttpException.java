/*
 * Checked exception that carries a code: an HTTP status, or -1 for a network failure as
 * HttpRequestUtil sets it.
 */
package sms.com.base.http.exception;

/**
 * 网络请求失败：网络错误或服务器返回非 2xx
 */
public class HttpException extends Exception {

    private final int code;

    public HttpException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
