/*
 * WebView subclass that wires in its own navigation client and download listener and applies a
 * fixed settings profile at construction. Page links go through UrlLoadingClient and downloads
 * through DownloadStartListener, and both hold a reference back to this view for its context.
 */
package com.k9.abstractsdk.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class ReadyWebView extends WebView {

    static final String TAG = ReadyWebView.class.getSimpleName();


    /**
     * Field initialisers run after the superclass constructor returns but before the rest of the
     * two-argument constructor, so both helpers exist when they are registered below.
     */
    private WebViewClient webViewClient = new UrlLoadingClient(this);

    private DownloadListener downloadListener = new DownloadStartListener(this);


    public ReadyWebView(Context context) {
        // The one-argument form routes through the two-argument one, so only views built in code
        // get the transparent background.
        this(context, null);
        setBackgroundColor(Color.TRANSPARENT);
    }

    public ReadyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.setWebViewClient(webViewClient);

        this.setDownloadListener(downloadListener);

        initWebViewSettings();
    }


    private void commonSet() {
        setOverScrollMode(OVER_SCROLL_NEVER);
        setHorizontalScrollBarEnabled(false);

        // Pages are always fetched from the network rather than the HTTP cache.
        getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
    }


    @SuppressLint({"SetJavaScriptEnabled", "NewApi"})
    private void initWebViewSettings() {
        commonSet();
        // 获取web页面的设置
        WebSettings webSetting = getSettings();

        // android5.0以上默认是不允许使用http混合加载
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From API 21 on, HTTP resources inside an HTTPS page are blocked.
            webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        // 支持 JavaScript 脚本语言
        webSetting.setJavaScriptEnabled(true);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        // 不允许页面访问本地文件
        webSetting.setAllowFileAccess(false);
        webSetting.setAllowFileAccessFromFileURLs(false);
        // 不使用内置缩放控件
        webSetting.setBuiltInZoomControls(false);

        // 重新布局
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setUseWideViewPort(true);

        webSetting.setAppCacheEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setDatabaseEnabled(true);
        // getDir with mode 0 creates or opens a private app directory, which is used as the
        // application cache path.
        webSetting.setAppCachePath(getContext().getDir("appcache", 0).getPath());
    }
}
