/*
 * Handles the first-run notice button by storing the perJugdeFirst flag, which checkFirstRun reads
 * to skip the notice later, then starts the permission check.
 */
package com.obrario.loader;

import android.content.DialogInterface;

import com.obrario.gamesdk.plugin.Utils;

class FirstRunClickListener implements DialogInterface.OnClickListener {
  final PermissionHelper helper;

  FirstRunClickListener(PermissionHelper helper) {
    this.helper = helper;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    Utils.SpUtl.put(helper.activity, "perJugdeFirst", true);
    helper.checkPermissions();
  }
}
