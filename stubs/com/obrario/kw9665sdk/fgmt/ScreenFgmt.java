package com.obrario.kw9665sdk.fgmt;

import android.widget.TextView;

import com.obrario.gamesdk.plugin.KWSdkFragment;
import com.obrario.kw9665sdk.R;

/**
 * Stand-in plugin screen: its layout is a resource of the plugin APK, and it shows its type.
 */
public class ScreenFgmt extends KWSdkFragment {
    int type;

    @Override
    public int getLayoutResId() {
        return R.layout.kw9665_screen;
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.kw9665_screen_title)).setText("界面 " + type);
    }

    @Override
    public void onBackPressed() {
        that.finish();
    }
}
