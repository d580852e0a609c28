/*
 * Acts as the app's Application and stands in for a third-party one. At attach time it loads
 * K9Sdk's configuration, then builds a listener by reflection from the entry under
 * "applicationImplName". Each later lifecycle callback runs the platform and K9Sdk handling first
 * and forwards to that listener afterwards.
 */
package com.k9.abstractsdk;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.k9.abstractsdk.interf.IKWApplicationListener;
import com.k9.abstractsdk.out.K9Sdk;
import com.k9.core.ReflectUtil;

/**
 * 代理Application：读取配置，并把生命周期转交给kw9665_impl_sdk.xml中配置的第三方application
 */
public class K9Application extends Application {
    private IKWApplicationListener listener;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Configuration is loaded before the reflective lookup below, so the name it resolves is
        // available when the listener is created.
        K9Sdk.getInstance().initSuperConfigs(base);
        listener = (IKWApplicationListener) ReflectUtil.newInstanceByName("applicationImplName");
        // When no instance is produced, listener stays null and this and every later forward is
        // skipped.
        if (listener != null) listener.onProxyAttachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // K9Sdk sees onCreate before the third-party listener does.
        K9Sdk.getInstance().applicationOncreate(this);
        if (listener != null) listener.onProxyCreate(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (listener != null) listener.onProxyConfigurationChanged(this, newConfig);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        if (listener != null) listener.onProxyTerminate();
    }
}
