/*
 * Each call records its name in lastCall and the log, except saveCurrentSdkAct, which only stores
 * the activity. splashInit and pay answer their callbacks at once: splashInit fails when gameId or
 * gameKey is empty, and pay fails until setPaidForTest(true). Login makes a new session and a name
 * from the first eight characters of the device id, so a 32-hex-digit UTDevice id gives "guest_"
 * plus its first eight digits. loginOut clears the session, and sdkDestroy clears both the session
 * and the game activity.
 */
package com.obrario.kw9665sdk.out;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Log;

import com.k9.abstractsdk.out.K9GameExitCallback;
import com.k9.abstractsdk.out.K9InitCallback;
import com.k9.abstractsdk.out.K9LoginCallback;
import com.k9.abstractsdk.out.K9LoginResult;
import com.k9.abstractsdk.out.K9PayCallback;
import com.k9.abstractsdk.out.K9PayParams;
import com.k9.abstractsdk.out.K9RoleParams;
import com.obrario.gamesdk.plugin.ISdk;
import com.ut.device.UTDevice;

import java.util.UUID;

/**
 * Stand-in for the plugin APK's SDK (the real plugin is downloaded from the maker and can't be had
 * here). Guest login from the device id; pay is a billing stand-in that answers unpaid unless a
 * test's own call sets it to pay. lastCall names the last call that reached it.
 */
public class KWSdk implements ISdk {
    private static KWSdk instance;
    private static boolean paid;
    public String lastCall;
    public Activity gameAct;
    public Activity currentSdkAct;
    public String sessionId;
    public K9RoleParams lastRole;

    public static KWSdk getInstance() {
        if (instance == null) {
            instance = new KWSdk();
        }
        return instance;
    }

    /**
     * Only a test's own call may set the billing stand-in to pay.
     */
    public static void setPaidForTest(boolean pay) {
        paid = pay;
    }

    private void called(String name) {
        lastCall = name;
        Log.i("KWSdkStub", name);
    }

    @Override
    public void splashInit(Activity activity, String gameId, String gameKey, K9InitCallback callback) {
        called("splashInit");
        gameAct = activity;
        if (TextUtils.isEmpty(gameId) || TextUtils.isEmpty(gameKey)) {
            callback.onInitFail("gameId或gameKey未配置");
        } else {
            callback.onInitSuccess();
        }
    }

    @Override
    public void init(Activity activity) {
        called("init");
        gameAct = activity;
    }

    @Override
    public void login(Activity activity, K9LoginCallback callback) {
        called("login");
        String deviceId = UTDevice.getUtdid(activity);
        sessionId = UUID.randomUUID().toString();
        callback.onLoginSuccess(new K9LoginResult("guest_" + deviceId.substring(0, 8), deviceId, sessionId, ""));
    }

    @Override
    public void loginOut() {
        called("loginOut");
        sessionId = null;
    }

    @Override
    public void pay(Activity activity, K9PayParams payParams, K9PayCallback callback) {
        called("pay " + payParams.getGameOrderId());
        if (paid) callback.onPaySuccess();
        else callback.onPayFail("未支付");
    }

    @Override
    public void collectData(Activity activity, K9RoleParams params, Boolean isCreate) {
        called("collectData");
        lastRole = params;
    }

    @Override
    public void showExitGameDlg(Activity activity, final K9GameExitCallback callback) {
        called("showExitGameDlg");
        new AlertDialog.Builder(activity).setMessage("确定退出游戏？")
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onGameExit();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.cancelExit();
                    }
                }).show();
    }

    @Override
    public void saveCurrentSdkAct(Activity activity) {
        currentSdkAct = activity;
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        called("onActivityResult");
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        called("onRequestPermissionsResult");
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        called("onConfigurationChanged");
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        called("onNewIntent");
    }

    @Override
    public void onCreate(Activity activity) {
        called("onCreate");
    }

    @Override
    public void onStart(Activity activity) {
        called("onStart");
    }

    @Override
    public void onRestart(Activity activity) {
        called("onRestart");
    }

    @Override
    public void onResume(Activity activity) {
        called("onResume");
    }

    @Override
    public void onPause(Activity activity) {
        called("onPause");
    }

    @Override
    public void onStop(Activity activity) {
        called("onStop");
    }

    @Override
    public void onDestroy(Activity activity) {
        called("onDestroy");
    }

    @Override
    public void sdkDestroy() {
        called("sdkDestroy");
        sessionId = null;
        gameAct = null;
    }
}
