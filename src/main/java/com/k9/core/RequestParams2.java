/*
 * Builds request parameters in a key-sorted map seeded with a timestamp, channel id and app id.
 * Callers add pairs with put, call sign to add a signature and an imei, then read everything back
 * with toQueryString. Both passes trim values and skip null or empty ones.
 */
package com.k9.core;

import android.text.TextUtils;

import com.k9.abstractsdk.out.K9Sdk;
import com.k9.abstractsdk.util.SP;
import com.k9.abstractsdk.util.StringDealUtils;

import java.util.Map;
import java.util.TreeMap;

public class RequestParams2 {
    /**
     * Sorting by key makes sign and toQueryString walk the pairs in the same order.
     */
    TreeMap<String, String> params = new TreeMap<String, String>();
	public static String imei;
	
	private RequestParams2() {
        // The timestamp is in seconds, not milliseconds: 12345 ms gives "12". It is never empty,
        // so the builders below always get at least one pair before the trailing "&" is removed.
        params.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        params.put("Uchannelid", K9Sdk.getInstance().getDataName("channelId"));
        params.put("appID", K9Sdk.getInstance().getDataName("id"));
	}

	public static RequestParams2 create() {
		return new RequestParams2();
	}
	
	public RequestParams2 put(String key, String value) {
		if (!TextUtils.isEmpty(key)) {
			key = key.trim();
		}
		params.put(key, value);
		return this;
	}
	
	/**
	 * TreeMap iterates in String order, with uppercase letters first. For example, the keys give
	 * "Uchannelid=..&appID=..&timestamp=..".
	 */
	public String toQueryString() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            if (!TextUtils.isEmpty(value)) {
            	value = value.trim();
                // Replacing the value of an existing key does not change the map's structure, so
                // the loop can go on iterating.
                params.put(key, value);
            	sb.append(key).append("=").append(value).append("&");
            }
        }
        sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
	}

	public RequestParams2 sign() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            if (!TextUtils.isEmpty(value)) {
            	value = value.trim();
            	sb.append(key).append("=").append(value).append("&");
                params.put(key, value);
            }
        }
        sb.deleteCharAt(sb.length() - 1);
        String sign = StringDealUtils.getStringMD5(sb.toString());
        // The signature is MD5(MD5(pairs) + "--" + channelKey). sign and imei are added after it,
        // so a first signing does not cover them.
        sign = StringDealUtils.getStringMD5(sign + "--" + K9Sdk.getInstance().getDataName("channelKey"));
        params.put("sign", sign);
        
        // imei is static. It is read from SP once and shared by every instance, and read again
        // only while it is still null.
        if (null == imei) {
        	imei = SP.getString(K9Sdk.getInstance().getContext(), "SuperK9Imei");
        }
        params.put("imei", imei);
        return this;
	}
}
