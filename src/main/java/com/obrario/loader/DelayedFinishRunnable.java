/*
 * Runnable posted by PermissionHelper.finishDelayed that sets result code 66, then closes the
 * activity without animation.
 */
package com.obrario.loader;

class DelayedFinishRunnable implements Runnable {
  final PermissionHelper helper;

  DelayedFinishRunnable(PermissionHelper helper) {
    this.helper = helper;
  }

  @Override
  public void run() {
    helper.activity.setResult(66);
    helper.activity.finish();
    helper.activity.overridePendingTransition(0, 0);
  }
}
