// Stand-in for the NetEase NIM SDK (not served by any registry): the pending result of an SDK call.
package com.netease.nimlib.sdk;

/** The callback fires once, posted to the main thread, whether set before or after the result arrives. */
public interface InvocationFuture<T> {
    void setCallback(RequestCallback<T> callback);
}
