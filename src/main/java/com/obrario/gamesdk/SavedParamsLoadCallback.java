/*
 * Reports the outcome of the plugin update to the callback that initNoSplashAct stored in
 * KW9665Sdk, reading it when the event arrives rather than at construction.
 */
package com.obrario.gamesdk;

import android.app.Activity;

import com.obrario.loader.PluginLoader;
import com.obrario.loader.UpdateListener;

import java.util.Map;

/**
 * Same role as SdkLoadCallback for initNoSplashAct. The ids come from the config map.
 */
class SavedParamsLoadCallback implements UpdateListener {
    private final Activity activity;
    private final Map<String, String> gameParams;

    SavedParamsLoadCallback(Activity activity, Map<String, String> gameParams) {
        this.activity = activity;
        this.gameParams = gameParams;
    }

    @Override
    public void onPluginLoaded() {
        // With no stored callback the loaded plugin is not initialized and nothing is reported.
        if (KW9665Sdk.initCallback != null)
            PluginLoader.getInstance().getSdk()
                    .splashInit(activity, gameParams.get("gameId"),
                            gameParams.get("gameKey"),
                            KW9665Sdk.initCallback);
    }

    @Override
    public void onPluginLoadFailed(String error) {
        // The updater's error text goes to the caller unchanged.
        if (KW9665Sdk.initCallback != null)
            KW9665Sdk.initCallback.onInitFail(error);
    }
}
