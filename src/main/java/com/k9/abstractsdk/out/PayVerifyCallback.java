/*
 * Acts on the server's answer about how to pay an order placed on the server path of K9Sdk.pay.
 * Code 1 replaces the game's order id with the server's orderID and gives the order to the
 * channel. Code 2 stores the game's callback on K9Sdk and opens HFShow with the returned pay_url.
 * Any other code reports the server's msg, and failed requests or malformed JSON end in onPayFail.
 */
package com.k9.abstractsdk.out;

import android.app.Activity;
import android.content.Intent;

import com.k9.abstractsdk.HFShow;
import com.k9.abstractsdk.interf.HttpResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

 class PayVerifyCallback implements HttpResultCallback {
    private final Activity activity;
    private final K9PayParams params;
    final K9Sdk sdk;
    private final K9PayCallback callback;

    PayVerifyCallback(K9Sdk sdk, K9PayParams params, Activity activity, K9PayCallback callback) {
        this.sdk = sdk;
        this.params = params;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onFail(String errStr) {
        callback.onPayFail("验证支付失败！");
    }

    @Override
    public void onSuccess(String resultStr) {
        try {
            JSONObject json = new JSONObject(resultStr);
            int code = json.getInt("code");
            if (1 == code) {
                // Without a channel implementation the order fails.
                if (sdk.ikwSdk != null) {
                    JSONObject data = json.getJSONObject("data");
                    // This changes the game's own params object, so the game's original order id
                    // is lost after this call.
                    params.setGameOrderId(data.getString("orderID"));
                    sdk.ikwSdk.pay(activity, params, callback);
                } else callback.onPayFail("sdk尚未初始化");
            } else if (2 == code) {// pay through the returned web page
                // On this path this class reports no result, so the stored callback is the only
                // link back to the game.
                sdk.payCallback = callback;
                activity.startActivity(new Intent(activity, HFShow.class).putExtra("webPayUrl",
                        json.getJSONObject("data").getString("pay_url")));
            } else {
                callback.onPayFail(json.getString("msg"));
            }
        } catch (JSONException e) {
            callback.onPayFail("JSONException");
        }
    }
}
