/*
 * Bridges the SJSDK platform layer to K9Sdk. It starts K9Sdk, drives login, payment, role
 * reporting and the exit dialog, and reports each outcome back to SJSDK as a numeric code with a
 * message. One shared instance tracks progress in an SDKState whose constant order matters, since
 * the readiness checks compare ordinals. A login requested before init finishes is remembered and
 * replayed from the init success callback. Payment refuses to run until init has succeeded.
 */
package com.sj.sdk;

import android.app.Activity;
import android.util.Log;

import com.k9.abstractsdk.out.K9GameExitCallback;
import com.k9.abstractsdk.out.K9InitCallback;
import com.k9.abstractsdk.out.K9LoginCallback;
import com.k9.abstractsdk.out.K9LoginResult;
import com.k9.abstractsdk.out.K9PayCallback;
import com.k9.abstractsdk.out.K9PayParams;
import com.k9.abstractsdk.out.K9RoleParams;
import com.k9.abstractsdk.out.K9Sdk;
import com.ktgame.sj.bean.SJPayParams;
import com.ktgame.sj.bean.SJSDKParams;
import com.ktgame.sj.bean.SJUserExtraData;
import com.ktgame.sj.platform.SJSDK;
import com.ktgame.sj.utils.SDKTools;

import org.json.JSONObject;

public class ObraRioSDK {

    private final String TAG = "ObraRioSDK";

    /**
     * Order is significant: isInited, isLogined and login compare ordinals, so a new state must go
     * where its readiness level fits.
     */
    enum SDKState {
        StateDefault,
        StateIniting,
        StateInited,
        StateLogin,
        StateLogined
    }

    private static ObraRioSDK instance;
    private String uid;
    private SDKState state = SDKState.StateDefault;
    private boolean loginAfterInit = false;
    private int gameId;
    private boolean debugMode = true;
    public boolean mRepeatCreate = false;
    private boolean isSwitchAccount = false;

    /**
     * The instance is created on the first call, and every wrapper class shares it and its state.
     */
    public static ObraRioSDK getInstance() {
        if (instance == null) {
            instance = new ObraRioSDK();
        }
        return instance;
    }

    private ObraRioSDK() {
    }

    private void parseSDKParams(SJSDKParams sdkParams) {
    }

    public void initSDK(Activity context, SJSDKParams sdkParams) {
        this.parseSDKParams(sdkParams);
        this.initSDK(context);
    }

    public void logout(Activity context) {
        K9Sdk.getInstance().loginOut();
    }

    /**
     * switchAccount
     */
    public void switchAccount(Activity context) {
        // Logs out through K9Sdk, then reports an account switch to SJSDK directly without waiting
        // for any K9Sdk callback.
        isSwitchAccount = true;
        logout(context);
        SJSDK.getInstance().onSwitchAccount(8);
    }

    /**
     * The state moves to StateIniting before K9Sdk starts. Success lifts it to StateInited, and
     * failure drops it back to StateDefault so that a later login can retry init.
     */
    public void initSDK(final Activity context) {
        this.state = SDKState.StateIniting;

        K9Sdk.getInstance().onCreate(context);

        K9Sdk.getInstance().init(context, new K9InitCallback() {

            @Override
            public void onInitSuccess() {
                // 启动完成
                ObraRioSDK.this.state = SDKState.StateInited;
                SJSDK.getInstance().onInitResult(1, "init success");
                // The flag is cleared before login is called, so the replayed login does not loop
                // back into another init.
                if (ObraRioSDK.this.loginAfterInit) {
                    ObraRioSDK.this.loginAfterInit = false;
                    ObraRioSDK.this.login(context);
                }

            }

            @Override
            public void onInitFail(String msg) {
                // 启动失败
                ObraRioSDK.this.state = SDKState.StateDefault;
                SJSDK.getInstance().onInitResult(2, "init failed");

            }

        });

    }

    public void login(final Activity context) {
        isSwitchAccount = false;

        // This covers StateDefault and StateIniting. For example, a login during startup sets
        // loginAfterInit and calls initSDK again with SJSDK's context rather than the caller's
        // activity; the login itself then runs from onInitSuccess.
        if (state.ordinal() < SDKState.StateInited.ordinal()) {
            loginAfterInit = true;
            this.initSDK(SJSDK.getInstance().getContext());
            return;
        }

        if (!SDKTools.isNetworkAvailable(SJSDK.getInstance().getContext())) {
            SJSDK.getInstance().onResult(0, "The network now is unavailable");
            return;
        }

        // Set before K9Sdk.login, so isLogined stays false until the success callback moves the
        // state to StateLogined.
        this.state = SDKState.StateLogin;

        K9Sdk.getInstance().login(context, new K9LoginCallback() {
            @Override
            public void onLoginSuccess(K9LoginResult loginResult) {
                String uid = loginResult.getUserId();
                String token = loginResult.getSessionid();
                // The callback's user id and session id are packed as JSON under "userid" and
                // "sessionid" for SJSDK.
                String loginResultMsg = encodeLoginResult(uid, token);
                SJSDK.getInstance().onLoginResult(3, loginResultMsg);
                ObraRioSDK.this.state = SDKState.StateLogined;
            }

            @Override
            public void onLoginFail(String msg) {
                // Both failure and an account switch fall back to StateInited, which keeps init
                // intact so login can be called again directly.
                ObraRioSDK.this.state = SDKState.StateInited;
                SJSDK.getInstance().onLoginResult(4, "login failed!");
            }

            @Override
            public void onSwitchAccount() {
                ObraRioSDK.this.state = SDKState.StateInited;
                SJSDK.getInstance().onSwitchAccount(8);
            }
        });

    }

    /**
     * If a put throws, the exception is printed and the object built so far is still returned. A
     * null uid or token leaves that key out, because JSONObject.put with a null value removes the
     * key.
     */
    private String encodeLoginResult(String uid, String token) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("userid", uid);
            obj.put("sessionid", token);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return obj.toString();
    }

    public void submitExtendData(SJUserExtraData extraData) {
        // Data types 1 and 5 are ignored. Only type 2 is flagged to K9Sdk as a role creation, and
        // every other type is sent as an ordinary update.
        if (extraData.getDataType() == 1 || extraData.getDataType() == 5) {
            return;
        }

        // Times arrive in milliseconds and are sent in seconds: 1500000 becomes 1500, while 0 or a
        // negative value is replaced by the current time in seconds.
        long createTime = extraData.getRoleCreateTime();
        if (createTime <= 0) {
            createTime = System.currentTimeMillis()/1000;
        }else{
            createTime = createTime/1000;
        }
        long leveltTime = extraData.getRoleLevelUpTime();
        if (leveltTime <= 0) {
            leveltTime = System.currentTimeMillis()/1000;
        }else{
            leveltTime = leveltTime/1000;
        }
        K9RoleParams roleParams = new K9RoleParams();
        roleParams.setServerName(extraData.getServerName());
        roleParams.setServerId(String.valueOf(extraData.getServerID()));
        roleParams.setRoleName(extraData.getRoleName());
        roleParams.setRoleId(extraData.getRoleID());
        roleParams.setRoleLevel(extraData.getRoleLevel());
        roleParams.setBalance(String.valueOf(extraData.getMoneyNum()));
        roleParams.setVip(extraData.getVip());
        roleParams.setPartyName(extraData.getGuildID());
        boolean isCreate = extraData.getDataType() == 2;
        K9Sdk.getInstance().collectData(SJSDK.getInstance().getContext(), roleParams, isCreate);
    }

    public void pay(final Activity context, final SJPayParams payParms) {
        // isInited also holds in the login states, so paying after login passes this check.
        if (!this.isInited()) {
            SJSDK.getInstance().onResult(2, "The sdk is not inited.");
            return;
        }
        if (!SDKTools.isNetworkAvailable(context)) {
            SJSDK.getInstance().onResult(0, "The network now is unavailable");
            return;
        }

        K9PayParams payParams = new K9PayParams();
        payParams.setGameOrderId(payParms.getOrderID());
        payParams.setShowGoodsName(payParms.getProductName());
        payParams.setProductName(payParms.getProductName());

        payParams.setBuyNum(payParms.getBuyNum());
        // A price of 19.9 becomes 1990. Rounding instead of casting keeps a product slightly below
        // a whole number, such as 1989.9999, from dropping to 1989.
        payParams.setPrice((int) Math.round(payParms.getPrice() * 100));// 单位：分
        payParams.setServerName(payParms.getServerName());
        payParams.setServerId(payParms.getServerId());
        payParams.setRoleName(payParms.getRoleName());
        payParams.setRoleId(payParms.getRoleId());
        payParams.setRoleLevel(String.valueOf(payParms.getRoleLevel()));
        // The game order id is sent a second time, as the extension.
        payParams.setExtension(payParms.getOrderID());

        K9Sdk.getInstance().pay(SJSDK.getInstance().getContext(), payParams, new K9PayCallback() {

            @Override
            public void onPaySuccess() {
                // 支付成功
                SJSDK.getInstance().onPayResult(12, "pay success!");
            }

            @Override
            public void onPayFail(String msg) {
                Log.d("ObraRioSDK", "pay failed:  msg:"+msg);
                SJSDK.getInstance().onPayResult(13, "pay failed!");
            }

            @Override
            public void onPayCancel() {
                SJSDK.getInstance().onPayResult(14, "pay canncel!");
            }

        });
    }

    //退出游戏
    public void sdkExit(Activity context) {
        K9Sdk.getInstance().showExitGameDlg(SJSDK.getInstance().getContext(), new K9GameExitCallback() {
            @Override
            public void onGameExit() {
                //退出
                android.os.Process.killProcess(android.os.Process.myPid());
            }

            @Override
            public void onGameDestroyResource() {
                //游戏资源回收
                Log.d("K9SDK exit","game destroy resource");
            }

            @Override
            public void cancelExit() {
                //取消退出
                Log.d("K9SDK exit","cancel exit");
            }
        });
    }

    /**
     * True in StateInited, StateLogin and StateLogined.
     */
    public boolean isInited() {
        return state.ordinal() >= SDKState.StateInited.ordinal();
    }

    /**
     * Only StateLogined qualifies, since it is the last constant.
     */
    public boolean isLogined() {
        return state.ordinal() >= SDKState.StateLogined.ordinal();
    }

}
