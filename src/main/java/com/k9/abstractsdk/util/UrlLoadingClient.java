package com.k9.abstractsdk.util;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

class UrlLoadingClient extends WebViewClient {
    final ReadyWebView webView;


    UrlLoadingClient(ReadyWebView webView) {
        this.webView = webView;
    }



    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        //微信和支付宝s开头的需要特殊处理
        if (url.startsWith("weixin://") || url.startsWith("alipays://" )) {
            try{
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                webView.getContext().startActivity(intent);
            } catch (Exception e) {
                Toast.makeText(webView.getContext(),"未安装客户端", Toast.LENGTH_SHORT ).show();
            }
        }else
        {
            view.loadUrl(url);
        }
        // Returning true tells WebView the URL was handled here, which is why the else branch must
        // call loadUrl itself.
        return true;
    }

}
