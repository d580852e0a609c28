/*
 * Helper activity that runs one operation chosen by the operateType extra. INSTALL builds an
 * ApkInstallHelper from the intent. Any other value, PERMISSION by default, builds a
 * PermissionHelper and calls checkFirstRun. The helper is kept as activityResultCallback and
 * receives this activity's result and permission callbacks. Callers that start it in permission
 * mode with request 11 treat result 66 as success.
 */
package com.obrario.gamesdk.plugin;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;

import com.obrario.loader.ApkInstallHelper;
import com.obrario.loader.PermissionHelper;

public class StubOneActivity extends Activity {
    public static final String KEY_TYPE = "operateType";
    public static final String KEY_ACTORI = "actOri";
    public static final int PERMISSION = 101;
    public static final int INSTALL = 202;
    /**
     * Null until onCreate picks a helper; the forwarding methods return early while it is null.
     */
    ActivityResultCallback activityResultCallback;

    private void installOperate(Intent intent) {
        activityResultCallback = new ApkInstallHelper(this,intent);
    }

    private void permissionOperate() {
        activityResultCallback = new PermissionHelper(this);
        ((PermissionHelper) activityResultCallback).checkFirstRun();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (activityResultCallback == null) {
            return;
        }
        activityResultCallback.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Empty, so back cannot close the stub while an operation is running.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (INSTALL == getIntent().getIntExtra(KEY_TYPE, PERMISSION)) {
            installOperate(getIntent());
        } else {
            permissionOperate();
        }
    }

    // FROM 6.0
    @Override
    @SuppressLint("Override")
    @TargetApi(23)
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        if (activityResultCallback == null) {
            return;
        }
        activityResultCallback.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();

        try {
            // Reapplied on each resume from the actOri extra, or sensor landscape when that extra
            // is missing; an exception here is only logged.
            setRequestedOrientation(getIntent().getIntExtra(KEY_ACTORI,
                    ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
            ));
        } catch (Exception e) {
            Log.w("systemApiError", "setRequestedOrientation：" + e);
        }

    }

}
