/*
 * Sits between the channel's login callback and the game's: failures and account switches pass
 * straight through. A success goes to the game unchanged for the "9665" setup, and otherwise goes
 * to K9Sdk.checkLogin for server verification.
 */
package com.k9.abstractsdk.out;

import android.app.Activity;

 class LoginCallbackWrapper implements K9LoginCallback {
    private final K9LoginCallback callback;
    private final Activity activity;
    final K9Sdk sdk;

    LoginCallbackWrapper(K9Sdk sdk, K9LoginCallback callback, Activity activity) {
        this.sdk = sdk;
        this.callback = callback;
        this.activity = activity;
    }

    @Override
    public void onLoginFail(String errorMsg) {
        callback.onLoginFail(errorMsg);
    }

    @Override
    public void onLoginSuccess(K9LoginResult loginResult) {
        if (K9Sdk.getInstance().is9665Sdk()) {
            callback.onLoginSuccess(loginResult);
        } else {
            sdk.checkLogin(activity, loginResult, callback);
        }
    }

    @Override
    public void onSwitchAccount() {
        callback.onSwitchAccount();
    }
}
