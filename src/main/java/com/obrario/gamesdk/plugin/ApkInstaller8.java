/*
 * Installs a downloaded APK. On Android O or later with a target of O or later, the work goes
 * through StubOneActivity in install mode. Otherwise a view intent for the APK type is started
 * directly, with its URI from FileProvider7.
 */
package com.obrario.gamesdk.plugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

import java.io.File;

import org.xutils.x;

public class ApkInstaller8 {


    public static void checkIsAndroidO(Activity context, String filePath) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.O) {
            //通过中转Activity处理安装
            context.startActivity(new Intent(context, StubOneActivity.class)
                    .putExtra(StubOneActivity.KEY_TYPE, StubOneActivity.INSTALL)
                    .putExtra("installFileName", filePath)
                    .putExtra(StubOneActivity.KEY_ACTORI, context.getRequestedOrientation()));
            context.overridePendingTransition(0, 0);
        } else {
            ApkInstaller8.installApk(filePath);
        }
    }


    public static void installApk(String installFileName) {
        try {
            // Made readable by all users, not only the owner, so that an app opening a file URI
            // can read it; a failure here is only logged.
            new File(installFileName).setReadable(true, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        FileProvider7.setIntentDataAndType(x.app(), intent, "application/vnd.android.package-archive",
                new File(installFileName), true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        x.app().startActivity(intent);
    }
}
