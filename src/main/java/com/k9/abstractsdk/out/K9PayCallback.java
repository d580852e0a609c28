/*
 * Receives a payment's outcome as success, failure with a message, or cancellation.
 */
package com.k9.abstractsdk.out;

/**
 * 支付回调
 */
public interface K9PayCallback {
    void onPaySuccess();

    void onPayFail(String msg);

    void onPayCancel();
}
