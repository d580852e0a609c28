/*
 * Listener for the update started by KW9665Sdk.splashInit: on load it passes the ids and the
 * caller's callback to the plugin's splashInit, and on failure it logs the error and reports it
 * through that same callback.
 */
package com.obrario.gamesdk;

import android.app.Activity;
import android.util.Log;

import com.k9.abstractsdk.out.K9InitCallback;
import com.obrario.loader.PluginLoader;
import com.obrario.loader.UpdateListener;

class SdkLoadCallback implements UpdateListener {
    private final Activity activity;
    private final String gameId;
    private final String gameKey;
    private final K9InitCallback callback;

    SdkLoadCallback(Activity activity, String gameId,
                    String gameKey, K9InitCallback callback) {
        this.activity = activity;
        this.gameId = gameId;
        this.gameKey = gameKey;
        this.callback = callback;
    }

    @Override
    public void onPluginLoaded() {
        PluginLoader.getInstance().getSdk()
                .splashInit(activity, gameId, gameKey, callback);
    }

    @Override
    public void onPluginLoadFailed(String error) {
        Log.e("KW9665Sdk", "sdk实例：" + error);
        callback.onInitFail(error);
    }
}
