/*
 * Contract a channel SDK implementation fulfils: application and activity lifecycle hooks, init
 * with or without a splash activity, login and logout, payment, role reporting, the exit dialog
 * and a device identifier. Outcomes come back through the K9 callback interfaces passed to init,
 * noSplashActInit, login, pay and showExitGameDlg rather than as return values. getDeviceInfo is
 * the only method that returns data.
 */
package com.k9.abstractsdk.interf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;

import com.k9.abstractsdk.out.K9GameExitCallback;
import com.k9.abstractsdk.out.K9InitCallback;
import com.k9.abstractsdk.out.K9LoginCallback;
import com.k9.abstractsdk.out.K9PayCallback;
import com.k9.abstractsdk.out.K9PayParams;
import com.k9.abstractsdk.out.K9RoleParams;

/**
 * 渠道sdk接口
 */
public interface IKWSdk {
    void applicationOncreate(Application application);

    void onCreate(Activity activity);

    void init(Activity activity, K9InitCallback callback);

    /**
     * Alternative to init for start-up without the splash activity; it reports through the same
     * init callback.
     */
    void noSplashActInit(Activity activity, K9InitCallback callback);

    void login(Activity activity, K9LoginCallback callback);

    void loginOut();

    void pay(Activity activity, K9PayParams payParams, K9PayCallback callback);

    /**
     * isCreate is a boxed Boolean, so null is a possible argument an implementation has to handle.
     */
    void collectData(Activity activity, K9RoleParams params, Boolean isCreate);

    void showExitGameDlg(Activity activity, K9GameExitCallback callback);

    String getDeviceInfo();

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    void onConfigurationChanged(Activity activity, Configuration newConfig);

    void onNewIntent(Activity activity, Intent intent);

    void onStart(Activity activity);

    void onRestart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void sdkDestroy();
}
