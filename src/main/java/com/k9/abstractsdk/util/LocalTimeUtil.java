/*
 * Formats and parses dates with SimpleDateFormat under Locale.CHINA and the device's default time
 * zone, catching every exception so callers get a fallback value instead.
 */
package com.k9.abstractsdk.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 主要功能:获取当前时间,转换
 */
public class LocalTimeUtil {


	/**
	 * 当前日期 yyyy-MM-dd
	 * @return yyyy-MM-dd
	 */
	public static String getCurrentNYR() {
		String ret = "无";
		try {
			ret = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Returns the preset fallback string only if formatting throws.
		return ret;
	}
	
	/**
	 * yyyy-MM-dd
	 * @param timeMillis 时间戳（毫秒）
	 * @return yyyy-MM-dd
	 */
	public static String getStringTime(long timeMillis) {
		String ret = "";
		try {
			ret = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(timeMillis);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * yyyy-MM-dd HH:mm:ss
	 * @param s 日期字符串
	 * @return 时间戳，解析失败返回-1
	 */
	public static long date2TimeStamp(String s) {
		long ret=-1;
		try {
			String pattern = "yyyy-MM-dd HH:mm:ss";
			SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.CHINA);
			// A null string or one that does not match the full pattern makes parse throw, so -1
			// is returned; a string without the time part yields -1.
			ret = sdf.parse(s).getTime();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	/**
     * yyyy-MM-dd HH:mm:ss
     * @param time long类型
     * @return 字符串
     */
    public static String timeStamp2Date(long time) {
    	String ret="";
        try {
        	String pattern = "yyyy-MM-dd HH:mm:ss";
        	// The long is read as milliseconds since the epoch, as in getStringTime, but the
        	// output also includes hour, minute and second.
        	ret = new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
		} catch (Exception e) {
			e.printStackTrace();
		}
        return ret;
    }
    
}
