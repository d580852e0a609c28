/*
 * Singleton front end of the game SDK that forwards lifecycle and account calls to a channel
 * implementation created by reflection, and for one configuration routes init, login checks, role
 * data and pay through its own HTTP server first. initSuperConfigs reads two XML assets into one
 * config map and creates the channel object. onCreate must then store the game activity, or init
 * and noSplashActInit refuse to run. When typeOfSdk is "9665" the channel is called directly;
 * otherwise signed requests are posted and the callback classes in this package carry each reply
 * back into the channel. A failed init sets initFail, which then blocks collectData, login and
 * pay.
 */
package com.k9.abstractsdk.out;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.widget.Toast;

import com.k9.core.DeviceInfo;
import com.k9.core.ExitDialog;
import com.k9.core.ReflectUtil;
import com.k9.core.RequestParams2;
import com.k9.core.XmlParamReader;
import com.k9.abstractsdk.interf.IKWSdk;
import com.k9.abstractsdk.util.HttpUtil;
import com.k9.abstractsdk.util.SP;

import java.util.Map;

public class K9Sdk implements IKWSdk {
    public static final String TAG = K9Sdk.class.getSimpleName();
    /**
     * Set by PayVerifyCallback just before the web payment page opens; stays null until a server
     * reply with code 2 arrives.
     */
    public K9PayCallback payCallback;
    /**
     * volatile is needed for the double-checked locking in getInstance, so a thread that sees a
     * non-null reference also sees a fully constructed object.
     */
    private volatile static K9Sdk instance;
    private Activity gameAct;
    /**
     * Channel implementation created in initSuperConfigs; null when sdkImplName is not configured,
     * so each forwarding call checks it first. The callback classes read it directly.
     */
    IKWSdk ikwSdk;
    /**
     * Merged configuration: plugin values override impl values with the same key. Stays null if
     * the impl asset read returns null.
     */
    private Map<String, String> sdkConfigData;
    /**
     * Set by both init failure paths; nothing in this class sets it back to false, so one failed
     * init keeps blocking collectData, login and pay.
     */
    private boolean initFail;

    /**
     * The first check keeps later calls lock-free; the second check inside the lock stops two
     * threads that both saw null from each creating an instance.
     */
    public static K9Sdk getInstance() {
        if (instance == null) {
            synchronized (K9Sdk.class) {
                if (instance == null) {
                    instance = new K9Sdk();
                }
            }
        }
        return instance;
    }

    /**
     * Chooses the routing for init, collectData, login and pay: only "9665" calls the channel
     * directly, and any other value, including null from missing config, goes through the server.
     */
    public boolean is9665Sdk() {
        return "9665".equals(getDataName("typeOfSdk"));
    }

    @Override
    public void applicationOncreate(Application application) {
        if (ikwSdk != null) ikwSdk.applicationOncreate(application);
    }

    @Override
    public synchronized void noSplashActInit(final Activity gameAct, final K9InitCallback callback) {
        // The public overload is the no-splash path; init is the splash path and passes true
        // instead.
        noSplashActInit(gameAct, callback, false);
    }

    private void noSplashActInit(final Activity gameAct, final K9InitCallback callback, boolean useSplash) {
        // gameAct is only set by onCreate and by an init that has already passed this check, so
        // calling this before onCreate reports failure and sets initFail.
        if (this.gameAct == null) {
            initFail = true;
            callback.onInitFail("请先执行：K9Sdk.getInstance().onCreate();");
            return;
        }
        // Replaces the activity from onCreate with the one passed here, which getContext and
        // getDeviceInfo use from now on.
        this.gameAct = gameAct;
        if (is9665Sdk()) judgeInit(gameAct, callback, useSplash);
        else rhInit(gameAct, callback, useSplash);
    }

    /**
     * Last step of init on the direct "9665" no-splash path and on the server path through
     * InitHttpCallback and InitRetryCallback; useSplash chooses ikwSdk.init over noSplashActInit.
     * Without a channel object nothing runs and the init callback is never called.
     */
    final void judgeInit(Activity gameAct, K9InitCallback callback, boolean useSplash) {
        if (ikwSdk != null) {
            if (useSplash) ikwSdk.init(gameAct, callback);
            else ikwSdk.noSplashActInit(gameAct, callback);
        }
    }

    private void rhInit(final Activity context, K9InitCallback callback, boolean useSplash) {
        DeviceInfo.initDeviceInfo(context);
        String appKey = getDataName("id");
        // The id key must be present, otherwise init fails before any request is sent.
        if (TextUtils.isEmpty(appKey)) {
            initFail = true;
            callback.onInitFail("未在assets下配置kw9665_plugin_sdk.xml中的：id");
            return;
        }
        String versionName = getDataName("versionName");
        // The signed start-up request carries the configured versionName; InitHttpCallback goes on
        // to judgeInit after a failure, or through UpdateChecker after a success.
        HttpUtil.post(context, "https://pay.api.gamesdk.example/apiv1/other/begin_info.html",
                RequestParams2.create().sign().put("version", versionName).toQueryString(),
                new InitHttpCallback(this, context, callback, useSplash));
    }

    @Override
    public synchronized void collectData(Activity activity, K9RoleParams ext, Boolean isCreate) {
        // A failed init only shows a toast; the game gets no callback.
        if (initFail) {
            Toast.makeText(activity, "sdk尚未初始化", Toast.LENGTH_SHORT).show();
            return;
        }
        if (is9665Sdk()) {
            if (ikwSdk != null) ikwSdk.collectData(activity, ext, isCreate);
        } else {
            // The array holds what LoginVerifyCallback saved: index 0 user id, 1 name, 2 token, 3
            // openid.
            String[] loginInfo = SP.getLoginInfo(activity);
            String url = "https://pay.api.gamesdk.example/apiv1/mber/get_roleinfo.html";
            // isCreate must not be null, because the ternary below unboxes it; true sends type "1"
            // and false sends "2". RoleDataCallback passes the data to the channel whatever the
            // server replies.
            HttpUtil.post(null, url,
                    RequestParams2.create().sign().put("userID", loginInfo[0]).put("openid", loginInfo[3])
                            .put("roleID", ext.getRoleId())
                            .put("type", isCreate ? "1" : "2")
                            .put("roleName", ext.getRoleName())
                            .put("serverID", ext.getServerId())
                            .put("serverName", ext.getServerName())
                            .put("rolelevel", ext.getRoleLevel())
                            .put("balance", ext.getBalance())
                            .put("vip", ext.getVip())
                            .put("partyName", ext.getPartyName())
                            .toQueryString(),
                    new RoleDataCallback(this, activity, ext, isCreate));
        }
    }

    /**
     * Returns null before initSuperConfigs has run, or when the impl asset could not be read.
     */
    public String getDataName(String key) {
        return sdkConfigData != null ? sdkConfigData.get(key) : null;
    }

    @Override
    public String getDeviceInfo() {
        // The first call asks the channel, falls back to "no_device_info" when nothing comes back,
        // and stores the result under superDevice; later calls return the stored value without
        // asking the channel. Reads and writes go through the activity saved by onCreate.
        String key = "superDevice";
        String deviceInfo = SP.getString(getContext(), key);
        if (TextUtils.isEmpty(deviceInfo)) {
            if (ikwSdk != null) deviceInfo = ikwSdk.getDeviceInfo();
            if (TextUtils.isEmpty(deviceInfo)) deviceInfo = "no_device_info";
            SP.put(getContext(), key, deviceInfo);
        }
        return deviceInfo;
    }

    public Activity getContext() {
        return gameAct;
    }

    @Override
    public synchronized void init(final Activity gameAct, final K9InitCallback callback) {
        if (this.gameAct == null) {
            initFail = true;
            callback.onInitFail("请先执行：K9Sdk.getInstance().onCreate();");
            return;
        }
        this.gameAct = gameAct;
        if (is9665Sdk()) {
            if (ikwSdk != null) ikwSdk.init(gameAct, callback);
        } else rhInit(gameAct, callback, true);
    }

    public void initSuperConfigs(Context context) {
        // The impl file is read first and the plugin file is merged on top. If either read returns
        // null, no merge happens.
        sdkConfigData = XmlParamReader.readParams(context, "kw9665_impl_sdk.xml");
        Map<String, String> superData = XmlParamReader.readParams(context, "kw9665_plugin_sdk.xml");
        if (sdkConfigData != null && superData != null) sdkConfigData.putAll(superData);
        String configKey = "sdkImplName";
        // The channel object is created only when sdkImplName has a value, so without it every
        // forwarding method does nothing.
        if (!TextUtils.isEmpty(getDataName(configKey))) {
            ikwSdk = (IKWSdk) ReflectUtil.newInstanceByName(configKey);
        }
    }

    @Override
    public synchronized void login(Activity activity, K9LoginCallback callback) {
        // The wrapper decides whether a channel login goes straight to the game or is first
        // verified by the server through checkLogin.
        if (initFail) Toast.makeText(activity, "sdk尚未初始化", Toast.LENGTH_SHORT).show();
        else if (ikwSdk != null) ikwSdk.login(activity, new LoginCallbackWrapper(this, callback, activity));
    }

    final void checkLogin(Activity context, final K9LoginResult loginResult, K9LoginCallback callback) {
        // Sends the channel's user id, user name and extension to the server; LoginVerifyCallback
        // replaces the channel result with the server's account data.
        HttpUtil.post(context, "https://pay.api.gamesdk.example/apiv1/mber/login.html",
                RequestParams2.create().put("channelUserID", loginResult.getUserId())
                        .sign().put("channelUserName", loginResult.getUserName())
                        .put("extension", loginResult.getOther()).toQueryString(),
                new LoginVerifyCallback(this, context, callback));
    }

    @Override
    public void loginOut() {
        if (ikwSdk != null) ikwSdk.loginOut();
    }

    /**
     * Asks the server how to pay. PayVerifyCallback then either passes the server's order id to
     * the channel or opens a web payment page. The price is sent as-is, in fen as the check in pay
     * requires, and user id, name and openid come from indices 0, 1 and 3 of the stored login
     * info.
     */
    private void rhPay(Activity context, K9PayParams payParams, K9PayCallback callback) {
        String[] loginInfo = SP.getLoginInfo(context);
        String url = "https://pay.api.gamesdk.example/apiv1/order/select_payment.html";
        String money = String.valueOf(payParams.getPrice());
        HttpUtil.post(context, url, RequestParams2.create().put("money", money)
                .put("userID", loginInfo[0])
                .put("openid", loginInfo[3])
                .sign().put("cpOrderID", payParams.getGameOrderId()).put("productName", payParams.getProductName())
                .put("productBody", payParams.getShowGoodsName()).put("username", loginInfo[1])
                .put("roleID", payParams.getRoleId()).put("roleName", payParams.getRoleName())
                .put("serverID", payParams.getServerId()).put("serverName", payParams.getServerName())
                .put("ext", payParams.getExtension()).toQueryString(),
                new PayVerifyCallback(this, payParams, context, callback));
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (ikwSdk != null) ikwSdk.onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public synchronized void pay(Activity activity, K9PayParams payParams, K9PayCallback kw9665PayCallback) {
        // The checks run in order, and the first one that fails reports and stops. For example, an
        // empty product name together with price 0 reports only the product-name message.
        if (initFail) {
            kw9665PayCallback.onPayFail("sdk尚未初始化");
            return;
        }
        if (payParams == null) {
            kw9665PayCallback.onPayFail("支付参数不可为null");
            return;
        }
        if (TextUtils.isEmpty(payParams.getProductName())) {
            kw9665PayCallback.onPayFail("商品名称，如：10元宝，一袋钻石，不可为空");
            return;
        }
        // A price of 1 means one fen; zero or negative prices are rejected before any request.
        if (payParams.getPrice() <= 0) {
            kw9665PayCallback.onPayFail("支付价格，单位：分，需大于0");
            return;
        }
        if (payParams.getBuyNum() <= 0) {
            kw9665PayCallback.onPayFail("购买数量，一般都是1");
            return;
        }
        if (is9665Sdk()) {
            if (ikwSdk != null) ikwSdk.pay(activity, payParams, kw9665PayCallback);
        } else {
            rhPay(activity, payParams, kw9665PayCallback);
        }
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        if (ikwSdk != null) ikwSdk.onConfigurationChanged(activity, newConfig);
    }

    @Override
    public void onCreate(Activity activity) {
        // Must run before init or noSplashActInit. It reaches the channel only if initSuperConfigs
        // has already created it.
        gameAct = activity;
        if (ikwSdk != null) ikwSdk.onCreate(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        if (ikwSdk != null) ikwSdk.onDestroy(activity);
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        if (ikwSdk != null) ikwSdk.onNewIntent(activity, intent);
    }

    @Override
    public void onPause(Activity activity) {
        if (ikwSdk != null) ikwSdk.onPause(activity);
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (ikwSdk != null) {
            ikwSdk.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onRestart(Activity activity) {
        if (ikwSdk != null) ikwSdk.onRestart(activity);
    }

    @Override
    public void onResume(Activity activity) {
        if (ikwSdk != null) ikwSdk.onResume(activity);
    }

    @Override
    public void onStart(Activity activity) {
        if (ikwSdk != null) ikwSdk.onStart(activity);
    }

    @Override
    public void onStop(Activity activity) {
        if (ikwSdk != null) ikwSdk.onStop(activity);
    }

    @Override
    public void sdkDestroy() {
        if (ikwSdk != null) ikwSdk.sdkDestroy();
    }

    @Override
    public void showExitGameDlg(Activity activity, K9GameExitCallback callback) {
        // After a failed init, a local ExitDialog shows the exit confirmation instead of the
        // channel's dialog.
        if (initFail) new ExitDialog(activity, "", false).showExitConfirm(activity, callback);
        else if (ikwSdk != null) ikwSdk.showExitGameDlg(activity, callback);
    }
}
