/*
 * Handles the storage dialog's settings button by opening the app details screen. Its return comes
 * back under request code 222.
 */
package com.obrario.loader;

import android.content.DialogInterface;

class OpenSettingsClickListener implements DialogInterface.OnClickListener {
  final PermissionHelper helper;

  OpenSettingsClickListener(PermissionHelper helper) {
    this.helper = helper;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    helper.openAppSettings();
  }
}
