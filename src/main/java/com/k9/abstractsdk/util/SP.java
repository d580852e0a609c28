/*
 * Wraps the private kw9665SuperInfo SharedPreferences file with a generic put, typed getters,
 * fixed-key records for device and login data, and yuan/fen amount conversion with BigDecimal.
 * Every write uses commit, so it blocks until the file is saved.
 */
package com.k9.abstractsdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.math.BigDecimal;

/**
 * 主要功能:SharedPreferences 对象
 */
public class SP {

	private static SharedPreferences getSharedPreferences(Context context) {
		return context.getSharedPreferences("kw9665SuperInfo",Context.MODE_PRIVATE);
	}
	
	public static void put(Context context, String key, Object value) 
	{
		SharedPreferences preferences = getSharedPreferences(context);

		SharedPreferences.Editor editor = preferences.edit();

		// Only Integer, String and Boolean values are written; any other type, including null, is
		// skipped while the commit still runs.
		if (value instanceof Integer)
		{
			editor.putInt(key, ((Integer) value).intValue());
		}

		if (value instanceof String)
		{
			editor.putString(key, ((String) value));
		}

		if (value instanceof Boolean)
		{
			editor.putBoolean(key, ((Boolean) value).booleanValue());
		}

		editor.commit();

	}

	public static String getString(Context context, String key, String defValue)
	{
		SharedPreferences preferences = getSharedPreferences(context);
		return preferences.getString(key,defValue);
	}

	public static String getString(Context context, String key)
	{
		SharedPreferences preferences = getSharedPreferences(context);
		return preferences.getString(key, null);
	}

	public static boolean getBoolean(Context context, String key, boolean defValue)
	{
		SharedPreferences preferences = getSharedPreferences(context);
		return preferences.getBoolean(key, defValue);
	}


	public static boolean getBoolean(Context context, String key)
	{
		SharedPreferences preferences = getSharedPreferences(context);
		return preferences.getBoolean(key, false);
	}

	public static int getInt(Context context, String key, int defValue)
	{
		SharedPreferences preferences = getSharedPreferences(context);
		return preferences.getInt(key, defValue);
	}

	/**
	 * Without a default, a missing int key reads as -1, a missing boolean as false and a missing
	 * string as null.
	 */
	public static int getInt(Context context, String key)
	{
		SharedPreferences preferences = getSharedPreferences(context);
		return preferences.getInt(key, -1);
	}

	/**
	 * 返回：new String[]{mac地址,设备id}
	 * @param context
	 * @return 无有效设备id时返回null
	 */
	public static String[] getDeviceInfo(Context context) {
		SharedPreferences sp = getSharedPreferences(context);
		String superK9Androidid = sp.getString("superK9Androidid", null);
		// An empty id or the "no_androidId" marker counts as no device data, so null is returned
		// even if a MAC is stored.
		if(TextUtils.isEmpty(superK9Androidid) || "no_androidId".equals(superK9Androidid)){
			return null;
		}
		// The order is MAC then id, and the MAC may be null.
		return new String[]{sp.getString("superK9Mac",null),superK9Androidid};
	}

	/**
	 * 保存设备数据.
	 * @param context
	 * @param mac
	 * @param androidId
	 */
	public static void saveDeviceInfo(Context context,String mac,String androidId) {
		SharedPreferences.Editor edit = getSharedPreferences(context).edit();
		edit.putString("superK9Mac", mac);
		edit.putString("superK9Androidid", androidId);
		edit.commit();
	}
	
//	返回：uid,uname,token,openid
	public static String[] getLoginInfo(Context context) {
		SharedPreferences sp = getSharedPreferences(context);
		// The order matches saveLoginInfo: uid, name, token, openid; missing keys come back as
		// null entries, never as a null array.
		return new String[]{sp.getString("superUid",null),sp.getString("superUname",null),sp.getString("superTaken",null),sp.getString("superOpenid",null)};
	}
	
//	保存uid,uname,token,openid
	public static void saveLoginInfo(Context context,String[] loginInfo) {
		SharedPreferences.Editor edit = getSharedPreferences(context).edit();
		// The array needs at least four elements, index 0 to 3, or an
		// ArrayIndexOutOfBoundsException is thrown before anything is committed.
		edit.putString("superUid", loginInfo[0]);
		edit.putString("superUname", loginInfo[1]);
		edit.putString("superTaken", loginInfo[2]);
		edit.putString("superOpenid", loginInfo[3]);
		edit.commit();
	}
	
	
	
//	元转化为分
	public static int yuanToFen(String amount) {
		BigDecimal big = new BigDecimal(amount);
		BigDecimal big100 = new BigDecimal("100");
		// Rounds to two decimals first, then scales: "12.345" becomes 12.35, times 100 is 1235.00,
		// and intValue gives 1235; a non-numeric string throws NumberFormatException.
		BigDecimal big1 = big.setScale(2, BigDecimal.ROUND_HALF_UP);
		return big1.multiply(big100).intValue();
	}
	
//	分转化为元
	public static double fenToyuan(String amount) {
		BigDecimal big = new BigDecimal(amount);
		BigDecimal big100 = new BigDecimal("100");
		// Divides with scale 2, half-up: "1235" gives 12.35 and "5" gives 0.05.
		return big.divide(big100,2,BigDecimal.ROUND_HALF_UP).doubleValue();
	}
	
	
}
