/*
 * Shows a full-screen web page for payment, loaded from the "webPayUrl" intent extra, with a close
 * control in the top-right corner. Tapping that control goes through onBackPressed. Both the close
 * control and the back key therefore finish the activity and report a cancelled payment to the
 * payCallback held by K9Sdk. No success or failure is reported from here.
 */
package com.k9.abstractsdk;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;

import com.k9.abstractsdk.out.K9Sdk;
import com.k9.abstractsdk.util.DisplayUtil;
import com.k9.abstractsdk.util.ReadyWebView;
import com.k9.abstractsdk.util.XXView;

/**
 * 网页支付界面，关闭即取消支付
 */
public class HFShow extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature has to be requested before the content view is set, or Android
        // rejects the request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        FrameLayout layout = new FrameLayout(this);
        layout.setBackgroundColor(Color.WHITE);

        ReadyWebView webView = new ReadyWebView(this, null);
        layout.addView(webView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));

        XXView closeView = new XXView(this);
        // 40 dp in pixels for this screen, for example 80 px at density 2, giving a square touch
        // target.
        int size = DisplayUtil.dip2px(this, 40);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size, size);
        lp.gravity = Gravity.TOP | Gravity.RIGHT;
        closeView.setOnClickListener(this);
        layout.addView(closeView, lp);

        setContentView(layout);
        webView.loadUrl(getIntent().getStringExtra("webPayUrl"));
    }

    @Override
    public void onClick(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // finish is called before the cancel is reported, so the callback runs while the activity
        // is finishing but not yet destroyed.
        finish();
        K9Sdk.getInstance().payCallback.onPayCancel();
    }
}
