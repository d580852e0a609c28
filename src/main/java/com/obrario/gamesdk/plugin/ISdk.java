/*
 * Contract the plugin SDK implements. It mirrors the channel contract's login, pay, role
 * reporting, exit dialog and activity lifecycle hooks, but splits init in two: splashInit takes
 * the game id and key and reports through K9InitCallback, while init takes only the activity. It
 * has no applicationOncreate, noSplashActInit or getDeviceInfo. It adds saveCurrentSdkAct, which
 * receives an activity.
 */
package com.obrario.gamesdk.plugin;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import com.k9.abstractsdk.out.K9GameExitCallback;
import com.k9.abstractsdk.out.K9InitCallback;
import com.k9.abstractsdk.out.K9LoginCallback;
import com.k9.abstractsdk.out.K9PayCallback;
import com.k9.abstractsdk.out.K9PayParams;
import com.k9.abstractsdk.out.K9RoleParams;

/**
 * 插件sdk实现的接口
 */
public interface ISdk {
    void splashInit(Activity activity, String gameId, String gameKey, K9InitCallback callback);

    void init(Activity activity);

    void login(Activity activity, K9LoginCallback callback);

    void loginOut();

    void pay(Activity activity, K9PayParams payParams, K9PayCallback callback);

    void collectData(Activity activity, K9RoleParams params, Boolean isCreate);

    void showExitGameDlg(Activity activity, K9GameExitCallback callback);

    void saveCurrentSdkAct(Activity activity);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    void onConfigurationChanged(Activity activity, Configuration newConfig);

    void onNewIntent(Activity activity, Intent intent);

    void onCreate(Activity activity);

    void onStart(Activity activity);

    void onRestart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void sdkDestroy();
}
