/*
 * Contract for a third-party analytics tracker: init with a game parameter, login, registration,
 * payment with its amount as a string, activity resume and pause, and shutdown.
 */
package com.k9.abstractsdk.util;

import android.content.Context;

/**
 * 第三方数据统计接口
 */
public interface Statistics {
    void init(Context act, String kw9665GameParam);

    void login(String userId);

    void regist(String userId);

    void pay(String userId, String orderId, String amount);

    void onResume(Context context);

    void onPause(Context context);

    void destroy();
}
