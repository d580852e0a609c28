/*
 * Lets a caller stop every download the plugin has running with a single call.
 */
package com.obrario.gamesdk.interf;

/**
 * 插件的下载管理器
 */
public interface IDownloadManager {
    void stopAllDownload();
}
