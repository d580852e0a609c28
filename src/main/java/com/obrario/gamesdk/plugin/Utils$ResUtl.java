package com.obrario.gamesdk.plugin;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;

import com.obrario.loader.PluginLoader;

public class Utils$ResUtl {
    /**
     * Looks the name up in the host activity's package and returns 0 when no such resource exists.
     */
    public static int getLayoutId(Activity activity, String AbcName){
        return activity.getResources().getIdentifier(AbcName, "layout", activity.getPackageName());
    }

    public static int getId(Activity activity, String AbcName){
        return activity.getResources().getIdentifier(AbcName, "id", activity.getPackageName());
    }

    public static int getStyleId(Activity thisAct, String styleName) {
        return thisAct.getResources().getIdentifier(styleName, "style", thisAct.getPackageName());
    }

    public static int getDrawableId(Activity activity, String NamePng) {
        return activity.getResources()
                .getIdentifier(NamePng, "drawable", activity.getPackageName());
    }

    public static int getAnimId(Activity activity, String aminName) {
        return activity.getResources()
                .getIdentifier(aminName, "anim", activity.getPackageName());
    }

    /**
     * Inflates from the plugin's Resources, not the activity's, so layoutRes must be a plugin
     * resource id. Returns null if inflation fails.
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
     * Like getPluginView, this takes a plugin resource id and returns null on any failure.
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
