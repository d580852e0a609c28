package com.obrario.gamesdk.plugin;

import android.app.Activity;
import android.app.Application;

import org.xutils.x;

public final class Utils {

    /**
     * Passes the Application on, so xUtils keeps no reference to the Activity.
     */
    public static void initXutils(Activity activity) {
        Application application = activity.getApplication();
        initXutils(application);
    }

    /**
     * Run this before anything calls x.app(). The hostname verifier is installed only after init.
     */
    public static void initXutils(Application application) {
        x.Ext.init(application);
        // https 请求 hostname 校验
        x.Ext.setDefaultHostnameVerifier(new DelegatingHostnameVerifier());
    }
}
