/*
 * Activity-like surface for plugin screens: view lookup, the intent, a layout resource, view setup
 * and back handling.
 */
package com.obrario.gamesdk.plugin;

import android.content.Intent;
import android.view.View;

/**
 * 插件界面：仿Activity的方法
 */
public interface IKWActFgmt {
    View findViewById(int id);

    Intent getIntent();

    int getLayoutResId();

    void initView();

    void onBackPressed();
}
