/*
 * Thin static entry point for POST requests; each call creates a new HttpPostTask and passes the
 * activity, URL, parameter string and callback straight through.
 */
package com.k9.abstractsdk.util;

import android.app.Activity;

import com.k9.abstractsdk.interf.HttpResultCallback;
import com.k9.core.HttpPostTask;

public class HttpUtil {

	public static void post(Activity act, String url, String param, final HttpResultCallback callback){
		new HttpPostTask().start(act, url, param,callback);
	}
}
