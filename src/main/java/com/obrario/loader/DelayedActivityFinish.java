/*
 * Runnable posted by ApkInstallHelper that closes its activity with no exit animation.
 */
package com.obrario.loader;

class DelayedActivityFinish implements Runnable {
  final ApkInstallHelper helper;

  DelayedActivityFinish(ApkInstallHelper helper) {
    this.helper = helper;
  }

  @Override
  public void run() {
    helper.activity.finish();
    helper.activity.overridePendingTransition(0, 0);
  }
}
