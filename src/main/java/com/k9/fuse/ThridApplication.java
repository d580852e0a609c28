/*
 * Application base class whose overrides call the framework first and then write a warning log
 * entry tagged test, except attachBaseContext, which only passes the context on.
 */
package com.k9.fuse;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

/**
 * 主要功能: 第三方继承于application
 *
 */
public class ThridApplication extends Application{

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.w("test", "thridapp--onConfigurationChanged");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.w("test", "thridapp--onCreate");
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        Log.w("test", "thridapp--onTerminate");
    }
}
