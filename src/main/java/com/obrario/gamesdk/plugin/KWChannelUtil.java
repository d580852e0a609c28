/*
 * Reads the channel from the APK's zip comment and keeps game id, key and channel in the static
 * channelMsg. Channel, version name and wxAppid are saved through Utils.SpUtl.
 */
package com.obrario.gamesdk.plugin;

import android.app.Activity;
import android.util.Log;

import java.util.zip.ZipFile;

/**
 * 渠道信息：打包工具把渠道号写在apk的zip注释中
 */
public class KWChannelUtil {
    /**
     * {游戏id, 游戏key, 渠道}
     */
    public static String[] channelMsg;

    /**
     * @return 仅在apk无法读取时返回false；无注释时渠道为空
     */
    public static boolean initDataOfZipComment(Activity activity, String gameId, String gameKey, String wxAppid) {
        String channel;
        String versionName;
        // try-with-resources closes the ZipFile on both paths. If opening the APK or reading the
        // package info fails, the method returns false and leaves channelMsg unchanged, null
        // before any successful call.
        try (ZipFile apk = new ZipFile(activity.getPackageCodePath())) {
            channel = apk.getComment();
            versionName = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (Exception e) {
            Log.e("KWChannelUtil", "读取apk渠道信息异常：" + e);
            return false;
        }
        // A missing comment becomes an empty channel and whitespace is trimmed, so a comment of "
        // 77 " is stored as "77".
        channel = channel == null ? "" : channel.trim();
        channelMsg = new String[]{gameId, gameKey, channel};
        Utils.SpUtl.saveChannelInfo(activity, channel, versionName, wxAppid);
        return true;
    }
}
