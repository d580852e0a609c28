/*
 * Tests StubOneActivity's two modes, which the KEY_TYPE extra selects. In PERMISSION mode it
 * requests the SdkTestSupport permissions with code 111 and finishes with result 66 once they are
 * granted. In INSTALL mode it opens an APK through a FileProvider content URI, first routing
 * through the unknown-sources settings when the app may not request installs. The tests deliver
 * permission answers by calling onRequestPermissionsResult themselves and idle the main looper so
 * posted work finishes before the checks.
 */
package com.obrario.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;

import com.hostgame.GameActivity;
import com.obrario.gamesdk.SdkTestSupport;
import com.obrario.gamesdk.plugin.ApkInstaller8;
import com.obrario.gamesdk.plugin.StubOneActivity;
import com.obrario.gamesdk.plugin.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PermissionAndInstallTest extends SdkTestSupport {

    /**
     * Builds the stub in permission mode directly, as a host's startActivityForResult would, so
     * its onCreate issues the request.
     */
    private static StubOneActivity permissionStub() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StubOneActivity.class)
                .putExtra(StubOneActivity.KEY_TYPE, StubOneActivity.PERMISSION);
        return Robolectric.buildActivity(StubOneActivity.class, intent).setup().get();
    }

    /**
     * 200 ms of main looper time lets posted and briefly delayed main-thread work run before the
     * assertions.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    @Test
    public void allGrantedFinishesWith66() {
        StubOneActivity stub = permissionStub();
        assertEquals(111, shadowOf(stub).getLastRequestedPermission().requestCode);
        answerPermissions(stub, true);
        idle();
        assertTrue(stub.isFinishing());
        // 66 is the result LaunchTest's callers treat as permissions granted.
        assertEquals(66, shadowOf(stub).getResultCode());
    }

    @Test
    public void firstDenialAsksAgainAndSecondStorageDenialShowsTheStorageDialog() {
        StubOneActivity stub = permissionStub();
        ShadowActivity.PermissionsRequest first = shadowOf(stub).getLastRequestedPermission();
        answerPermissions(stub, false);
        // A new request object with the same code shows the first denial asks again instead of
        // showing a dialog.
        ShadowActivity.PermissionsRequest second = shadowOf(stub).getLastRequestedPermission();
        assertNotSame(first, second);
        assertEquals(111, second.requestCode);
        assertFalse(stub.isFinishing());

        // The second denial, with storage among the refused permissions, brings up the storage
        // dialog instead of a third request.
        answerPermissions(stub, false);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().contains("sd卡存储权限"));
        // storage is optional in this manifest: "关闭" goes on with 66
        assertEquals("关闭", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        // The negative button opens the app details settings for a result, and the dialog stays
        // usable, since its positive button is clicked afterwards.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        Intent settings = shadowOf(stub).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Closing goes on with 66 despite the denied storage permission.
        assertEquals(66, shadowOf(stub).getResultCode());
    }

    @Test
    public void apkInstallGoesThroughTheStubToAFileProviderUri() throws Exception {
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        Utils.initXutils(game);
        // A one-byte file is enough, because the test checks the intent built for it and not an
        // installable package.
        File apk = new File(game.getFilesDir(), "game.apk");
        try (FileOutputStream out = new FileOutputStream(apk)) {
            out.write(1);
        }
        // checkIsAndroidO does not install directly: it starts StubOneActivity in INSTALL mode
        // with the path.
        ApkInstaller8.checkIsAndroidO(game, apk.getAbsolutePath());
        Intent toStub = nextStarted(game, StubOneActivity.class);
        assertEquals(StubOneActivity.INSTALL, toStub.getIntExtra(StubOneActivity.KEY_TYPE, 0));

        Application app = RuntimeEnvironment.getApplication();
        // With installs allowed, the stub starts the view intent through the application as soon
        // as it is created, then finishes.
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        StubOneActivity stub = Robolectric.buildActivity(StubOneActivity.class, toStub).setup().get();
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        Uri uri = install.getData();
        assertEquals("content", uri.getScheme());
        // The URI comes from the provider with this authority, and the read-grant flag lets the
        // installer open the file behind it.
        assertEquals("com.obrario.gamesdk.android7.fileprovider", uri.getAuthority());
        assertTrue(uri.getPath().endsWith("/game.apk"));
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        idle();
        assertTrue(stub.isFinishing());

        // without the right, refused when asked: switched on in settings, whose back is a cancel
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(false);
        StubOneActivity toSettings = Robolectric.buildActivity(StubOneActivity.class, toStub).setup().get();
        // 6066 is the stub's request code for the install permission, separate from the 111 of the
        // permission mode.
        assertEquals(6066, shadowOf(toSettings).getLastRequestedPermission().requestCode);
        toSettings.onRequestPermissionsResult(6066, new String[] {Manifest.permission.REQUEST_INSTALL_PACKAGES},
                new int[] {PackageManager.PERMISSION_DENIED});
        Intent settings = shadowOf(toSettings).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.getAction());
        // The right is switched on before settings returns, and the stub checks it again on the
        // result, so even a RESULT_CANCELED return ends in the install intent.
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        shadowOf(toSettings).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertEquals(Intent.ACTION_VIEW, shadowOf(app).getNextStartedActivity().getAction());
    }
}
