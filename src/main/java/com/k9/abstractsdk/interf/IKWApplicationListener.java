/*
 * Receives the Application lifecycle events the proxy application passes on: base-context attach,
 * create, configuration change and terminate. The proxy calls each one after its own super call.
 */
package com.k9.abstractsdk.interf;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

/**
 * 代理Application转交给第三方application的回调
 */
public interface IKWApplicationListener {
    void onProxyAttachBaseContext(Context base);

    void onProxyCreate(Application app);

    void onProxyConfigurationChanged(Application app, Configuration newConfig);

    void onProxyTerminate();
}
