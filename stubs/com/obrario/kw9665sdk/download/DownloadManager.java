package com.obrario.kw9665sdk.download;

import com.obrario.gamesdk.interf.IDownloadManager;

/**
 * Stand-in for the plugin's download manager; it runs no downloads and counts stop requests.
 */
public class DownloadManager implements IDownloadManager {
    private static DownloadManager instance;
    public int stopCount;

    public static DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    @Override
    public void stopAllDownload() {
        stopCount++;
    }
}
