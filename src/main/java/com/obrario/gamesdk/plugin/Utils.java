/*
 * Gathers static helpers the plugin SDK uses: one-time HTTP setup, a loading dialog, resource
 * lookups by name in the host app or by id in the plugin's own Resources, and typed access to one
 * private SharedPreferences file. The nested classes keep no state of their own. Every preferences
 * method opens the same file through getSharedPreferences, so values written by saveChannelInfo or
 * put can be read back by the matching getters.
 */
package com.obrario.gamesdk.plugin;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;

import com.k9.loadingview.LoadingDlg;
import com.obrario.loader.PluginLoader;

import org.xutils.x;

public final class Utils {

    /**
     * Passes on the activity's Application, so the setup uses the app-wide context rather than a
     * single screen.
     */
    public static void initXutils(Activity activity) {
        initXutils(activity.getApplication());
    }

    /**
     * Installs a DelegatingHostnameVerifier, which captures the platform default verifier when it
     * is constructed and forwards every check to it, so HTTPS hostname checks stay those of the
     * platform.
     */
    public static void initXutils(Application application) {
        x.Ext.init(application);
        // https 请求 hostname 校验
        x.Ext.setDefaultHostnameVerifier(new DelegatingHostnameVerifier());
    }

    public static class DlgUtl {
        /**
         * Shows the dialog at once and returns it. Nothing here dismisses it, so the caller keeps
         * the returned dialog in order to close it.
         */
        public static LoadingDlg showLoadingDlg(Activity activity, String tipStr) {
            LoadingDlg loadingDlg = new LoadingDlg(activity);
            loadingDlg.setLoadingMsg(tipStr);
            loadingDlg.show();
            return loadingDlg;
        }
    }

    public static class ResUtl {
        /**
         * These lookups search the host activity's own package by resource name and type.
         * Resources.getIdentifier returns 0 when no such name exists, so callers should check for
         * 0 before using the id.
         */
        public static int getLayoutId(Activity activity, String layoutName){
            return activity.getResources().getIdentifier(layoutName, "layout", activity.getPackageName());
        }

        public static int getId(Activity activity, String idName){
            return activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        }

        public static int getStyleId(Activity activity, String styleName) {
            return activity.getResources().getIdentifier(styleName, "style", activity.getPackageName());
        }

        public static int getDrawableId(Activity activity, String drawableName) {
            return activity.getResources()
                    .getIdentifier(drawableName, "drawable", activity.getPackageName());
        }

        public static int getAnimId(Activity activity, String animName) {
            return activity.getResources()
                    .getIdentifier(animName, "anim", activity.getPackageName());
        }

        /**
         * Takes the layout from the plugin's Resources rather than the activity's, then inflates
         * it with the activity's inflater and no parent, so the root's layout params are not
         * applied. Any failure, such as an id that is missing from the plugin, is printed and
         * yields null.
         */
        public static View getPluginView(Activity activity, int layoutRes) {
            View view = null;
            try {
                view = LayoutInflater.from(activity).inflate(PluginLoader
                        .getInstance().getResources().getLayout(layoutRes), null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return view;
        }

        /**
         * Follows the same pattern as getPluginView: the id must belong to the plugin's Resources,
         * and any exception leads to a null return.
         */
        public static Drawable getPluginDrawable(int pngRes) {
            Drawable drawable = null;
            try {
                drawable = PluginLoader.getInstance().getResources().getDrawable(pngRes);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return drawable;
        }

        public static Resources getPluginResources() {
            return PluginLoader.getInstance().getResources();
        }

    }

    public static class SpUtl {
        /**
         * Writes all three values in one editor with one synchronous commit, so they are stored
         * together. Passing null for any argument removes that key, because putString with null
         * acts as remove.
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

        public static String getChannelInfo(Context context) {
            return getSharedPreferences(context).getString("kwChannelInfo", null);
        }

        public static String getSdkGameVersion(Context context) {
            return getSharedPreferences(context).getString("kwVersion", null);
        }

        public static String getWxPayAppid(Context context) {
            // Unlike the other two getters, this one falls back to a fixed string instead of null
            // when the key was never saved.
            return getSharedPreferences(context).getString("kwWxAppid", "YOUR_WX_APP_ID");
        }

        private static SharedPreferences getSharedPreferences(Context context) {
            // Every method in SpUtl goes through this one private-mode file, so keys from
            // saveChannelInfo, put and the typed getters share one namespace.
            return context.getSharedPreferences("kw9665plugin", Context.MODE_PRIVATE);
        }

        /**
         * commit writes synchronously on the calling thread, and its boolean result is ignored
         * here.
         */
        public static void putLong(Context context, String key, long value) {
            getSharedPreferences(context).edit().putLong(key, value).commit();
        }
        public static long getLong(Context context, String key, long defValue) {
            return getSharedPreferences(context).getLong(key, defValue);
        }

        public static void put(Context context, String key, Object o) {
            //创建或获取SharedPreferences对象，存储xml文件
            //"kw9665plugin"是xml文件名
            SharedPreferences sharedPreferences = getSharedPreferences(context);

            //获取SharedPreferences编辑器
            SharedPreferences.Editor spfEditor = sharedPreferences.edit();
            // Only Integer, String and Boolean values are stored. Any other type, or null, fails
            // all three checks, and the commit then runs with nothing changed. A Long, for
            // example, must go through putLong instead.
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
         * If the key was stored under another type, such as a String, SharedPreferences throws
         * ClassCastException rather than returning defValue.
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
}
