// Stand-in for the NetEase NIM SDK (not served by any registry): folds the three callback outcomes into one onResult.
package com.netease.nimlib.sdk;

/**
 * Success arrives as onResult(200, result, null), failure as onResult(code, null, null), an
 * exception as onResult(1000, null, exception).
 */
public abstract class RequestCallbackWrapper<T> implements RequestCallback<T> {

    public abstract void onResult(int code, T result, Throwable exception);

    @Override
    public void onSuccess(T param) {
        onResult(200, param, null);
    }

    @Override
    public void onFailed(int code) {
        onResult(code, null, null);
    }

    @Override
    public void onException(Throwable exception) {
        onResult(1000, null, exception);
    }
}
