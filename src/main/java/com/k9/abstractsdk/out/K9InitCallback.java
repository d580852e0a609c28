/*
 * Reports the end of initialisation, with a message only on failure.
 */
package com.k9.abstractsdk.out;

/**
 * 初始化回调
 */
public interface K9InitCallback {
    void onInitSuccess();

    void onInitFail(String msg);
}
