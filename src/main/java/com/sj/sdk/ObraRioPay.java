/*
 * Adapts the IPay interface to ObraRioSDK, forwarding each payment together with the activity
 * given at construction.
 */
package com.sj.sdk;

import android.app.Activity;

import com.ktgame.sj.bean.SJPayParams;
import com.ktgame.sj.callinterface.IPay;

public class ObraRioPay implements IPay {
    private Activity context;

    public ObraRioPay(Activity context) {
        this.context = context;
    }

    /**
     * Init and network checks happen inside ObraRioSDK.pay, not here.
     */
    @Override
    public void pay(SJPayParams data) {
        ObraRioSDK.getInstance().pay(context, data);

    }

    @Override
    public boolean isSupportMethod(String method) {
        // Reports every method name as supported, whatever is passed in.
        return true;
    }
}
