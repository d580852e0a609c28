/*
 * Static entry point through which the game sends init, login, payment, role data, exit and
 * lifecycle calls to the SDK object held by PluginLoader. Most of these calls are dropped while
 * isImpl is false. splashInit starts the plugin update at once and hands over through
 * SdkLoadCallback. initNoSplashAct first opens the permission stub, and the host must pass its
 * onActivityResult here. There the config is read and the update finishes through
 * SavedParamsLoadCallback with the stored initCallback.
 */
package com.obrario.gamesdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;

import com.k9.abstractsdk.out.K9GameExitCallback;
import com.k9.abstractsdk.out.K9InitCallback;
import com.k9.abstractsdk.out.K9LoginCallback;
import com.k9.abstractsdk.out.K9PayCallback;
import com.k9.abstractsdk.out.K9PayParams;
import com.k9.abstractsdk.out.K9RoleParams;
import com.obrario.gamesdk.plugin.StubOneActivity;
import com.obrario.gamesdk.plugin.Utils;
import com.obrario.loader.PluginLoader;
import com.obrario.loader.PluginUpdater;
import com.obrario.loader.SdkConfigLoader;

import java.util.Map;

public final class KW9665Sdk {
    /**
     * Gate checked by the forwarding methods; while it is false they return without touching the
     * plugin SDK, so early calls are lost rather than queued.
     */
    public static boolean isImpl = false;
    /**
     * Set by initNoSplashAct and read later by onActivityResult and SavedParamsLoadCallback, so
     * the outcome of that path goes to the last callback passed in.
     */
    static K9InitCallback initCallback;
    private static final String TAG = "KW9665Sdk";

    public static void applicationOncreate(Application application) {
        PluginLoader.getInstance().restoreFromCache(application);
    }

    public static void collectData(final Activity activity, final K9RoleParams params, final Boolean isCreate) {
        if (isImpl) {
            PluginLoader.getInstance().getSdk().collectData(activity, params, isCreate);
        }
    }

    public static void init(final Activity activity) {
        // The restore comes first, then getSdk().init runs with no isImpl check, unlike the
        // forwarding methods below.
        PluginLoader.getInstance().restoreFromActivity(activity);
        PluginLoader.getInstance().getSdk().init(activity);
    }

    public static void initNoSplashAct(Activity activity, K9InitCallback initCallback) {
        SdkConfigLoader.showSplash(activity);
        Utils.initXutils(activity);
        // Stored before the stub is launched so that onActivityResult, which handles request 11,
        // can report the outcome.
        KW9665Sdk.initCallback = initCallback;
        // Opens the permission stub with request code 11 and the current orientation; the result
        // must come back through onActivityResult below, and the 0, 0 on the next line turns off
        // the transition animation.
        activity.startActivityForResult(new Intent(activity, StubOneActivity.class).putExtra(
                StubOneActivity.KEY_TYPE, StubOneActivity.PERMISSION).putExtra(
                StubOneActivity.KEY_ACTORI, activity.getRequestedOrientation()), 11);
        activity.overridePendingTransition(0, 0);
    }

    public static void login(final Activity activity,
                             final K9LoginCallback callback) {
        if (isImpl) {
            PluginLoader.getInstance().getSdk().login(activity, callback);
        }
    }

    public static void loginOut() {
        if (isImpl) {
            PluginLoader.getInstance().getSdk().loginOut();
        }
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Only request 11 with result 66 updates and loads the plugin. Another result of the
        // permission stub fails init. Any other result is forwarded to the plugin, and only once
        // isImpl is set.
        if (11 == requestCode && 66 == resultCode) {
            // A null map means the config could not be read; init then fails with a message
            // instead of starting the update.
            Map<String, String> map = SdkConfigLoader.loadSdkConfig(activity);
            if (map != null)
                new PluginUpdater().startUpdate(activity,
                        new SavedParamsLoadCallback(activity, map));
            else if (initCallback != null)
                initCallback.onInitFail("配置读取失败");
        } else if (11 == requestCode && !isImpl && initCallback != null) {
            // Runs only when isImpl is false and a callback is stored; with isImpl true, a
            // request-11 result other than 66 goes to the plugin like any other result.
            initCallback.onInitFail("权限获取失败");
        } else {
            if (isImpl)
                PluginLoader.getInstance().getSdk()
                        .onActivityResult(activity, requestCode, resultCode, data);
        }

    }

    public static void onConfigurationChanged(final Activity activity, final Configuration newConfig) {
        if (isImpl)
            PluginLoader.getInstance().getSdk().onConfigurationChanged(activity, newConfig);
    }

    public static void onCreate(Activity activity) {
        if (isImpl)
            PluginLoader.getInstance().getSdk().onCreate(activity);
    }

    public static void onDestroy(Activity activity) {
        if (isImpl)
            PluginLoader.getInstance().getSdk().onDestroy(activity);
    }

    public static void onNewIntent(Activity activity, Intent intent) {
        if (isImpl)
            PluginLoader.getInstance().getSdk().onNewIntent(activity, intent);
    }

    public static void onPause(Activity activity) {
        if (isImpl)
            PluginLoader.getInstance().getSdk().onPause(activity);
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (isImpl) {
            PluginLoader.getInstance().getSdk().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        }
    }

    public static void onRestart(Activity activity) {
        if (isImpl)
            PluginLoader.getInstance().getSdk().onRestart(activity);
    }

    public static void onResume(Activity activity) {
        if (isImpl)
            PluginLoader.getInstance().getSdk().onResume(activity);
    }

    public static void onStart(Activity activity) {
        if (isImpl)
            PluginLoader.getInstance().getSdk().onStart(activity);
    }

    public static void onStop(Activity activity) {
        if (isImpl)
            PluginLoader.getInstance().getSdk().onStop(activity);
    }

    public static void pay(final Activity activity, final K9PayParams payParams, final K9PayCallback callback) {
        if (isImpl)
            PluginLoader.getInstance().getSdk().pay(activity, payParams, callback);
    }

    /**
     * ProxyAct passes itself here on create and null on destroy; like the other forwarding calls,
     * nothing reaches the plugin before isImpl is true.
     */
    public static void saveCurrentSdkAct(Activity activity) {
        if (isImpl)
            PluginLoader.getInstance().getSdk().saveCurrentSdkAct(activity);
    }

    public static void sdkDestroy() {
        if (isImpl)
            PluginLoader.getInstance().getSdk().sdkDestroy();
    }

    public static void showExitGameDlg(Activity activity, K9GameExitCallback callback) {
        if (isImpl) {
            PluginLoader.getInstance().getSdk().showExitGameDlg(activity, callback);
        }
    }

    public static void splashInit(Activity activity, String gameId, String gameKey, K9InitCallback callback) {
        Utils.initXutils(activity);
        // Skips the permission stub: the update starts at once, and SdkLoadCallback passes gameId,
        // gameKey and callback to the plugin's splashInit once it has loaded, or reports the
        // failure to callback.
        new PluginUpdater().startUpdate(activity,
                new SdkLoadCallback(activity, gameId, gameKey, callback));
    }
}
