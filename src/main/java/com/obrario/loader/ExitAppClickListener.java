/*
 * Dialog button handler that finishes the given activity, then ends the whole process with
 * System.exit(0).
 */
package com.obrario.loader;

import android.app.Activity;
import android.content.DialogInterface;

public class ExitAppClickListener implements DialogInterface.OnClickListener {
  private final Activity activity;

  public ExitAppClickListener(Activity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    activity.finish();
    System.exit(0);
  }
}
