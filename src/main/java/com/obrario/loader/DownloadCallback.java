/*
 * Receives the result of the download started by PluginUpdater.downloadPlugin. It moves the
 * owner's progress bar while bytes arrive and closes the bar when the transfer ends. It then loads
 * the downloaded file, falls back to the local plugin, or shows the retry dialog.
 */
package com.obrario.loader;

import com.obrario.gamesdk.plugin.DebugLogUtil;

import java.io.File;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;

/**
 *下载回调
 */
class DownloadCallback implements Callback.ProgressCallback<File> {
	final PluginUpdater owner;

	DownloadCallback(PluginUpdater owner) {

		this.owner=owner;
	}

	@Override
	public void onSuccess(File result) {
		DebugLogUtil.e(PluginUpdater.logTag,"下载插件成功："+result.getAbsolutePath());
		if (owner.progressHud!=null&&owner.progressHud.isShowing()) {
			owner.progressHud.dismiss();
			owner.progressHud=null;
		}
		// A file that fails the check is deleted, so preparePlugin finds no cached copy and copies
		// the bundled one from assets instead.
		boolean signatureVerifyPassed = owner.verifySignature(result.getAbsolutePath());
		if (signatureVerifyPassed){
			DebugLogUtil.i(PluginUpdater.logTag,"签名一致");
			owner.loadPlugin();
		}else {
			boolean deleted = result.delete();
			DebugLogUtil.i(PluginUpdater.logTag,"文件下载签名不一致 先删除:"+deleted);
			owner.preparePlugin();
		}
	}

	@Override
	public void onError(Throwable ex, boolean isOnCallback) {
		// Only non-HTTP failures remove the partial file with the .tmp suffix; HTTP errors leave
		// it in place.
		if (!(ex instanceof HttpException)){
			File tmpFile=new File(owner.pluginFile.getAbsolutePath()+".tmp");
			tmpFile.delete();
		}
		if (owner.progressHud!=null&&owner.progressHud.isShowing()) {
			owner.progressHud.dismiss();
			owner.progressHud=null;
		}
		// A mandatory update cannot be skipped, so the user only gets a retry; otherwise the local
		// plugin is used.
		if (owner.mandatory){
			owner.showDownloadError();
		}else {
			owner.preparePlugin();
		}
	}

	@Override
	public void onCancelled(Callback.CancelledException cex) {
		//下载取消

	}

	@Override
	public void onFinished() {
		//下载完成
	}

	@Override
	public void onWaiting() {
		//等待中
	}

	@Override
	public void onStarted() {
		//开始
	}

	@Override
	public void onLoading(long total, long current, boolean isDownloading) {
		if (isDownloading){
			// Converts bytes received into a percentage of the maximum of 100. For example, 300 of
			// 1200 bytes gives 25; multiplying before dividing keeps the long division from
			// truncating to 0.
			owner.progressHud.setProgress((int) (100*current/total));
		}
	}
}
