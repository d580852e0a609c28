/*
 * Handles the activation response. When the JSON body's code is 1, it stores a marker under
 * superk9DmsgSend, which sendActivation checks before sending again. Parse errors and onFail are
 * ignored, so the marker stays unset and a later call retries.
 */
package com.k9.core;

import android.content.Context;
import android.util.Log;

import com.k9.abstractsdk.interf.HttpResultCallback;
import com.k9.abstractsdk.util.SP;

import org.json.JSONObject;

class ActivationCallback implements HttpResultCallback {
    private final Context context;

    ActivationCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onSuccess(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            int code = jsonObject.getInt("code");
            if(code == 1){
                SP.put(context, "superk9DmsgSend", "sendKwuniqueMsgSuccess");
                Log.d("test", "superInitFirstStartSendDeviceMsg");
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onFail(String reason) {
    }
}
