package com.obrario.gamesdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.hostgame.GameActivity;
import com.k9.loadingview.SLoadingDlg;
import com.obrario.gamesdk.plugin.StubOneActivity;
import com.stubserver.StubServers;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/**
 * Shared steps: the stand-in servers, a clean SDK state between tests, waiting for background
 * work, and the launch as Android and the host run it.
 */
public abstract class SdkTestSupport {
    public static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    @Before
    public void startServers() throws Exception {
        StubServers.start();
        StubServers.state().keySet().removeIf(k -> k.startsWith("update") || k.startsWith("notice")
                || k.equals("webPay") || k.equals("pluginFile"));
        StubServers.state().put("newestVersion", "1");
    }

    /** Singletons outlive a test in the sandbox: the next test's application starts afresh. */
    @After
    public void resetStatics() throws Exception {
        // requests still in flight would answer into the next test
        waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof SLoadingDlg && d.isShowing()));
        reset("com.k9.abstractsdk.out.K9Sdk", "instance", null);
        reset("com.sj.sdk.ObraRioSDK", "instance", null);
        reset("com.obrario.loader.PluginLoader", "instance", null);
        reset("com.obrario.kw9665sdk.out.KWSdk", "instance", null);
        reset("com.obrario.kw9665sdk.out.KWSdk", "paid", false);
        reset("com.ktgame.sj.platform.SJSDK", "instance", null);
        reset("com.obrario.gamesdk.KW9665Sdk", "isImpl", false);
        reset("com.obrario.gamesdk.KW9665Sdk", "initCallback", null);
        reset("com.k9.core.RequestParams2", "imei", null);
        reset("com.k9.abstractsdk.util.InnerStatistics", "instance", null);
        reset("com.obrario.gamesdk.plugin.ProxyAct", "cacheFgmtType", 0);
        reset("com.obrario.gamesdk.service.KWSdkDownloadService", "downloadManager", null);
    }

    private static void reset(String cls, String field, Object value) throws Exception {
        Field f = Class.forName(cls).getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }

    /** Runs the main looper and lets background threads work until the condition holds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** The system's answer to the permission request: all granted or all denied. */
    public static void answerPermissions(StubOneActivity stub, boolean grant) {
        int[] results = new int[PERMISSIONS.length];
        java.util.Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        stub.onRequestPermissionsResult(111, PERMISSIONS, results);
    }

    /** Starts the stub that the activity asked for, and grants what it asks. */
    public static StubOneActivity runPermissionStub(Activity caller) {
        ShadowActivity.IntentForResult asked = shadowOf(caller).getNextStartedActivityForResult();
        StubOneActivity stub = Robolectric.buildActivity(StubOneActivity.class, asked.intent).setup().get();
        answerPermissions(stub, true);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        shadowOf(caller).receiveResult(asked.intent, shadowOf(stub).getResultCode(), null);
        return stub;
    }

    /** The next activity started of that class, or null; others started before it are passed over. */
    public static Intent nextStarted(Activity from, Class<?> cls) {
        Intent intent;
        while ((intent = shadowOf(from).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && cls.getName().equals(intent.getComponent().getClassName())) return intent;
        }
        return null;
    }

    /** SplashUI through permissions, the plugin and the 3 s wait to the game activity. */
    public static GameActivity launchGame() throws Exception {
        SplashUI splash = Robolectric.buildActivity(SplashUI.class).setup().get();
        runPermissionStub(splash);
        waitFor(() -> splash.initState == 1);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(3200));
        Intent started = nextStarted(splash, GameActivity.class);
        assertTrue("game activity started", started != null);
        return Robolectric.buildActivity(GameActivity.class, started).setup().get();
    }
}
