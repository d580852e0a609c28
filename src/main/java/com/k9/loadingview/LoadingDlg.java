/*
 * Builds an untitled dialog in code that cannot be cancelled by the user. It holds a progress bar
 * and a message line that stays hidden until text is set. Subclasses reach the bar through the
 * protected field to change its style or progress.
 */
package com.k9.loadingview;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.k9.abstractsdk.util.DisplayUtil;

/**
 * 加载框：进度条和提示文字，代码构建
 */
public class LoadingDlg extends Dialog {
    protected ProgressBar progressBar;
    private TextView msgView;

    public LoadingDlg(Activity activity) {
        this(activity, false);
    }

    /**
     * The horizontal flag selects the bar style, not the layout direction. true stacks a 200 dp
     * horizontal bar above the text, while false puts a spinner to the left of it.
     */
    LoadingDlg(Activity activity, boolean horizontal) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The back key and outside taps do not dismiss it; the owner must call dismiss.
        setCancelable(false);
        int pad = DisplayUtil.dip2px(activity, 16);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(horizontal ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        layout.setPadding(pad, pad, pad, pad);
        layout.setBackgroundColor(Color.WHITE);
        progressBar = horizontal ? new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal)
                : new ProgressBar(activity);
        layout.addView(progressBar, new LinearLayout.LayoutParams(horizontal ? DisplayUtil.dip2px(activity, 200)
                : LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        msgView = new TextView(activity);
        msgView.setTextColor(Color.DKGRAY);
        // Left padding separates the text from the spinner in the row layout; in the stacked
        // layout it indents the text.
        msgView.setPadding(pad, 0, 0, 0);
        msgView.setVisibility(TextView.GONE);
        layout.addView(msgView);
        setContentView(layout);
    }

    public void setLoadingMsg(String msg) {
        msgView.setText(msg);
        // Null or empty text hides the view again, so the dialog shrinks back to the bar alone.
        msgView.setVisibility(TextUtils.isEmpty(msg) ? TextView.GONE : TextView.VISIBLE);
    }
}
