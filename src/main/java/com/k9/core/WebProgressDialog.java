/*
 * Shows a URL in a square dialog that cannot be cancelled: a thin progress bar sits above a web
 * view, with a text button laid over its top right. ProgressChromeClient feeds load progress into
 * progressBar. CloseClickListener handles the button and either exits the game or closes the
 * dialog and refreshes, as exitFlag selects. The constructor does all the setup, so the page
 * starts loading before show is called.
 */
package com.k9.core;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.k9.abstractsdk.util.DisplayUtil;
import com.k9.abstractsdk.util.ReadyWebView;

public class WebProgressDialog extends Dialog {
    ProgressBar progressBar;
    private ReadyWebView webView;
    /**
     * Field initializers run before the constructor body, so this client exists when buildLayout
     * attaches it. progressBar is assigned in buildLayout before loadUrl runs, so progress
     * callbacks find it set.
     */
    private WebChromeClient chromeClient = new ProgressChromeClient(this);
    private TextView actionText;

    public WebProgressDialog(Context context, boolean exitFlag, String url, Refreshable listener) {
        super(context);

        setupWindow(context, exitFlag, url, listener);
    }

    private View buildLayout(Context context) {
        LinearLayout parentLayout = new LinearLayout(context);
        parentLayout.setBackgroundColor(Color.WHITE);
        parentLayout.setOrientation(LinearLayout.VERTICAL);

        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // The 2 dp bar height also scales the overlay's padding and margins below.
        int progressH = DisplayUtil.dip2px(context, 2);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, progressH);
        progressBar.setLayoutParams(lp);
        parentLayout.addView(progressBar);

        FrameLayout webFrame = new FrameLayout(context);
        webFrame.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        webView = new ReadyWebView(context, null);
        webView.setWebChromeClient(chromeClient);
        FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(lp2);
        webFrame.addView(webView);

        actionText = new TextView(context);
        actionText.setBackgroundColor(Color.parseColor("#80000000"));
        actionText.setTextSize(16f);
        actionText.setTextColor(Color.WHITE);
        // If progressH is 6 px, px is 15, giving 30 px side padding, 15 px top and bottom padding,
        // and 15 px top and right margins. With integer division, a 5 px bar gives 12.
        int px = 5 * progressH / 2;
        actionText.setPadding(2 * px, px, 2 * px, px);
        FrameLayout.LayoutParams lp3 = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp3.setMargins(0, px, px, 0);
        lp3.gravity = Gravity.TOP | Gravity.RIGHT;
        actionText.setLayoutParams(lp3);
        webFrame.addView(actionText);

        parentLayout.addView(webFrame);
        return parentLayout;
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setupWindow(Context context, final boolean exitFlag, String url, final Refreshable callback) {
        // This must run before the content view is set, which Android requires for window
        // features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // With the back key and outside touches both ignored, the overlay text is the only way to
        // leave the dialog.
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);

        // init layout
        Window window = this.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setContentView(buildLayout(context));
        Point size = new Point();
        window.getWindowManager().getDefaultDisplay().getSize(size);
        WindowManager.LayoutParams lp = window.getAttributes();
        int pading = DisplayUtil.dip2px(context, 10.f);
        // Width and height both use the shorter screen side less 10 dp; a 1080 by 1920 screen with
        // 30 px padding gives 1050 by 1050.
        int lengthForWidth = (size.x <= size.y ? size.x : size.y) - pading;

        lp.width = lengthForWidth;
        lp.height = lengthForWidth;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);

        if (exitFlag) {
            actionText.setText("退出游戏");
        } else {
            actionText.setText("关   闭");
        }

        // exitFlag sets both the label above and what the click does.
        actionText.setOnClickListener(new CloseClickListener(this, exitFlag, callback));

        webView.loadUrl(url);
    }

}
