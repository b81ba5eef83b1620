// Stand-in for the NetEase NIM SDK (not served by any registry): the result callback of an SDK call.
package com.netease.nimlib.sdk;

public interface RequestCallback<T> {
    void onSuccess(T param);

    void onFailed(int code);

    void onException(Throwable exception);
}
