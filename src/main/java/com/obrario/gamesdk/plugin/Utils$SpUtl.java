package com.obrario.gamesdk.plugin;

import android.content.Context;
import android.content.SharedPreferences;

public class Utils$SpUtl {
    /**
     * All three keys go into one synchronous commit, so readers never see only part of them
     * updated.
     */
    public static void saveChannelInfo(Context context, String kwChannelInfo, String kwVersion, String kwWxAppid) {
        //生成xml文件
        //创建或获取SharedPreferences对象，存储xml文件
        //"kw9665plugin"是xml文件名
        SharedPreferences sharedPreferences = getSharedPreferences(context);

        //获取SharedPreferences编辑器
        SharedPreferences.Editor spfEditor = sharedPreferences.edit();
        spfEditor.putString("kwChannelInfo", kwChannelInfo);
        spfEditor.putString("kwVersion", kwVersion);
        spfEditor.putString("kwWxAppid", kwWxAppid);
        //提交xml文件
        spfEditor.commit();
    }

    /**
     * Null until saveChannelInfo has stored a value.
     */
    public static String getChannelInfo(Context context) {
        String kwChannelInfo = getSharedPreferences(context).getString("kwChannelInfo", null);
        return kwChannelInfo;
    }

    /**
     * Null until saveChannelInfo has stored a value.
     */
    public static String getSdkGameVersion(Context context) {
        String kwVersion = getSharedPreferences(context).getString("kwVersion", null);
        return kwVersion;
    }

    public static String getWxPayAppid(Context context) {
        String kwWxAppid = getSharedPreferences(context).getString("kwWxAppid", "YOUR_WX_APP_ID");
        return kwWxAppid;
    }

    /**
     * Every accessor shares this one private file, so keys from put and putLong sit beside the
     * channel keys and must not reuse their names.
     */
    private static SharedPreferences getSharedPreferences(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("kw9665plugin",
                Context.MODE_PRIVATE);
        return sharedPreferences;
    }

    /**
     * commit() writes synchronously on the calling thread.
     */
    public static void putLong(Context context, String key, long value) {
        getSharedPreferences(context).edit().putLong(key, value).commit();
    }
    public static long getLong(Context context, String key, long defValue) {
        return getSharedPreferences(context).getLong(key, defValue);
    }

    /**
     * Only Integer, String and Boolean are stored. Any other type, including Long or null, is
     * dropped silently, and commit() still runs. Use putLong for longs.
     */
    public static void put(Context context, String key, Object o) {
        //创建或获取SharedPreferences对象，存储xml文件
        //"kw9665plugin"是xml文件名
        SharedPreferences sharedPreferences = getSharedPreferences(context);

        //获取SharedPreferences编辑器
        SharedPreferences.Editor spfEditor = sharedPreferences.edit();
        if(o instanceof Integer) {
            spfEditor.putInt(key, (Integer) o);
        }
        if(o instanceof String) {
            spfEditor.putString(key, (String) o);
        }
        if(o instanceof Boolean) {
            spfEditor.putBoolean(key, (Boolean) o);
        }
        //提交xml文件
        spfEditor.commit();
    }

    /**
     * Reading a key that was stored with a different type throws ClassCastException.
     */
    public static int getInt(Context context, String key, int defValue) {
        return getSharedPreferences(context).getInt(key, defValue);
    }

    public static String getString(Context context, String key, String defValue) {
        return getSharedPreferences(context).getString(key, defValue);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getSharedPreferences(context).getBoolean(key, defValue);
    }

}
