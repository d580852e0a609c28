/*
 * Handles the update dialog's positive button. Type 1 goes on to the notice web dialog, or
 * refreshes when there is no notice. Type 2 destroys the SDK, finishes the activity and ends the
 * process. Any other type does nothing beyond the dialog closing.
 */
package com.k9.core;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.k9.abstractsdk.out.K9Sdk;

class UpdateDialogListener implements DialogInterface.OnClickListener {
    final UpdateChecker checker;
    private final int updateType;
    private final int noticeType;
    private final String noticeUrl;

    UpdateDialogListener(UpdateChecker checker, int updateType, int noticeType, String noticeUrl) {
        this.checker = checker;
        this.updateType = updateType;
        this.noticeType = noticeType;
        this.noticeUrl = noticeUrl;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (1 == updateType) {
            if (0 != noticeType && !TextUtils.isEmpty(noticeUrl)) {
                // checker.listener is read at click time, so the notice dialog gets the same
                // Refreshable that the checker holds.
                new WebProgressDialog(K9Sdk.getInstance().getContext(), (2 == noticeType), noticeUrl, checker.listener).show();
            } else if (checker.listener != null) {
                checker.listener.refresh();
            }
        } else if (2 == updateType) {
            K9Sdk.getInstance().sdkDestroy();
            K9Sdk.getInstance().getContext().finish();
            System.exit(0);
        }
    }
}
