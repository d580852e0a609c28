/*
 * Ends the game once the exit is confirmed: the game's callback releases its resources first, then
 * the activity finishes and System.exit(0) stops the process, so nothing after that call runs.
 */
package com.k9.core;

import android.app.Activity;
import android.content.DialogInterface;

import com.k9.abstractsdk.out.K9GameExitCallback;

class ExitConfirmListener implements DialogInterface.OnClickListener {
    private final K9GameExitCallback exitCallback;
    private final Activity activity;

    ExitConfirmListener(K9GameExitCallback exitCallback, Activity activity) {
        this.exitCallback = exitCallback;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    	exitCallback.onGameDestroyResource();
        activity.finish();
        System.exit(0);
    }
}
