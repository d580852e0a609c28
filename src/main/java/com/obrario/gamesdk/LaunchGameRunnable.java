/*
 * Launches the game activity named by the gameActName entry of the splash screen's config map and
 * closes the splash; any failure, such as an unknown or null class name, shows an error dialog
 * instead.
 */
package com.obrario.gamesdk;

import android.content.Intent;

import com.obrario.loader.SdkConfigLoader;

class LaunchGameRunnable implements Runnable {
    final SplashUI splashUI;

    LaunchGameRunnable(SplashUI splashUI) {
        this.splashUI = splashUI;
    }

    @Override
    public void run() {
        try {
            Class<?> gameAct = Class.forName(splashUI.map.get("gameActName"));
            Intent intent = new Intent(splashUI, gameAct);
            splashUI.startActivity(intent);
            splashUI.finish();
        } catch (Exception e) {
            SdkConfigLoader.showErrorDialog(splashUI, "启动游戏Activity异常,请检查游戏act全类名配置是否正确！！！");
            e.printStackTrace();
        }
    }
}
