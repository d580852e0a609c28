/*
 * Tests the SDK's launch path from start to game. SplashUI asks for permissions through the stub
 * activity, leaves the plugin in the app's private kw9665_oriapk directory and, after its delay,
 * starts GameActivity, whose lifecycle calls K9Sdk forwards to the plugin's KWSdk. The tests
 * advance the main looper and background work explicitly through SdkTestSupport's launchGame,
 * runPermissionStub and waitFor. They read outcomes from static or public state such as
 * KW9665Sdk.isImpl, SplashUI.initState and KWSdk.lastCall, which resetStatics clears after every
 * test. StubServers answers the plugin version checks and counts downloads, so a test that wants
 * an update configures it before launching.
 */
package com.obrario.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.hostgame.GameActivity;
import com.k9.abstractsdk.out.K9InitCallback;
import com.k9.abstractsdk.out.K9Sdk;
import com.obrario.gamesdk.plugin.KWChannelUtil;
import com.obrario.gamesdk.plugin.ProxyAct;
import com.obrario.gamesdk.plugin.Utils;
import com.obrario.gamesdk.service.KWSdkDownloadService;
import com.obrario.kw9665sdk.R;
import com.obrario.kw9665sdk.download.DownloadManager;
import com.obrario.kw9665sdk.out.KWSdk;
import com.obrario.loader.Md5FileUtil;
import com.stubserver.StubServers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends SdkTestSupport {

    /**
     * The plugin file a launch leaves behind; tests compare its MD5 and version code to tell which
     * plugin ended up cached.
     */
    private static File cachedPlugin(Context context) {
        return new File(context.getDir("kw9665_oriapk", Context.MODE_PRIVATE), "kw9665plugin.apk");
    }

    @Test
    public void splashLaunchesTheGameAfterPluginInit() throws Exception {
        // launchGame returns only after initState reached 1 and 3.2 s of looper time passed, and
        // the GameActivity has run through setup, so onResume has already been forwarded.
        GameActivity game = launchGame();
        // isImpl is reset to false after every test, so true here can only come from this launch.
        assertTrue(KW9665Sdk.isImpl);
        assertTrue(cachedPlugin(game).exists());
        // the channel read from the APK's zip comment (none here) and the game's ids
        assertEquals("1001", KWChannelUtil.channelMsg[0]);
        assertEquals("", Utils.SpUtl.getChannelInfo(game));
        assertEquals("wx_stub_appid", Utils.SpUtl.getWxPayAppid(game));
        // the game's forwarded lifecycle reaches the plugin
        assertEquals("onResume", KWSdk.getInstance().lastCall);
    }

    @Test
    public void failedInitShowsRetryAndRetryLaunchesWithoutSecondWait() throws Exception {
        SplashUI splash = Robolectric.buildActivity(SplashUI.class).setup().get();
        runPermissionStub(splash);
        // Init has already finished before the failure is injected, so the retry below runs on a
        // splash whose first attempt still has its delayed launch pending.
        waitFor(() -> splash.initState == 1);
        // the loader's failure reaches SplashUI through the same callback
        new SplashInitCallback(splash).onInitFail("签名不匹配！！！");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("签名不匹配！！！", shadowOf(dialog).getMessage().toString());
        assertEquals("退出", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        // The positive button retries, and the wait for initState 1 again shows the retry
        // completed init.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> splash.initState == 1);
        // Only 150 ms pass, far short of the first attempt's 3 s delay, so the GameActivity found
        // next was started by the retry itself with no wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        assertNotNull(nextStarted(splash, GameActivity.class));
        assertFalse(splash.reachThree);
        // the first try's 3 s delay launches no second game activity
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3200));
        // nextStarted consumed the retry's start above, so null here means the pending delayed
        // launch from the first attempt started nothing more.
        assertNull(nextStarted(splash, GameActivity.class));
    }

    @Test
    public void initWithoutSplashRunsThroughTheGamesActivityResult() throws Exception {
        // Built directly with no splash, so the activity itself must issue the permission request
        // through startActivityForResult.
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        final String[] result = new String[1];
        K9Sdk.getInstance().noSplashActInit(game, new K9InitCallback() {
            @Override
            public void onInitSuccess() {
                result[0] = "success";
            }

            @Override
            public void onInitFail(String msg) {
                result[0] = msg;
            }
        });
        // The request can follow background work, so the loop idles until a for-result start is
        // queued before reading it.
        waitFor(() -> shadowOf(game).peekNextStartedActivityForResult() != null);
        Intent asked = shadowOf(game).getNextStartedActivityForResult().intent;
        // a stub that ends without 66 fails init
        shadowOf(game).receiveResult(asked, Activity.RESULT_CANCELED, null);
        assertEquals("权限获取失败", result[0]);
        result[0] = null;
        // The same request answered with 66, the code the permission stub finishes with when
        // everything is granted, lets init go on; success arrives later, hence the wait.
        shadowOf(game).receiveResult(asked, 66, null);
        waitFor(() -> result[0] != null);
        assertEquals("success", result[0]);
        // The no-splash path still ends in the plugin's splashInit.
        assertEquals("splashInit", KWSdk.getInstance().lastCall);
    }

    @Test
    public void newerPluginIsDownloadedAndLoaded() throws Exception {
        // The servers are told to offer this file as version 2, newer than the newestVersion 1
        // that startServers stores.
        File v2 = new File("target/plugin-v2.apk");
        StubServers.setNewestPlugin(v2, 2, 1);
        GameActivity game = launchGame();
        // Equal MD5s show the cached file now holds the downloaded bytes and not the bundled
        // plugin.
        assertEquals(Md5FileUtil.md5OfFile(v2), Md5FileUtil.md5OfFile(cachedPlugin(game)));
        assertTrue(KW9665Sdk.isImpl);
        assertEquals(2, game.getPackageManager().getPackageArchiveInfo(cachedPlugin(game).getPath(), 0).versionCode);
        // the next launch keeps the newer cached plugin and asks with its version
        String downloads = StubServers.state().get("pluginDownloads");
        // resetStatics clears the singletons as a fresh process would, but it leaves the cached
        // file and the server state untouched.
        resetStatics();
        launchGame();
        // An unchanged download count shows the second launch did not fetch the plugin again.
        assertEquals(downloads, StubServers.state().get("pluginDownloads"));
        assertEquals(Md5FileUtil.md5OfFile(v2), Md5FileUtil.md5OfFile(cachedPlugin(game)));
    }

    @Test
    public void mandatoryUpdateWhoseDownloadFailsShowsRetry() throws Exception {
        // The advertised file does not exist, so downloading this update fails.
        StubServers.setNewestPlugin(new File("target/no-such-plugin.apk"), 2, 2);
        SplashUI splash = Robolectric.buildActivity(SplashUI.class).setup().get();
        runPermissionStub(splash);
        // The wait matches the dialog by its message, so a different dialog shown earlier does not
        // end it.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "资源加载失败".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        // The splash ends in initState -1 rather than 1, so no game launch follows.
        assertEquals(-1, splash.initState);
        // No partial .tmp file is left beside the cached plugin after the failed download.
        assertFalse(new File(cachedPlugin(splash).getPath() + ".tmp").exists());
    }

    @Test
    public void proxyActShowsThePluginScreenAndClosesASecondOfTheSameType() throws Exception {
        GameActivity game = launchGame();
        // KEY_FGMT_TYPE selects the plugin screen, and type 3 gives the title checked below.
        Intent intent = new Intent(game, ProxyAct.class).putExtra(ProxyAct.KEY_FGMT_TYPE, 3);
        ActivityController<ProxyAct> first = Robolectric.buildActivity(ProxyAct.class, intent).setup();
        ProxyAct act = first.get();
        TextView title = act.findViewById(R.id.kw9665_screen_title);
        assertEquals("界面 3", title.getText().toString());
        // Creating the screen registers it as the plugin's current activity.
        assertEquals(act, KWSdk.getInstance().currentSdkAct);

        // A second host with the same type finishes itself at once while the first keeps running.
        ActivityController<ProxyAct> second = Robolectric.buildActivity(ProxyAct.class, intent).setup();
        assertTrue(second.get().isFinishing());
        assertFalse(act.isFinishing());
        // the duplicate's end, and the end of a host that another screen replaced, keep the live one
        second.destroy();
        assertEquals(act, KWSdk.getInstance().currentSdkAct);
        // A type 4 screen takes over currentSdkAct and cacheFgmtType; destroying the first host
        // afterwards must change neither.
        ProxyAct next = Robolectric.buildActivity(ProxyAct.class, new Intent(intent).putExtra(ProxyAct.KEY_FGMT_TYPE, 4)).setup().get();
        first.destroy();
        assertEquals(next, KWSdk.getInstance().currentSdkAct);
        assertEquals(4, ProxyAct.cacheFgmtType);
    }

    @Test
    public void downloadServiceHandsOutThePluginsManagerAndStopsItOnDestroy() throws Exception {
        launchGame();
        // Once launch has loaded the plugin, the service's static manager is the plugin's
        // DownloadManager, and stopCount counts its stop calls.
        DownloadManager manager = (DownloadManager) KWSdkDownloadService.getDownloadManager();
        assertNotNull(KWSdkDownloadService.getGameUpdater());
        int before = manager.stopCount;
        // Creating and destroying a separate service instance stops the shared manager exactly
        // once.
        Robolectric.buildService(KWSdkDownloadService.class).create().destroy();
        assertEquals(before + 1, manager.stopCount);
    }

    @Test
    public void lifecycleCallsReachThePluginThroughK9Sdk() throws Exception {
        GameActivity game = launchGame();
        K9Sdk sdk = K9Sdk.getInstance();
        KWSdk plugin = KWSdk.getInstance();
        // The plugin records each forwarded method's name in lastCall, and the check after every
        // call shows each method reaches it.
        sdk.onStart(game);
        assertEquals("onStart", plugin.lastCall);
        sdk.onRestart(game);
        assertEquals("onRestart", plugin.lastCall);
        sdk.onPause(game);
        assertEquals("onPause", plugin.lastCall);
        sdk.onStop(game);
        assertEquals("onStop", plugin.lastCall);
        sdk.onNewIntent(game, new Intent());
        assertEquals("onNewIntent", plugin.lastCall);
        sdk.onConfigurationChanged(game, game.getResources().getConfiguration());
        assertEquals("onConfigurationChanged", plugin.lastCall);
        sdk.onRequestPermissionsResult(game, 1, new String[0], new int[0]);
        assertEquals("onRequestPermissionsResult", plugin.lastCall);
        sdk.onActivityResult(game, 5, 0, null);
        assertEquals("onActivityResult", plugin.lastCall);
        sdk.onDestroy(game);
        assertEquals("onDestroy", plugin.lastCall);
        // sdkDestroy is forwarded as well, not only the activity callbacks.
        sdk.sdkDestroy();
        assertEquals("sdkDestroy", plugin.lastCall);
    }
}
