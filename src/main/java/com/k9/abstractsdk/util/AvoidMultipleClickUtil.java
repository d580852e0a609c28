/*
 * Debounces clicks: isFastClick returns true when called again within 1000 ms of the last accepted
 * call, and only accepted calls update lastClickTime.
 */
package com.k9.abstractsdk.util;

import android.os.SystemClock;

public class AvoidMultipleClickUtil {

	private static long lastClickTime;

	/**
	 * 连续点击
	 * 
	 * @return 1秒内重复点击返回true
	 */
	public static boolean isFastClick() {
		long time = SystemClock.uptimeMillis();
		long timeD = time - lastClickTime;

		if (0 < timeD && timeD < 1000) {
			return true;
		}
		lastClickTime = time;
		return false;
	}

}
