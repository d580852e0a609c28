/*
 * Horizontal progress dialog built on LoadingDlg and obtainable only through create. setStyle
 * picks a determinate or indeterminate bar, then setMaxProgress and setProgress drive it.
 */
package com.k9.loadingview;

import android.app.Activity;

/**
 * 下载进度框
 */
public class KProgressHUD extends LoadingDlg {

    private KProgressHUD(Activity activity) {
        super(activity, true);
    }

    public static KProgressHUD create(Activity activity) {
        return new KProgressHUD(activity);
    }

    public KProgressHUD setStyle(LoadingStyle style) {
        // LoadingStyle has a single value, so any non-null style makes the bar determinate and
        // only null leaves it indeterminate.
        progressBar.setIndeterminate(style != LoadingStyle.BAR_DETERMINATE);
        return this;
    }

    public void setMaxProgress(int max) {
        progressBar.setMax(max);
    }

    public void setProgress(int progress) {
        progressBar.setProgress(progress);
    }
}
