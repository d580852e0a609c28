/*
 * Handles the reply to the start-up request that K9Sdk.rhInit posts, and both outcomes lead on to
 * channel initialization in K9Sdk.judgeInit. A failed request goes there directly. A successful
 * body is first given to an UpdateChecker, whose refresh callback continues the same
 * initialization.
 */
package com.k9.abstractsdk.out;

import android.app.Activity;

import com.k9.core.UpdateChecker;
import com.k9.abstractsdk.interf.HttpResultCallback;

 class InitHttpCallback implements HttpResultCallback {
    private final Activity activity;
    private final K9InitCallback callback;
    private final boolean useSplash;
    final K9Sdk sdk;

    InitHttpCallback(K9Sdk sdk, Activity activity, K9InitCallback callback, boolean useSplash) {
        this.sdk = sdk;
        this.activity = activity;
        this.callback = callback;
        this.useSplash = useSplash;
    }

    @Override
    public void onFail(String errStr) {
        sdk.judgeInit(activity, callback, useSplash);
    }

    @Override
    public void onSuccess(String resultStr) {
        // The retry callback holds this object so it can reach sdk and rerun judgeInit with the
        // same activity, callback and splash flag when UpdateChecker calls refresh.
        UpdateChecker checker = new UpdateChecker(new InitRetryCallback(this, activity, callback, useSplash));
        checker.handleResponse(resultStr);
    }
}
