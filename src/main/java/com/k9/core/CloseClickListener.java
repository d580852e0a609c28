/*
 * Handles a click on a WebProgressDialog's overlay text: in exit mode it closes the dialog, tears
 * down the SDK, finishes the SDK's activity and ends the process; otherwise it closes the dialog
 * and asks the callback to refresh.
 */
package com.k9.core;

import android.view.View;

import com.k9.abstractsdk.out.K9Sdk;

class CloseClickListener implements View.OnClickListener {
    final WebProgressDialog dialog;
    private final boolean exitOnClick;
    private final Refreshable callback;

    CloseClickListener(WebProgressDialog dialog, boolean exitFlag, Refreshable callback) {
        this.dialog = dialog;
        this.exitOnClick = exitFlag;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        if (exitOnClick) {
            dialog.dismiss();
            K9Sdk.getInstance().sdkDestroy();
            K9Sdk.getInstance().getContext().finish();
            System.exit(0);
        } else {
            dialog.dismiss();
            callback.refresh();
        }
    }
}
