/*
 * Launch screen that reads the config, asks for permissions through the stub, then inits the SDK
 * and opens the game activity. The stub's result starts both a 3 s timer and init. The game opens
 * once init has succeeded and either the timer has fired or a retry is running, coordinated
 * through reachThree, reTryFlag and initState. A failure shows a dialog whose retry button
 * restarts init.
 */
package com.obrario.gamesdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.obrario.gamesdk.plugin.StubOneActivity;
import com.obrario.loader.ExitAppClickListener;
import com.obrario.loader.SdkConfigLoader;

import java.util.Map;

public class SplashUI extends Activity {
    protected final static String TAG = SplashUI.class.getSimpleName();
    private Handler handler = new Handler(Looper.getMainLooper());

    boolean reTryFlag;
    boolean reachThree;
    /**
     * -1 while init is pending, 0 after failure, 1 after success. Example: a success at 1 s waits
     * for the 3 s runnable, while a success at 4 s launches at once because reachThree is already
     * true.
     */
    int initState = -1;

    Map<String, String> map;
    private Runnable startGameRunnable = new SplashDelayRunnable(this);

    final void initError(String errorMsg) {

        new AlertDialog.Builder(this, 0).setCancelable(false).setTitle("温馨提示")
                .setIcon(android.R.drawable.ic_menu_info_details)
                .setMessage(TextUtils.isEmpty(errorMsg) ? "sdk init error,请检查网络！"
                        : errorMsg)
                .setPositiveButton("重试", new RetryClickListener(this))
                .setNegativeButton("退出", new ExitAppClickListener(this)).show();

    }

    final void initSuccess() {
        handler.postDelayed(new LaunchGameRunnable(this), 100);
    }

    final void startInit() {
        // After a retry the game opens on success through reTryFlag; the 3 s runnable returns
        // early once reTryFlag is set and is never posted again.
        reachThree = false;
        initState = -1;
        KW9665Sdk.splashInit(this, map.get("gameId"),
                map.get("gameKey"), new SplashInitCallback(this));
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (11 == requestCode && 66 == resultCode) {
            handler.postDelayed(startGameRunnable, 3000);
            startInit();
        } else {
            //权限获取失败时直接退出
            finish();
            System.exit(0);
        }
    }

    @Override
    public void onBackPressed() {
        // Back is otherwise ignored, since super is never called.
        if (initState == 0)
            SdkConfigLoader.showErrorDialog(SplashUI.this, "初始化失败，请检查网络！");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A launch that only brought an existing task to the front closes at once instead of
        // running the permission and init flow again.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        map = SdkConfigLoader.loadSdkConfig(this);
        if (map == null)
            return;

        startActivityForResult(new Intent(this, StubOneActivity.class)
                        .putExtra(StubOneActivity.KEY_TYPE, StubOneActivity.PERMISSION)
                        .putExtra(StubOneActivity.KEY_ACTORI, getRequestedOrientation()),
                11);

    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(0, 0);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        super.startActivityForResult(intent, requestCode, options);
        overridePendingTransition(0, 0);
    }

}
