/*
 * Hands WebView download requests off to the system: the URL is wrapped in a view intent and
 * started from the context of the owning ReadyWebView.
 */
package com.k9.abstractsdk.util;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.DownloadListener;

/**
 * 主要功能:下载监听
 */
class DownloadStartListener implements DownloadListener {

    final ReadyWebView webView;

    DownloadStartListener(ReadyWebView webView) {
        this.webView = webView;
    }

        //浏览器内核被要求下载文件的时候
    @Override
    public void onDownloadStart(String url, String userAgent,
                                String contentDisposition, String mimetype, long contentLength) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(url));
            // Only the URL is used; if no activity can take the intent or the start fails, the
            // exception is logged under ReadyWebView.TAG and the download is dropped.
            webView.getContext().startActivity(intent);
        } catch (Exception e) {
            Log.e(ReadyWebView.TAG,"打开下载链接异常："+e);
            e.printStackTrace();
        }
    }
}
