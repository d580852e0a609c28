/*
 * Reports a dialog button click to the game's exit callback as a cancelled exit; the alert dialog
 * closes itself after the click.
 */
package com.k9.core;

import android.content.DialogInterface;

import com.k9.abstractsdk.out.K9GameExitCallback;

class CancelClickListener implements DialogInterface.OnClickListener {
    private final K9GameExitCallback exitCallback;

    CancelClickListener(K9GameExitCallback exitCallback) {
        this.exitCallback = exitCallback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        exitCallback.cancelExit();
    }
}
