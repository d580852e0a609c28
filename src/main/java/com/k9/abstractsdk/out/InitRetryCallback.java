/*
 * Connects UpdateChecker back to start-up: refresh runs K9Sdk.judgeInit with the activity, init
 * callback and splash flag that InitHttpCallback held when it received a successful reply.
 */
package com.k9.abstractsdk.out;

import android.app.Activity;

import com.k9.core.Refreshable;

 class InitRetryCallback implements Refreshable {
    private final Activity activity;
    private final K9InitCallback callback;
    private final boolean useSplash;
    final InitHttpCallback parent;

    InitRetryCallback(InitHttpCallback httpCallback, Activity activity, K9InitCallback callback, boolean useSplash) {
        this.parent = httpCallback;
        this.activity = activity;
        this.callback = callback;
        this.useSplash = useSplash;
    }

    @Override
    public void refresh() {
        parent.sdk.judgeInit(activity, callback, useSplash);
    }
}
