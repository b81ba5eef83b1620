/*
 * Main-thread hooks for one HttpRequestUtil request, plus getType, which tells HttpRequestUtil how
 * to convert the response body.
 */
package sms.com.base.http.callback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;
import sms.com.base.http.exception.HttpException;

/**
 * 请求回调，全部在主线程执行。T 取自子类的泛型参数：String 得到原始响应，其它类型由 Gson 解析。
 */
public abstract class HttpRequestCallback<T> {

    public abstract void onStart();

    public abstract void onResponse(T t);

    public abstract void onFailure(Call call, HttpException e);

    public abstract void onFinish();

    public Type getType() {
        Type superclass = getClass().getGenericSuperclass();
        if (superclass instanceof ParameterizedType) {
            // Reads the type argument of the direct superclass. For example, new
            // HttpRequestCallback<User>(){} yields User, while a raw subclass falls back to
            // String.
            return ((ParameterizedType) superclass).getActualTypeArguments()[0];
        }
        return String.class;
    }
}
