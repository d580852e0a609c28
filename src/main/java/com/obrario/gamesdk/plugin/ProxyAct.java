/*
 * Activity that hosts one plugin fragment, picked by the fgmtType extra and obtained from
 * PluginLoader. It resolves assets, resources and classes through the loader. The static
 * cacheFgmtType stops a second host of the type already open. The host registers itself with
 * KW9665Sdk.saveCurrentSdkAct on create and clears it on destroy. Result, back, permission and
 * focus events go to the fragment, and transitions are turned off.
 */
package com.obrario.gamesdk.plugin;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.obrario.gamesdk.KW9665Sdk;
import com.obrario.loader.PluginLoader;

public class ProxyAct extends FragmentActivity {
	public static final String KEY_FGMT_TYPE = "fgmtType";
	/**
	 * Null until onCreate picks a fragment and again after onDestroy; the forwarding methods fall
	 * back to the default behavior while it is null.
	 */
	KWSdkFragment currentFgmt;
	/**
	 * Static, so it is shared by all instances. It holds the type of the screen currently open and
	 * is reset to 0 when that screen's host is destroyed.
	 */
	public static int cacheFgmtType;

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(0, 0);
	}

	@Override
	public AssetManager getAssets() {
		// Loader-supplied assets, class loader and resources replace the host's own, so ids in the
		// plugin's layouts resolve through them.
		return PluginLoader.getInstance().getAssetManager();
	}

	@Override
	public ClassLoader getClassLoader() {
		return PluginLoader.getInstance().getClassLoader();
	}

	@Override
	public Resources getResources() {
		return PluginLoader.getInstance().getResources();
	}

    protected void helpDialogAct(){
        // Fullscreen by default; ProxyLightAct overrides this with a no-op.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (currentFgmt != null)
			currentFgmt.onActivityResult(requestCode, resultCode, data);
		else
			super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		if (currentFgmt != null)
			currentFgmt.onBackPressed();
		else
			super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setFinishOnTouchOutside(false);
		// Window feature and flags are set before super.onCreate and setContentView, since a
		// window feature cannot be requested once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		helpDialogAct();

		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		super.onCreate(savedInstanceState);
		FrameLayout fl = new FrameLayout(this);
		// The same id is the container in the replace call below.
		fl.setId(96659665);
		setContentView(fl, new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT));
		
		// A missing extra reads -1. cacheFgmtType starts at 0, so an intent with type 0 always
		// matches and closes at once.
		int fgmtType = getIntent().getIntExtra(KEY_FGMT_TYPE, -1);

		// 相同类型的界面已打开时直接关闭
		if (cacheFgmtType == fgmtType) {
			Log.w("test", "相同：" + cacheFgmtType);
			finish();
			return;
		}

		currentFgmt = PluginLoader.getInstance().getFragment(fgmtType);
		getSupportFragmentManager().beginTransaction()
				.replace(96659665, currentFgmt).commit();

		// Recorded only after the fragment is committed, so a duplicate host that closed above
		// never changes it.
		cacheFgmtType = fgmtType;
		KW9665Sdk.saveCurrentSdkAct(this);
	}

	@Override
	protected void onDestroy() {
		// Cleared before super so the plugin does not keep a reference to a destroyed activity. A
		// duplicate or a replaced host leaves the live one registered.
		if (currentFgmt != null && cacheFgmtType == getIntent().getIntExtra(KEY_FGMT_TYPE, -1)) {
			KW9665Sdk.saveCurrentSdkAct(null);
			cacheFgmtType = 0;
		}
		currentFgmt = null;
		super.onDestroy();
	}

	// FROM 6.0
	@Override
	@SuppressLint("Override")
	@TargetApi(23)
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		if (currentFgmt != null)
			currentFgmt.onRequestPermissionsResult(requestCode, permissions,
					grantResults);
		else 
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus){
		if (currentFgmt != null)
			currentFgmt.onWindowFocusChanged(hasFocus);
		else
			super.onWindowFocusChanged(hasFocus);
	}
	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		overridePendingTransition(0, 0);
	}
	@Override
	public void startActivityForResult(Intent intent, int requestCode,
			Bundle options) {
		super.startActivityForResult(intent, requestCode, options);
		overridePendingTransition(0, 0);
	}
}
