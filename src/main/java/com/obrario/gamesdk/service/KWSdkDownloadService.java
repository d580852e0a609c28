/*
 * Hands out plugin-provided download and game-update objects and keeps an Android service running
 * as their host. Each getter first starts the service if it is not already running. It then loads
 * its object by class name through PluginLoader and caches it in a static field for later calls.
 * When the service is destroyed, the cached manager stops all its downloads.
 */
package com.obrario.gamesdk.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.obrario.loader.PluginLoader;
import com.obrario.gamesdk.interf.IDownloadManager;
import com.obrario.gamesdk.interf.IGameUpdater;

import java.util.List;

import org.xutils.x;

public class KWSdkDownloadService extends Service {
    private static IDownloadManager downloadManager;
    private static IGameUpdater gameUpdater;

    public static IDownloadManager getDownloadManager() {
        startService();
        if (downloadManager == null) {
            // The manager comes from getSingleton and the updater from newInstanceOf. Both are
            // cached, so after the first call each getter returns the same object.
            downloadManager = (IDownloadManager) PluginLoader.getInstance().getSingleton(
                    "com.obrario.kw9665sdk.download.DownloadManager"
            );
        }
        return downloadManager;
    }

    public static IGameUpdater getGameUpdater() {
        startService();
        if (gameUpdater == null) {
            gameUpdater = (IGameUpdater) PluginLoader.getInstance().newInstanceOf(
                    "com.obrario.kw9665sdk.download.GameUpdater"
            );
        }
        return gameUpdater;
    }

    public static boolean isServiceRunning() {
        ActivityManager activityManager = (ActivityManager) x.app()
                .getSystemService(Context.ACTIVITY_SERVICE);

        // Integer.MAX_VALUE asks for every running service, and the loop matches this class by its
        // fully qualified name.
        List<ActivityManager.RunningServiceInfo> runningServices = activityManager.getRunningServices
                (Integer.MAX_VALUE);
        if (runningServices == null || runningServices.size() == 0) {
            return false;
        }

        for (ActivityManager.RunningServiceInfo serviceInfo : runningServices) {
            if (serviceInfo.service.getClassName().equals(KWSdkDownloadService.class
                    .getName())) {
                return true;
            }
        }

        return false;
    }

    private static void startService() {
        if (!isServiceRunning()) {
            Intent service = new Intent(x.app(), KWSdkDownloadService.class);
            try {
                // Any exception from starting the service is swallowed, so the getter still
                // returns its object even if the service did not start.
                x.app().startService(service);
            } catch (Exception e) {

            }
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound, so it runs only in started mode.
        return null;
    }

    @Override
    public void onDestroy() {
        // downloadManager stays cached after this, so a later getDownloadManager restarts the
        // service with the same instance.
        if (downloadManager != null) {
            downloadManager.stopAllDownload();
        }
        super.onDestroy();
    }
}
