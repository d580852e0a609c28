/*
 * Decides which plugin APK to use and loads it. startUpdate reads the bundled config and the hash
 * of the bundled plugin and drops a cached copy that differs from the bundle without being newer.
 * It then posts the version to the update server, and VersionCheckCallback calls either
 * downloadPlugin or preparePlugin. A successful download and preparePlugin both end in loadPlugin,
 * which checks the signature, builds PluginLoader and reports to the UpdateListener. The callback
 * classes read and write the package-private fields, so startUpdate must set activity and
 * pluginFile before any of them run.
 */
package com.obrario.loader;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;
import android.util.Log;

import com.k9.abstractsdk.util.StringDealUtils;
import com.k9.loadingview.KProgressHUD;
import com.k9.loadingview.LoadingDlg;
import com.k9.loadingview.LoadingStyle;
import com.obrario.gamesdk.plugin.DebugLogUtil;
import com.obrario.gamesdk.plugin.KWChannelUtil;
import com.obrario.gamesdk.plugin.Utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.Properties;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 *检测升级
 */
public class PluginUpdater {

	final static String logTag = PluginUpdater.class.getSimpleName();

	/**
	 * Both callbacks are created with this instance and hold this updater, changing its fields
	 * directly.
	 */
	private Callback.ProgressCallback<File> downloadCallback=new DownloadCallback(this);

	private Callback.CommonCallback<String> versionCallback=new VersionCheckCallback(this);

	Activity activity;

	/**
	 * 是否强制更新
	 */
	boolean mandatory;

	/**
	 * 升级进度提示
	 */
	KProgressHUD progressHud;

	/**
	 * 插件文件
	 */
	File pluginFile;

	/**
	 * 下载地址
	 */
	String downloadUrl;

	private UpdateListener listener;
	/**
	 * Starts as defVer from sdk.ini and is raised to the cached APK's versionCode when that is
	 * higher; it is the version sent to the server and signed.
	 */
	private int pluginVersion;
	/**
	 * True when the run property of sdk.ini contains "bug"; it turns off signature verification.
	 */
	private boolean debugBuild;
	LoadingDlg loadingDialog;

	/**
	 * Returns -1 when the archive cannot be parsed. startUpdate treats that as not newer than the
	 * configured version, so the cache then goes through the MD5 comparison.
	 */
	private int readVersionCode(String path) {
		int versionCode = -1;
		try {
			PackageManager pm = activity.getPackageManager();
			PackageInfo pkg = pm.getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES);
			versionCode = pkg.versionCode;
		} catch (Exception e) {
			Log.e(logTag,"parse apk fail:"+e);
			e.printStackTrace();
		}
		return versionCode;
	}

	/**
	 * Both outcome handlers close and drop the loading dialog before notifying the listener.
	 */
	private void onLoadSuccess() {
		if (loadingDialog!=null&&loadingDialog.isShowing()){
			loadingDialog.dismiss();
			loadingDialog=null;
		}
		if (listener!=null){
			listener.onPluginLoaded();
		}
	}

	private void onLoadFailed(String msg) {
		if (loadingDialog!=null&&loadingDialog.isShowing()){
			loadingDialog.dismiss();
			loadingDialog=null;
		}
		if (listener!=null){
			listener.onPluginLoadFailed(msg);
		}
	}

	/**
	 * 加载插件
	 */
	final void loadPlugin() {
		// The check repeats here because a copy from assets or an existing cached file reaches
		// this method without having been checked.
		boolean signatureMatched=verifySignature(pluginFile.getAbsolutePath());
		if (!signatureMatched){
			onLoadFailed("签名不匹配！！！");
		}else if (PluginLoader.getInstance().initPluginLoader(activity, pluginFile.getAbsolutePath())) {
			onLoadSuccess();
		}else {
			onLoadFailed("插件加载异常！！！");
		}

	}


	/**
	 * 验证签名信息
	 *
	 * @param  pluginPath    插件路径
	 * @return 是否一致
	 *
	 */
	final boolean verifySignature(String pluginPath) {
		boolean result=false;
		// With debugBuild any path passes without the file being read.
		if (debugBuild){//测试包跳过验证
			result=true;
		}else {
			try {
				PackageManager pm = activity.getPackageManager();
				// Each signing certificate is hashed with MD5 and compared as lowercase hex to one
				// expected value, and a single match is enough. If the archive cannot be parsed,
				// the resulting exception is caught and the result stays false.
				PackageInfo pkg = pm.getPackageArchiveInfo(pluginPath, PackageManager.GET_SIGNATURES);
				Signature[] signatures = pkg.signatures;
				for (Signature signature : signatures) {
					byte[] certByteArray = signature.toByteArray();
					byte[] certMd5 = Md5FileUtil.md5Safe(certByteArray);
					String certMd5Hex = StringDealUtils.toHexString(certMd5).toLowerCase(Locale.CHINA);
					DebugLogUtil.w(logTag,"计算的signature:"+certMd5Hex);
					if (TextUtils.equals(certMd5Hex,"f7454a9d6e768cc5eec43f2d125c013d")){
						result=true;
						break;
					}
				}
			} catch (Exception e) {
				Log.e(logTag,"获取插件签名异常："+e);
			}
		}
		return result;
	}


	/**
	 * 准备插件
	 * 如果缓存的文件不存在，从assets下拷贝文件到缓存目录；
	 */
	final void preparePlugin() {
		// An existing file is used as is, since startUpdate has already removed a cached copy that
		// differed from the bundle without being newer.
		if (pluginFile.exists()) {
			DebugLogUtil.w(logTag,"缓存插件已存在，直接使用");
			loadPlugin();
		} else {
			// CopyPluginTask calls loadPlugin itself when the copy ends.
			new CopyPluginTask(this).execute();
		}
	}

	/**
	 * 下载插件
	 */
	final void downloadPlugin() {
		// The progress bar is reused across retries. DownloadCallback dismisses it and sets it to
		// null when the download ends, so a new one is built next time.
		if (progressHud==null){
			progressHud = KProgressHUD.create(activity)
					.setStyle(LoadingStyle.BAR_DETERMINATE);
			progressHud.setLoadingMsg("资源加载中...");
			progressHud.setMaxProgress(100);
		}
		progressHud.show();

		//调用接口，使用Xutils3下载
		RequestParams params = new RequestParams(downloadUrl);
		params.setUseCookie(false);//true支持默认的连接缓存cookie false 禁用cookie
		params.setAutoResume(true);//true重连接之后续传
		// Auto-rename is off, so the download lands at pluginFile's path, where loadPlugin and
		// PluginLoader.restoreFromCache look for it.
		params.setAutoRename(false);//true根据服务器返回的文件名重命名
		params.setCancelFast(true);//取消时立即中断
		params.setSaveFilePath(pluginFile.getAbsolutePath());//保存文件路径
		// 下载
		x.http().get(params, downloadCallback);
	}

	final void showDownloadError() {
		// Not cancelable, so the only way out is the retry button, which runs downloadPlugin again
		// with the stored URL.
		new AlertDialog.Builder(activity,0)
				.setCancelable(false)
				.setTitle("温馨提示")
				.setIcon(android.R.drawable.ic_menu_info_details)
				.setMessage("资源加载失败")
				.setPositiveButton("重  试", new RetryClickListener(this))
				.show();
	}

	public void startUpdate(Activity activity,UpdateListener listener) {
		this.activity=activity;
		this.listener=listener;

		InputStream iniStream=null;
		// Shown before any check. It is closed by onLoadSuccess, by onLoadFailed, or by
		// VersionCheckCallback before a download starts.
		this.loadingDialog=Utils.DlgUtl.showLoadingDlg(activity,null);
		String pluginPath = activity.getDir("kw9665_oriapk", Context.MODE_PRIVATE).getAbsolutePath();

		String assetsMd5;
		try {
			iniStream = activity.getAssets().open("kw9665assets/sdk.ini");
			Properties props=new Properties();
			props.load(iniStream);
			String runStyle = props.getProperty("run");
			// A missing run or defVer key makes this line or parseInt throw, which ends the update
			// through onLoadFailed just like an unreadable asset.
			debugBuild=runStyle.contains("bug");
			String defVer = props.getProperty("defVer");
			pluginVersion = Integer.parseInt(defVer);
			DebugLogUtil.i(logTag,"assets下配置版本号:"+pluginVersion);

			// Hash of the bundled plugin, compared below with the cached file's hash.
			assetsMd5= Md5FileUtil.md5OfStream(activity.getAssets().open("kw9665assets/sdklib.so"));
			DebugLogUtil.i(logTag,"临时计算的assets下文件MD5:"+assetsMd5);

		} catch (Exception e) {
			DebugLogUtil.e(logTag,"读取assets下sdk.properties异常:"+e);
			onLoadFailed("获取assets 文件异常，请查看配置参数");
			return;
		} finally {
			if (iniStream!=null){
				try {
					iniStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		pluginFile = new File(pluginPath, "kw9665plugin.apk");
		if (pluginFile.exists()){
			int cacheVersion = readVersionCode(pluginFile.getAbsolutePath());
			DebugLogUtil.i(logTag,"获取缓存的插件apk版本号:"+cacheVersion);
			// For example, defVer 5 with a cached versionCode of 7 sends 7 and keeps the cache.
			// With a cached 5, or -1 from a failed parse, the cache is kept only if its MD5 equals
			// the bundled file's.
			if (cacheVersion>pluginVersion){//缓存版本号大于配置版本号，请求时传缓存的版本号
				pluginVersion=cacheVersion;
			}else {

				//配置版本号大于或等于缓存版本号时，
				// 缓存文件与assets下文件MD5不一致，需要删除
				String cacheMd5=Md5FileUtil.md5OfFile(pluginFile);
				boolean sameCache=cacheMd5.equals(assetsMd5);
				if (!sameCache){
					boolean delete = pluginFile.delete();
					DebugLogUtil.w(logTag,"版本号一样但MD5不一样，故删除缓存文件状态:"+delete);
				}

			}
		}

		//start check updating.
		RequestParams params=new RequestParams("http://api3.plugin-host.example/conapi/Checkver/version_v1.html");
		params.setUseCookie(false);
		DebugLogUtil.i(logTag,"请求版本号:"+pluginVersion);
		params.addBodyParameter("defVer", String.valueOf(pluginVersion));
		// Element 0 is sent as gameId and element 2 as channel, each only when present and
		// non-empty.
		if (KWChannelUtil.channelMsg!=null){
			if (!TextUtils.isEmpty(KWChannelUtil.channelMsg[0])){
				params.addBodyParameter("gameId", KWChannelUtil.channelMsg[0]);
			}
			if (!TextUtils.isEmpty(KWChannelUtil.channelMsg[2])){
				params.addBodyParameter("channel", KWChannelUtil.channelMsg[2]);
			}
		}

		/******************插件类型：H5包为2，其余为1********************************************/
		String pluginStyle =null;
		String packageName = activity.getPackageName();
		// Packages starting with com.k9h5 report pluginStyle 2, and all others report 1.
		if (packageName.startsWith("com.k9h5")){
			pluginStyle="2";
		}else {
			pluginStyle="1";
		}
		params.addBodyParameter("pluginStyle", pluginStyle);

		/**********************接口签名****************************************************/
		String sign=StringDealUtils.getStringMD5(pluginVersion+"-SIGN_KEY_PLACEHOLDER");
		// The sign is an MD5 over the requested version joined with a constant suffix, so it
		// changes whenever defVer changes.
		params.addBodyParameter("sign", sign);

		// Runs asynchronously: startUpdate returns at once and the flow continues in
		// VersionCheckCallback.
		x.http().post(params,versionCallback);

	}

}
