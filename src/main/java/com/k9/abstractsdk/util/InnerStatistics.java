/*
 * Fans every Statistics call out to a list of implementations loaded by reflection. The
 * singleton's list starts empty and is filled only when init(Context, String) runs the private
 * init, which reads class names from the kw9665_impl_thridtj.xml parameters. The other calls loop
 * over whatever was loaded, so before init they do nothing.
 */
package com.k9.abstractsdk.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.k9.core.XmlParamReader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 主要功能: 第三方数据统计功能实现，反射方式实现
 *
 */
public final class InnerStatistics implements Statistics {
	private List<Statistics> list = new ArrayList<Statistics>();

	private static InnerStatistics instance;

	private InnerStatistics() {
	}

	public static InnerStatistics getInstance() {
		if (instance == null) {
			instance = new InnerStatistics();
		}
		return instance;
	}

	private void init(Context act) {
		Map<String, String> cfg = XmlParamReader.readParams(act, "kw9665_impl_thridtj.xml");
		if (cfg != null) {
			for (Map.Entry<String, String> entry : cfg.entrySet()) {
				// Only the entry values are used as class names; keys are ignored and empty values
				// are skipped.
				String className = entry.getValue();
				if (!TextUtils.isEmpty(className)) {
					Statistics statistics;
					try {
						// Each class needs a public no-argument constructor and must implement
						// Statistics; a failure to load, instantiate or cast is logged and that
						// entry is left out.
						statistics = (Statistics) Class.forName(className).newInstance();
					} catch (Exception e) {
						Log.e("test", "反射获取tj:" + e);
						statistics = null;
					}
					if (statistics != null) {
						list.add(statistics);
					}
				}
			}
		}
	}

	@Override
	public void destroy() {
		for (Statistics temp : list) {
			temp.destroy();
		}
	}

	@Override
	public void init(Context act,String kw9665GameParam) {
		// Loading must happen before the loop so the newly added implementations receive this init
		// call.
		init(act);
		for (Statistics temp : list) {
			temp.init(act,kw9665GameParam);
		}
	}

	@Override
	public void login(String userId) {
		for (Statistics temp : list) {
			temp.login(userId);
		}
	}

	@Override
	public void onPause(Context context) {
		for (Statistics temp : list) {
			temp.onPause(context);
		}
	}

	@Override
	public void onResume(Context context) {
		for (Statistics temp : list) {
			temp.onResume(context);
		}
	}

	@Override
	public void pay(String userId, String orderId, String amount) {
		for (Statistics temp : list) {
			temp.pay(userId, orderId, amount);
		}
	}

	@Override
	public void regist(String userId) {
		for (Statistics temp : list) {
			temp.regist(userId);
		}
	}
}
