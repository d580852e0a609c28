package com.obrario.gamesdk.plugin;

import android.app.Activity;

import com.k9.loadingview.LoadingDlg;

public class Utils$DlgUtl {
    /**
     * The dialog is shown at once. The caller owns the returned dialog and has to dismiss it.
     */
    public static LoadingDlg showLoadingDlg(Activity activity, String tipStr) {
        LoadingDlg loadingDlg = new LoadingDlg(activity);
        loadingDlg.setLoadingMsg(tipStr);
        loadingDlg.show();
        return loadingDlg;
    }
}
