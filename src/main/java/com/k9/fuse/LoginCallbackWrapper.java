/*
 * Sits between KW9665Sdk's login and the caller's K9LoginCallback and changes only successful
 * results.
 */
package com.k9.fuse;

import com.k9.abstractsdk.out.K9LoginCallback;
import com.k9.abstractsdk.out.K9LoginResult;

/**
 * 主要功能:登录回调包装器，在这里拼接username，uid，session到other字段中
 */
class LoginCallbackWrapper implements K9LoginCallback{

    final InnerSdkImpl sdkImpl;
    private final K9LoginCallback callback;


    LoginCallbackWrapper(InnerSdkImpl sdkImpl, K9LoginCallback callback) {
        this.sdkImpl = sdkImpl;
        this.callback = callback;
    }

    @Override
    public void onLoginSuccess(K9LoginResult result) {
        // Builds pipe-separated key=value pairs: for name tom, id 42 and session abc this gives
        // username=tom|userid=42|sessionid=abc, and any null getter appears as the text null.
        String other = "username="+result.getUserName()+"|userid="+result.getUserId()+"|sessionid="+result.getSessionid();
        result.setOther(other);
        callback.onLoginSuccess(result);
    }


    @Override
    public void onSwitchAccount() {
        callback.onSwitchAccount();
    }

    @Override
    public void onLoginFail(String errorMsg) {
        callback.onLoginFail(errorMsg);
    }
}
