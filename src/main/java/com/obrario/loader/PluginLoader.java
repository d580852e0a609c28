/*
 * Holds one process-wide DexClassLoader, AssetManager and Resources built over a plugin APK, so
 * the host can reach plugin classes, fragments and resources. initPluginLoader builds them from an
 * Activity for a given path. restoreFromCache rebuilds them from the fixed cached APK path when
 * any of them is missing. The lookup methods load named classes through the class loader and call
 * them reflectively, logging and returning null on failure. They need one of the two set-up
 * methods to have run first.
 */
package com.obrario.loader;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.util.Log;

import com.obrario.gamesdk.KW9665Sdk;
import com.obrario.gamesdk.plugin.ISdk;
import com.obrario.gamesdk.plugin.KWSdkFragment;
import com.obrario.gamesdk.plugin.Utils;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.lang.reflect.Method;

/**
 * 资源加载器
 */
public class PluginLoader {

	private static final String TAG = PluginLoader.class.getSimpleName();

	private DexClassLoader classLoader;
	private AssetManager assetManager;
	private Resources resources;

	/**
	 * volatile so the double-checked locking in getInstance publishes a fully constructed instance
	 * to other threads.
	 */
	private static volatile PluginLoader instance;

	public static PluginLoader getInstance() {
		if (instance == null) {
			synchronized (PluginLoader.class) {
				if (instance == null) {
					instance = new PluginLoader();
				}
			}
		}
		return instance;
	}

	private PluginLoader() {

	}

	public boolean initPluginLoader(Activity activity, String apkPath) {
		try {
			// This directory becomes the native library search path of the DexClassLoader, while
			// kw9665_dex receives the optimized dex output; restoreFromCache uses the same two
			// directories.
			File optimizedDirFile = activity.getDir("kw9665_libso", Context.MODE_PRIVATE);
			String optimizedDexPath = optimizedDirFile.getAbsolutePath();

			File dexOutputDir = activity.getDir("kw9665_dex", Context.MODE_PRIVATE).getAbsoluteFile();
			String dexOutputPath = dexOutputDir.getAbsolutePath();

			ClassLoader loader = activity.getClassLoader();
			// The host class loader is the parent, so classes the host already has, such as ISdk
			// and KWSdkFragment, resolve to the host's copies and the casts in getSdk and
			// getFragment can succeed.
			classLoader = new DexClassLoader(apkPath, dexOutputPath, optimizedDexPath, loader);


			// A fresh AssetManager is created by reflection and given only the plugin path through
			// addAssetPath, so the Resources built from it resolve the plugin's resources rather
			// than the host's.
			AssetManager assetManager = AssetManager.class.newInstance();

			// 通过反射调用addAssetPath加载插件资源
			Method addAssetPathMethod = assetManager.getClass().getMethod("addAssetPath", String.class);
			addAssetPathMethod.invoke(assetManager, apkPath);
			this.assetManager = assetManager;

			Resources superRes = activity.getResources();
			// Reuses the host's display metrics and configuration so plugin resources resolve for
			// the same screen and locale.
			resources = new Resources(assetManager, superRes.getDisplayMetrics(), superRes.getConfiguration());

		} catch (Exception e) {
			// Any failure returns false, but fields assigned before the failing step keep their
			// new values.
			Log.e(TAG, "首次获取异常:" + e);
			return false;
		}
		return true;
	}

	public void restoreFromActivity(Activity activity) {
		restoreFromCache(activity.getApplication());
	}

	public void restoreFromCache(Application application) {
		try {
			// Rebuilds only when some part is missing, so a loader already set up is kept; if the
			// cached APK does not exist, nothing is built and missing fields stay null.
			if (classLoader == null || assetManager == null || resources == null) {
				Utils.initXutils(application);
				String pluginPath = application.getDir("kw9665_oriapk", Context.MODE_PRIVATE).getAbsolutePath();
				// Same directory and file name that PluginUpdater uses for pluginFile, so this
				// finds the APK left by the last copy or download.
				File pluginFile = new File(pluginPath, "kw9665plugin.apk");
				if (pluginFile.exists()) {
					String libPath = pluginFile.getAbsolutePath();
					File optimizedDirFile = application.getDir("kw9665_libso", Context.MODE_PRIVATE);
					String optimizedDexPath = optimizedDirFile.getAbsolutePath();

					File dexOutputDir = application.getDir("kw9665_dex", Context.MODE_PRIVATE).getAbsoluteFile();
					String dexOutputPath = dexOutputDir.getAbsolutePath();

					ClassLoader loader = application.getClassLoader();
					classLoader = new DexClassLoader(libPath, dexOutputPath, optimizedDexPath, loader);


					AssetManager assetManager = AssetManager.class.newInstance();

					// 通过反射调用addAssetPath加载插件资源
					Method addAssetPathMethod = assetManager.getClass().getMethod("addAssetPath", String.class);
					addAssetPathMethod.invoke(assetManager, libPath);
					this.assetManager = assetManager;

					Resources superRes = application.getResources();
					resources = new Resources(assetManager, superRes.getDisplayMetrics(), superRes.getConfiguration());

				}
			}
		} catch (Exception e) {
			Log.e(TAG, "重新获取异常:" + e);
		}

	}

	public ISdk getSdk() {
		ISdk sdk = null;
		try {
			Method getInstance = classLoader.loadClass("com.obrario.kw9665sdk.out.KWSdk").getDeclaredMethod("getInstance");
			// The flag is set before the call and reset in the catch, so it stays true only when
			// the class and method were found, the call returned and the cast succeeded.
			KW9665Sdk.isImpl = true;
			sdk = (ISdk) getInstance.invoke(null);
		} catch (Exception e) {
			KW9665Sdk.isImpl = false;
			Log.e(TAG, "获取实例异常：" + e);
		}
		return sdk;
	}

	/**
	 * Needs a no-argument constructor on the named class; any failure, including a null
	 * classLoader before set-up, is logged and yields null.
	 */
	public Object newInstanceOf(String name) {
		Object object = null;
		try {
			object = classLoader.loadClass(name).newInstance();
		} catch (Exception e) {
			Log.e(TAG, "获取实例异常：" + e);
			e.printStackTrace();
		}
		return object;
	}


	public Object getSingleton(String name) {
		Method getInstance = null;
		Object object = null;
		try {
			// Calls a static no-argument getInstance on the named class, the same convention
			// getSdk relies on.
			getInstance = classLoader.loadClass(name).getDeclaredMethod("getInstance");
			object = getInstance.invoke(null);
		} catch (Exception e) {
			Log.e(TAG, "获取单列实例异常：" + e);
			e.printStackTrace();
		}
		return object;
	}

	public KWSdkFragment getFragment(int targetIndex) {
		KWSdkFragment fragment = null;
		try {
			Class<?> fgmtFactory = classLoader.loadClass("com.obrario.kw9665sdk.fgmt.FgmtFactory");
			Method getFgmt = fgmtFactory.getDeclaredMethod("getFgmt", int.class);
			// Static factory call; targetIndex is passed through unchanged.
			fragment = (KWSdkFragment) getFgmt.invoke(null, targetIndex);
		} catch (Exception e) {
			Log.e(TAG, "静态获取KWSdkFragment异常：" + e);
			e.printStackTrace();
		}
		return fragment;
	}

	public DexClassLoader getClassLoader() {
		return classLoader;
	}

	public AssetManager getAssetManager() {
		return assetManager;
	}

	public Resources getResources() {
		return resources;
	}


}
