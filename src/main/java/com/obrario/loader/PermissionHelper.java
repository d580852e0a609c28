/*
 * Runs the runtime permission flow for phone state and external storage on behalf of a host
 * activity, which must forward its result callbacks here. checkFirstRun may show a one-time
 * notice, then checkPermissions requests whatever is missing. A first denial triggers one repeat
 * request, and a later denial of storage write shows a dialog that leads to app settings. The flow
 * ends in finishDelayed (result 66) or finishWithOk (RESULT_OK), the latter where storage is
 * mandatory yet still not granted. The mandatory flag comes from manifest meta-data, and
 * retryCount carries state between requests.
 */
package com.obrario.loader;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.v4.content.PermissionChecker;
import android.util.Log;

import com.obrario.gamesdk.plugin.ActivityResultCallback;
import com.obrario.gamesdk.plugin.Utils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class PermissionHelper implements ActivityResultCallback {
  private static final String[] PERMISSIONS
        = new String[] {
              Manifest.permission.READ_PHONE_STATE,
              Manifest.permission.WRITE_EXTERNAL_STORAGE,
              Manifest.permission.READ_EXTERNAL_STORAGE
          };

  /**
   * Counts repeat requests: onRequestPermissionsResult asks again only while this is 0, so there
   * is at most one retry.
   */
  private int retryCount;
  private int targetSdk;
  boolean sdPermissionMust;
  Activity activity;

  public PermissionHelper(Activity activity) {
    this.activity = activity;

    targetSdk = activity.getApplicationInfo().targetSdkVersion;

    try {
      ApplicationInfo appInfo = activity.getPackageManager()
          .getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
      // With no meta-data in the manifest, metaData is null, the call throws, and the catch falls
      // back to false.
      sdPermissionMust = appInfo.metaData.getBoolean("OBRARIO_SD_PERMISSION_MUST", false);
    } catch (Exception e) {
      sdPermissionMust = false;
    }
  }

  private List<String> getNotGranted(String[] permissions) {
    List<String> denied = new ArrayList<>();
    for (String permission : permissions) {
      if (!isPermissionGranted(permission)) {
        denied.add(permission);
      }
    }
    return denied;
  }

  // false only when the storage write permission was among the denied ones
  private boolean isStorageNotDenied(String[] permissions, int[] grantResults) {
    // Null or empty results, as from a cancelled request, count as storage not denied.
    if (grantResults == null || grantResults.length <= 0) return true;
    for (int i = 0; i < grantResults.length; i++) {
      // permissions[i] pairs with grantResults[i], so both arrays must be the parallel ones the
      // platform delivers.
      if (grantResults[i] != PackageManager.PERMISSION_GRANTED
          && Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissions[i])) return false;
    }
    return true;
  }

  final void finishDelayed() {
    new Handler().postDelayed(new DelayedFinishRunnable(this), 100);
  }

  final void finishWithOk() {
    activity.setResult(Activity.RESULT_OK);
    activity.finish();
    activity.overridePendingTransition(0, 0);
  }

  final void openAppSettings() {
    Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
    intent.setData(Uri.parse("package:" + activity.getPackageName()));
    activity.startActivityForResult(intent, 222);
    activity.overridePendingTransition(0, 0);
  }

  public void checkPermissions() {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
      // Before Android M permissions are granted at install time, so there is nothing to ask.
      finishDelayed();
      return;
    }

    List<String> permissionList = getNotGranted(PERMISSIONS);
    if (permissionList != null && permissionList.size() > 0) {
      requestPermissions(permissionList);
    } else {
      finishDelayed();
    }
  }

  protected void requestPermissions(List<String> permissionList) {
    try {
      // Request code 111 is answered in onRequestPermissionsResult. A lower target SDK makes no
      // runtime request, and only the storage state is checked.
      if (targetSdk >= Build.VERSION_CODES.M) {
        Method requestPermissions = Activity.class.getMethod("requestPermissions", String[].class,
            int.class);
        requestPermissions.invoke(activity,
            permissionList.toArray(new String[permissionList.size()]), 111);
      } else if (isPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
        // targetSdk 22 以下时，只要有存储权限就可以了
        finishDelayed();
      } else {
        showStorageDialog();
      }
    } catch (Exception e) {
      Log.e("kwzhpermis", "requestNeedPermissions:" + e);
      // Reflection failures are logged and treated as completion, so the flow still finishes.
      finishDelayed();
    }
  }

  protected boolean isPermissionGranted(String permission) {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
      return true;
    }

    if (targetSdk >= Build.VERSION_CODES.M) {
      try {
        // applicationInfo.targetSdkVersion >= android.os.Build.VERSION_CODES.M
        Method checkSelfPermission = Activity.class.getMethod("checkSelfPermission", String.class);
        Method shouldShowRequestPermissionRationale =
            Activity.class.getMethod("shouldShowRequestPermissionRationale", String.class);
        int permissionState = (int) checkSelfPermission.invoke(activity, permission);
        // Counts as granted only if the check passes and no rationale is pending. Granted plus
        // rationale true returns false, so the permission is requested again.
        return permissionState == PackageManager.PERMISSION_GRANTED && !(boolean) shouldShowRequestPermissionRationale.invoke(activity, permission);
      } catch (Exception e) {
        Log.e("kwzhpermis", "异常：" + e);
        // On a reflection error the permission is assumed granted.
        return true;
      }
    } else {
      // 虽然VERSION.SDK_INT >= Build.VERSION_CODES.M，但被降级到targetSdk 22
      int permissionCheck = PermissionChecker.checkSelfPermission(activity, permission);
      return permissionCheck == PackageManager.PERMISSION_GRANTED;
    }
  }

  protected boolean anyDenied(int[] grantResults) {
    // Null or empty results count as no denial, so a cancelled request finishes as if all were
    // granted.
    if (grantResults == null || grantResults.length <= 0) return false;
    for (int g : grantResults) {
      if (PackageManager.PERMISSION_GRANTED != g) {
        return true;
      }
    }
    return false;
  }

  public void checkFirstRun() {
    // Old platforms or old targets show no notice, and control falls through to checkPermissions.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || targetSdk < Build.VERSION_CODES.M) {
    } else {
      boolean perJudgeFirst = Utils.SpUtl.getBoolean(activity, "perJugdeFirst", false);

      // The notice appears only when storage is mandatory and the flag is unset. Its button stores
      // the flag and calls checkPermissions itself, so this path returns early.
      if (sdPermissionMust && !perJudgeFirst) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("温馨提示")
            .setIcon(android.R.drawable.ic_menu_info_details)
            .setMessage("\n为了您更好的游戏体验和账户安全，\n   " + "\n接下来将会申请一些必备权限！\n")
            .setPositiveButton("知道了", new FirstRunClickListener(this))
            .setCancelable(false)
            .show();

        return;
      }
    }

    checkPermissions();
  }

  public void showStorageDialog() {
    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
    builder.setTitle("温馨提示")
        .setIcon(android.R.drawable.ic_menu_info_details)
        .setMessage("缺少'sd卡存储权限'，游戏将无法正常运行，请点击设置前往打开！\n  \n'设置'-->'权限'-->'存储'允许！！！")
        .setNegativeButton("设置", new OpenSettingsClickListener(this))
        .setPositiveButton(sdPermissionMust ? "退出" : "关闭", new ExitOrRetryClickListener(this))
        .setCancelable(false)
        .show();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (222 == requestCode) {
      // On return from app settings, storage that is now granted or not mandatory gives result 66.
      // Otherwise the flow ends with RESULT_OK.
      if (isPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE) || !sdPermissionMust) {
        finishDelayed();
      } else {
        finishWithOk();
      }
    }
  }

  @Override
  public void onRequestPermissionsResult(int permsRequestCode, String[] permissions,
      int[] grantResults) {
    if (permsRequestCode == 111) {
      if (!anyDenied(grantResults)) {
        finishDelayed();
      } else if (retryCount != 0) {
        if (!isStorageNotDenied(permissions, grantResults)) {
          showStorageDialog();
        } else {
          finishDelayed();
        }
      } else {
        // first denial: ask once more
        ++retryCount;
        checkPermissions();
      }
    }
  }
}
