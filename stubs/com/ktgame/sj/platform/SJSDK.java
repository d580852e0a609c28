package com.ktgame.sj.platform;

import android.app.Activity;
import android.util.Log;

import com.ktgame.sj.bean.SJSDKParams;

/**
 * Stand-in for the SJ host platform (its plug-in loading is not rebuilt). The host hands it the
 * game activity; it logs each result the channel adapter reports and keeps the last code and
 * message of each kind, for the host or a test to read.
 */
public class SJSDK {
    private static final String TAG = "SJSDK";
    private static SJSDK instance;
    private Activity context;
    private SJSDKParams sdkParams = new SJSDKParams();
    public int initCode, resultCode, loginCode, switchCode, payCode;
    public String initMsg, resultMsg, loginMsg, payMsg;

    public static SJSDK getInstance() {
        if (instance == null) {
            instance = new SJSDK();
        }
        return instance;
    }

    public void setContext(Activity context) {
        this.context = context;
    }

    public Activity getContext() {
        return context;
    }

    public SJSDKParams getSDKParams() {
        return sdkParams;
    }

    public void onInitResult(int code, String msg) {
        Log.i(TAG, "onInitResult " + code + " " + msg);
        initCode = code;
        initMsg = msg;
    }

    public void onResult(int code, String msg) {
        Log.i(TAG, "onResult " + code + " " + msg);
        resultCode = code;
        resultMsg = msg;
    }

    public void onLoginResult(int code, String msg) {
        Log.i(TAG, "onLoginResult " + code + " " + msg);
        loginCode = code;
        loginMsg = msg;
    }

    public void onSwitchAccount(int code) {
        Log.i(TAG, "onSwitchAccount " + code);
        switchCode = code;
    }

    public void onPayResult(int code, String msg) {
        Log.i(TAG, "onPayResult " + code + " " + msg);
        payCode = code;
        payMsg = msg;
    }
}
