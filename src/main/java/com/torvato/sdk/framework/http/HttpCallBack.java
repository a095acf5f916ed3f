package com.torvato.sdk.framework.http;

/**
 * Result of a request to a channel server, delivered on the main thread.
 */
public interface HttpCallBack {
    void onSuccess(String result);

    void onFail(int code, String errorMsg);
}
