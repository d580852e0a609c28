/*
 * Copies each WebView load progress value, 0 to 100, into the owning dialog's horizontal progress
 * bar as the page loads.
 */
package com.k9.core;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ProgressChromeClient extends WebChromeClient {
    final WebProgressDialog dialog;

    ProgressChromeClient(WebProgressDialog webProgressDialog) {
        dialog = webProgressDialog;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        dialog.progressBar.setProgress(newProgress);
    }
}
