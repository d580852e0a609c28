package com.obrario.loader;

/**
 *升级回调
 */
public interface UpdateListener {
	/**
	 * 加载成功
	 */
	void onPluginLoaded();

	/**
	 * 加载失败
	 */
	void onPluginLoadFailed(String msg);
}
