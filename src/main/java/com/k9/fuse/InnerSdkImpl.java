/*
 * Implements IKWSdk by forwarding each lifecycle, login, pay and exit call to the static KW9665Sdk
 * methods with the same arguments. A few methods add behaviour on top: init reports success
 * itself, login wraps the callback so the result is enriched first, onActivityResult logs one
 * result code before forwarding, and getDeviceInfo asks UTDevice for an id instead of KW9665Sdk.
 */
package com.k9.fuse;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;

import com.k9.abstractsdk.interf.IKWSdk;
import com.k9.abstractsdk.out.K9GameExitCallback;
import com.k9.abstractsdk.out.K9InitCallback;
import com.k9.abstractsdk.out.K9LoginCallback;
import com.k9.abstractsdk.out.K9PayCallback;
import com.k9.abstractsdk.out.K9PayParams;
import com.k9.abstractsdk.out.K9RoleParams;
import com.k9.abstractsdk.out.K9Sdk;
import com.obrario.gamesdk.KW9665Sdk;
import com.ut.device.UTDevice;

/**
 * 具体实现类
 *
 */
public class InnerSdkImpl implements IKWSdk {
    @Override
    public void onCreate(Activity act) {
        KW9665Sdk.onCreate(act);
    }

    @Override
    public void init(Activity act, final K9InitCallback callback) {
        KW9665Sdk.init(act);
        // Success is reported as soon as KW9665Sdk.init returns, without waiting for any callback,
        // and the callback must not be null.
        callback.onInitSuccess();
    }

    @Override
    public void collectData(Activity act, K9RoleParams params, Boolean isCreate) {
        KW9665Sdk.collectData(act,params,isCreate);
    }

    @Override
    public void onStart(Activity act) {
        KW9665Sdk.onStart(act);
    }

    @Override
    public void onPause(Activity act) {
        KW9665Sdk.onPause(act);
    }

    @Override
    public void onConfigurationChanged(Activity act, Configuration newConfig) {
        KW9665Sdk.onConfigurationChanged(act, newConfig);
    }

    @Override
    public void loginOut() {
        KW9665Sdk.loginOut();
    }

    @Override
    public void onRequestPermissionsResult(Activity act, int requestCode, String[] permissions, int[] grantResults) {
        KW9665Sdk.onRequestPermissionsResult(act,requestCode,permissions,grantResults);
    }

    @Override
    public void onDestroy(Activity act) {
        KW9665Sdk.onDestroy(act);
    }

    @Override
    public void onNewIntent(Activity act, Intent intent) {
        KW9665Sdk.onNewIntent(act, intent);
    }

    @Override
    public void applicationOncreate(Application app) {
        KW9665Sdk.applicationOncreate(app);
    }

    @Override
    public void onActivityResult(Activity act, int requestCode, int resultCode, Intent data) {
        if (78430 == resultCode) {
            // This only logs; the result is forwarded below whatever the code.
            Log.d("test", "9665centrer-closed");//centrer关闭...
        }
        KW9665Sdk.onActivityResult(act, requestCode, resultCode, data);
    }

    @Override
    public void onStop(Activity act) {
        KW9665Sdk.onStop(act);
    }

    @Override
    public void onRestart(Activity act) {
        KW9665Sdk.onRestart(act);
    }

    @Override
    public void sdkDestroy() {
        KW9665Sdk.sdkDestroy();
    }

    @Override
    public void onResume(Activity act) {
        KW9665Sdk.onResume(act);
    }

    @Override
    public void noSplashActInit(Activity act, K9InitCallback callback) {
        // Here the callback is passed to KW9665Sdk rather than invoked directly.
        KW9665Sdk.initNoSplashAct(act,callback);
    }

    @Override
    public void login(Activity act, K9LoginCallback callback) {
        // LoginCallbackWrapper fills the result's other field before the caller's callback sees a
        // success; fail and switch-account events pass through unchanged.
        KW9665Sdk.login(act,new LoginCallbackWrapper(this, callback));
    }

    @Override
    public void pay(Activity act, K9PayParams params, K9PayCallback callback) {
        KW9665Sdk.pay(act, params, callback);
    }

    @Override
    public void showExitGameDlg(Activity act, K9GameExitCallback callback) {
        KW9665Sdk.showExitGameDlg(act, callback);
    }

    @Override
    public String getDeviceInfo() {
        // Uses the context held by the K9Sdk singleton, not an activity argument, so that
        // singleton must already have a context.
        return UTDevice.getUtdid(K9Sdk.getInstance().getContext());
    }
}
