package com.obrario.gamesdk;

import android.app.Activity;

import com.obrario.loader.PluginLoader;
import com.obrario.loader.UpdateListener;

import java.util.Map;

/**
 * Same role as SdkLoadCallback for initNoSplashAct. The ids come from the raw config map, and a
 * non-String value throws ClassCastException.
 */
class SavedParamsLoadCallback implements UpdateListener {
    private final Activity activity;
    private final Map gameParams;

    SavedParamsLoadCallback(Activity activity, Map gameParams) {
        this.activity = activity;
        this.gameParams = gameParams;
    }

    @Override
    public void onPluginLoaded() {
        // With no stored callback, both outcomes are dropped and the plugin's init never runs.
        if (KW9665Sdk.initCallback != null)
            PluginLoader.getInstance().getSdk()
                    .splashInit(activity, (String) gameParams.get("gameId"),
                            (String) gameParams.get("gameKey"),
                            KW9665Sdk.initCallback);
    }

    @Override
    public void onPluginLoadFailed(String error) {
        if (KW9665Sdk.initCallback != null)
            KW9665Sdk.initCallback.onInitFail(error);
    }
}
