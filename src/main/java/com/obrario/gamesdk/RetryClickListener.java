/*
 * Retry button of the init error dialog: sets reTryFlag so that a later success launches the game
 * at once, then runs init again.
 */
package com.obrario.gamesdk;

import android.content.DialogInterface;

class RetryClickListener implements DialogInterface.OnClickListener {
    final SplashUI splashUI;

    RetryClickListener(SplashUI splashUI) {
        this.splashUI = splashUI;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        splashUI.reTryFlag = true;
        splashUI.startInit();
    }
}
