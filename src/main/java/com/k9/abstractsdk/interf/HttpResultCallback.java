/*
 * Callback pair for a network request: onSuccess receives the result text and onFail an error
 * string.
 */
package com.k9.abstractsdk.interf;

/**
 * 网络请求结果回调
 */
public interface HttpResultCallback {
    void onSuccess(String result);

    void onFail(String errStr);
}
