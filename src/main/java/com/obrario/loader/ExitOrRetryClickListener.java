/*
 * Handles the storage dialog's positive button: if storage is mandatory it finishes at once with
 * RESULT_OK, otherwise through the delayed result-66 finish.
 */
package com.obrario.loader;

import android.content.DialogInterface;

class ExitOrRetryClickListener implements DialogInterface.OnClickListener {
  final PermissionHelper helper;

  ExitOrRetryClickListener(PermissionHelper helper) {
    this.helper = helper;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    if (helper.sdPermissionMust) {
      helper.finishWithOk();// 退出
    } else {
      helper.finishDelayed();
    }
  }
}
