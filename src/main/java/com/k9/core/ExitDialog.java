/*
 * Drives the game exit flow in two calls. The constructor may show a non-cancelable progress
 * dialog whose message is the given name plus a suffix. A later showExitConfirm closes that dialog
 * and shows a confirm dialog. Its two buttons go to CancelClickListener and ExitConfirmListener,
 * which share the same exit callback.
 */
package com.k9.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;

import com.k9.abstractsdk.out.K9GameExitCallback;

public class ExitDialog {
    private Handler handler = new Handler(Looper.getMainLooper());
	private String name;
	private ProgressDialog progressDialog;
	private Activity activity;

	public ExitDialog(Activity activity, final String name, final boolean showProgress) {
		this.activity = activity;
		this.name = name;
		showProgress(showProgress, activity, name + "中...");
	}
    
    private void showProgress(final Boolean showProgress, final Activity activity, final String msg) {
        if (showProgress) {
            progressDialog = new ProgressDialog(activity, 0);
            progressDialog.setTitle("进度提示");
            progressDialog.setMessage(msg);
            // This dialog is not cancelable. The exit confirmation dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }
    
    public void showExitConfirm(final Activity activity, final K9GameExitCallback exitCallback) {
        // progressDialog stays null when the constructor was told not to show progress, hence the
        // check.
        if (progressDialog != null) progressDialog.dismiss();
        // Theme 0 makes the builder use the context's default alert dialog theme.
        new AlertDialog.Builder(activity, 0)
            .setTitle("提示")
            .setIcon(android.R.drawable.ic_menu_info_details)
            .setMessage("大侠确定要退出游戏嘛！")
            .setPositiveButton("取消", new CancelClickListener(exitCallback))
            .setNegativeButton("确定", new ExitConfirmListener(exitCallback, activity))
            .show();    
    }
}
