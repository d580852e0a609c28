package com.obrario.gamesdk;

/**
 * Runs at the 3 s mark and launches only if init has already succeeded. Otherwise, or after a
 * retry, SplashInitCallback launches.
 */
class SplashDelayRunnable implements Runnable {
    final SplashUI splashUI;

    SplashDelayRunnable(SplashUI splashUI) {
        this.splashUI = splashUI;
    }

    public void run() {
        splashUI.reachThree = true;

        if (splashUI.initState == 0 || -1 == splashUI.initState || splashUI.reTryFlag)
            return;

        if (1 == splashUI.initState)
            splashUI.initSuccess();
    }
}
