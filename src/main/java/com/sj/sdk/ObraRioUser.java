/*
 * Implements the SJSDK user interface by passing each call to the shared ObraRioSDK instance, with
 * the activity given at construction. Creating an instance starts SDK init.
 */
package com.sj.sdk;

import android.app.Activity;

import com.ktgame.sj.bean.SJUserExtraData;
import com.ktgame.sj.callinterfaceimpl.SJUserAdapter;
import com.ktgame.sj.platform.SJSDK;
import com.ktgame.sj.utils.Util;

public class ObraRioUser extends SJUserAdapter {
    private Activity context;

    private String[] supportedMethods = {
            "login", "logout", "submitExtraData", "exit", "switchLogin"
    };

    public ObraRioUser(Activity context) {
        this.context = context;
        // Init starts here, so a login requested before it completes is queued by ObraRioSDK and
        // run once init succeeds.
        ObraRioSDK.getInstance().initSDK(this.context, SJSDK.getInstance().getSDKParams());
    }

    @Override
    public void login() {
        ObraRioSDK.getInstance().login(context);
    }

    @Override
    public void logout() {
        ObraRioSDK.getInstance().logout(context);
    }

    @Override
    public void submitExtraData(SJUserExtraData sjUserExtraData) {
        ObraRioSDK.getInstance().submitExtendData(sjUserExtraData);
    }

    @Override
    public void exit() {
        ObraRioSDK.getInstance().sdkExit(context);
    }

    @Override
    public void switchLogin() {
        // Logs out and starts a new login at once. Unlike ObraRioSDK.switchAccount, it sends no
        // switch notice to SJSDK.
        ObraRioSDK.getInstance().logout(context);
        ObraRioSDK.getInstance().login(context);
    }

    @Override
    public boolean isSupportMethod(String method) {
        return Util.contain(supportedMethods, method);
    }
}
