/*
 * Parses the server's version-check reply and either downloads an update or loads the local
 * plugin; a request error also falls back to the local plugin.
 */
package com.obrario.loader;

import com.google.gson.Gson;
import com.obrario.gamesdk.plugin.DebugLogUtil;
import com.obrario.gamesdk.plugin.PluginInfo;

import org.xutils.common.Callback;

class VersionCheckCallback implements Callback.CommonCallback<String> {
	final PluginUpdater owner;

	VersionCheckCallback(PluginUpdater owner) {
		this.owner=owner;
	}

	@Override
	public void onSuccess(String result) {
		DebugLogUtil.w(PluginUpdater.logTag,"对比版本请求结果："+result);
		PluginInfo pluginUpdate=new Gson().fromJson(result, PluginInfo.class);
		//code为1更新 更新类型2：强制更新
		if (1==pluginUpdate.getCode()){
			//取消加载窗
			if (owner.loadingDialog!=null&&owner.loadingDialog.isShowing()) {
				owner.loadingDialog.dismiss();
				owner.loadingDialog=null;
			}
			// Type 2 makes the update mandatory, so a failed download shows the retry dialog
			// instead of using the local plugin. The loading dialog is closed above because the
			// download shows its own progress bar.
			owner.mandatory=2==pluginUpdate.getType();

			//下载
			owner.downloadUrl=pluginUpdate.getUrl();

			owner.downloadPlugin();
		}else {
			//无需更新时，直接加载本地插件
			owner.preparePlugin();
		}
	}

	@Override
	public void onError(Throwable ex, boolean isOnCallback) {
		owner.preparePlugin();
	}

	@Override
	public void onCancelled(Callback.CancelledException cex) {

	}

	@Override
	public void onFinished() {

	}
}
