/*
 * Opens a fixed URL with an ACTION_VIEW intent, started from the SDK's activity, when a view is
 * clicked.
 */
package com.k9.core;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.k9.abstractsdk.out.K9Sdk;

class OpenUrlListener implements View.OnClickListener {
    private final String url;

    OpenUrlListener(String url) {
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        try {
            K9Sdk.getInstance().getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            // Any failure, such as no app handling the URL, is only printed, and the click has no
            // other effect.
            e.printStackTrace();
        }
    }
}
