/*
 * Completes role reporting on the server path: whether the server call succeeded or failed, the
 * same role data is then passed to the channel's collectData. The reply body is not read.
 */
package com.k9.abstractsdk.out;

import android.app.Activity;

import com.k9.abstractsdk.interf.HttpResultCallback;

 class RoleDataCallback implements HttpResultCallback {
    private final Activity activity;
    private final K9RoleParams params;
    private final Boolean isCreate;
    final K9Sdk sdk;

    RoleDataCallback(K9Sdk sdk, Activity activity, K9RoleParams params, Boolean isCreate) {
        this.sdk = sdk;
        this.activity = activity;
        this.params = params;
        this.isCreate = isCreate;
    }

    @Override
    public void onFail(String errStr) {
        if (sdk.ikwSdk != null) {
            sdk.ikwSdk.collectData(activity, params, isCreate);
        }
    }

    @Override
    public void onSuccess(String resultStr) {
        if (sdk.ikwSdk != null) sdk.ikwSdk.collectData(activity, params, isCreate);
    }
}
