/*
 * Records the init outcome in SplashUI.initState, 0 for failure with the error dialog shown and 1
 * for success, and launches on success only if the 3 s mark has passed or a retry is running.
 */
package com.obrario.gamesdk;

import com.k9.abstractsdk.out.K9InitCallback;

class SplashInitCallback implements K9InitCallback {
    final SplashUI splashUI;

    SplashInitCallback(SplashUI splashUI) {
        this.splashUI = splashUI;
    }
    @Override
    public void onInitFail(String msg) {
        splashUI.initState = 0;
        splashUI.initError(msg);
    }

    @Override
    public void onInitSuccess() {
        splashUI.initState = 1;
        if (splashUI.reachThree || splashUI.reTryFlag)
            splashUI.initSuccess();
    }
}
