/*
 * Drives an APK install whose file name comes from the intent extra "installFileName". The
 * constructor installs at once when the app may already request package installs; otherwise it
 * asks for that permission at runtime. A denied request opens the system unknown-sources settings
 * screen, and the return from there retries the install if it is now allowed. The host activity
 * must forward its result callbacks here, and each path that ends the flow finishes the activity
 * after a short delay through DelayedActivityFinish.
 */
package com.obrario.loader;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;

import com.obrario.gamesdk.plugin.ActivityResultCallback;
import com.obrario.gamesdk.plugin.ApkInstaller8;

import java.lang.reflect.Method;

public class ApkInstallHelper implements ActivityResultCallback {

  Activity activity;
  private String installFileName;

  public ApkInstallHelper(Activity activity, Intent it) {
    this.activity = activity;

    installFileName = it.getStringExtra("installFileName");

    try {
      PackageManager pm = activity.getPackageManager();
      // Reflective lookup and call: if the method is absent or throws, the catch below finishes
      // the activity without installing.
      Method m = PackageManager.class.getMethod("canRequestPackageInstalls");
      boolean allowed = (boolean) m.invoke(pm);
      if (allowed) {
        ApkInstaller8.installApk(installFileName);
        finishLater();
      } else {
        Method requestPermissions = Activity.class.getMethod("requestPermissions", String[].class,
            int.class);
        // Request code 6066 is matched in onRequestPermissionsResult, and the activity stays open
        // until that callback arrives.
        requestPermissions.invoke(activity,
            new String[] { Manifest.permission.REQUEST_INSTALL_PACKAGES }, 6066);
      }
    } catch (Exception e) {
      finishLater();
    }
  }

  private void openUnknownSourcesSettings() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      // Request code 2022 is matched in onActivityResult. Below Android O nothing is launched
      // here.
      activity.startActivityForResult(new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
          Uri.parse("package:" + activity.getPackageName())), 2022);
      activity.overridePendingTransition(0, 0);
    }
  }

  private void finishLater() {
    new Handler().postDelayed(new DelayedActivityFinish(this), 100);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Any return from settings finishes the activity. Settings answers back with a cancel, so the
    // install runs when the permission is now granted.
    if (2022 == requestCode && activity.getPackageManager().canRequestPackageInstalls()) {
      ApkInstaller8.installApk(installFileName);
    }
    finishLater();
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions,
      int[] grantResults) {
    if (6066 == requestCode) {
      // Only the first grant result is read, because this request code carries the single install
      // permission.
      if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        ApkInstaller8.installApk(installFileName);
        finishLater();
      } else {
        openUnknownSourcesSettings();
      }
    }
  }
}
