/*
 * Reports a login success with its result, a failure with a message, or an account switch.
 */
package com.k9.abstractsdk.out;

/**
 * 登录回调
 */
public interface K9LoginCallback {
    void onLoginSuccess(K9LoginResult loginResult);

    void onLoginFail(String msg);

    void onSwitchAccount();
}
