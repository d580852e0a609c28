/*
 * Countdown used only for its end: ticks do nothing, and onFinish removes the splash view at once
 * from the window manager it was added to.
 */
package com.obrario.loader;

import android.os.CountDownTimer;
import android.view.WindowManager;
import android.widget.RelativeLayout;

class SplashCountDownTimer extends CountDownTimer {
  private final WindowManager windowManager;
  private final RelativeLayout layout;

  SplashCountDownTimer(long millisInFuture, long countDownInterval, WindowManager windowManager,
      RelativeLayout relativeLayout) {
    super(millisInFuture, countDownInterval);
    this.windowManager = windowManager;
    this.layout = relativeLayout;
  }

  @Override
  public void onTick(long millisUntilFinished) {
  }

  @Override
  public void onFinish() {
    windowManager.removeViewImmediate(layout);
  }
}
