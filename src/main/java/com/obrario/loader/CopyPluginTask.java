/*
 * Copies the plugin bundled in assets into the owner's plugin file on a background thread, then
 * asks the owner to load it on the main thread. doInBackground hands off to copyPlugin and
 * onPostExecute to onCopyFinished, so loading starts only after the copy attempt has ended.
 */
package com.obrario.loader;

import android.os.AsyncTask;
import android.util.Log;

import com.obrario.gamesdk.plugin.DebugLogUtil;

import java.io.InputStream;

class CopyPluginTask extends AsyncTask<String, Integer, Void> {

	final PluginUpdater owner;

	CopyPluginTask(PluginUpdater owner) {
		this.owner=owner;
	}

	protected Void copyPlugin(String... params) {
		InputStream inSdkLib;
		try {
			inSdkLib=owner.activity.getAssets().open("kw9665assets/sdklib.so");
			long startTime=System.currentTimeMillis();
			Md5FileUtil.copyStream(inSdkLib, owner.pluginFile);
			long endTime=System.currentTimeMillis();
			DebugLogUtil.w(PluginUpdater.logTag,"拷贝插件时间 : "+(endTime-startTime)+" ms");
		} catch (Exception e) {
			// A failed copy is only logged and loading still runs, so loadPlugin's signature check
			// decides the outcome.
			Log.e(PluginUpdater.logTag,"拷贝插件异常："+e);
			e.printStackTrace();
		}
		return null;
	}

	protected void onCopyFinished(Void aVoid) {
		owner.loadPlugin();
	}

	@Override
	protected Void doInBackground(String... params) {
		return copyPlugin(params);
	}

	@Override
	protected void onPostExecute(Void aVoid) {
		onCopyFinished(aVoid);
	}
}
