/*
 * Adapts IKWApplicationListener proxy callbacks to the normal Application lifecycle: each onProxy
 * method calls the matching ThridApplication method, so its logging runs, and the Application
 * passed in is ignored.
 */
package com.k9.fuse;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.k9.abstractsdk.interf.IKWApplicationListener;

/**
 * 主要功能: 第三方application实现,正常将一切操作都在这里实现
 *
 */
public class MyThirdApp extends ThridApplication  implements IKWApplicationListener {

    @Override
    public void onProxyAttachBaseContext(Context base) {
	//由代理程序调用，转交给父类处理
        super.attachBaseContext(base);
    }

    @Override
    public void onProxyCreate(Application app) {
        //在此可调用第三方sdk
        super.onCreate();
    }

    @Override
    public void onProxyConfigurationChanged(Application app, Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onProxyTerminate() {
        super.onTerminate();
    }
}
