/*
 * Turns the server's login verification reply into the game's login result. A code of 1 means
 * accepted: user id, name, token and openid from data are stored through SP, and the game receives
 * a K9LoginResult built from these server values rather than the channel's. Any other code, a
 * failed request or malformed JSON ends in onLoginFail with a prefixed message.
 */
package com.k9.abstractsdk.out;

import android.app.Activity;

import com.k9.abstractsdk.interf.HttpResultCallback;
import com.k9.abstractsdk.util.SP;

import org.json.JSONException;
import org.json.JSONObject;

 class LoginVerifyCallback implements HttpResultCallback {
    private final Activity activity;
    private final K9LoginCallback callback;
    final K9Sdk sdk;

    LoginVerifyCallback(K9Sdk sdk, Activity activity, K9LoginCallback callback) {
        this.sdk = sdk;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onFail(String errStr) {
        callback.onLoginFail("登录认证失败：" + errStr);
    }

    @Override
    public void onSuccess(String resultStr) {
        try {
            JSONObject json = new JSONObject(resultStr);
            // A missing code or data field, or any missing string below, throws JSONException and
            // is reported by the catch.
            if (1 == json.getInt("code")) {
                json = json.getJSONObject("data");
                String name = json.getString("name");
                String token = json.getString("token");
                String id = json.getString("userid");
                String openId = json.getString("openid");
                // K9Sdk reads this array back by position: 0 user id, 1 name, 3 openid.
                SP.saveLoginInfo(activity, new String[]{id, name, token, openId});
                callback.onLoginSuccess(new K9LoginResult(name, openId, token, ""));
            } else {
                callback.onLoginFail("登录认证失败：" + json.getString("msg"));
            }
        } catch (JSONException e) {
            callback.onLoginFail("登录认证失败:JSONException");
        }
    }
}
