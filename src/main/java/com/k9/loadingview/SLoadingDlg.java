/*
 * Spinner loading dialog shown during network requests, using LoadingDlg's default layout.
 */
package com.k9.loadingview;

import android.app.Activity;

/**
 * 网络请求时的加载框
 */
public class SLoadingDlg extends LoadingDlg {

    public SLoadingDlg(Activity activity) {
        super(activity);
    }
}
