/*
 * Each Statistics call only sets the static lastCall, replacing the one before, and logs it;
 * nothing is sent or counted.
 */
package com.hostgame;

import android.content.Context;
import android.util.Log;

import com.k9.abstractsdk.util.Statistics;

/**
 * Stand-in for a third-party statistics tracker, as kw9665_impl_thridtj.xml names it: it logs each
 * call and keeps the last.
 */
public class LogStatistics implements Statistics {
    public static String lastCall;

    private void log(String call) {
        lastCall = call;
        Log.i("LogStatistics", call);
    }

    @Override
    public void init(Context act, String kw9665GameParam) {
        log("init " + kw9665GameParam);
    }

    @Override
    public void login(String userId) {
        log("login " + userId);
    }

    @Override
    public void regist(String userId) {
        log("regist " + userId);
    }

    @Override
    public void pay(String userId, String orderId, String amount) {
        log("pay " + userId + " " + orderId + " " + amount);
    }

    @Override
    public void onResume(Context context) {
        log("onResume");
    }

    @Override
    public void onPause(Context context) {
        log("onPause");
    }

    @Override
    public void destroy() {
        log("destroy");
    }
}
