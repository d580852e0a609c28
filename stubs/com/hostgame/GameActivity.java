/*
 * Each overridden callback runs the Activity's own super method first. It then passes the same
 * activity and arguments to the K9Sdk singleton, so the SDK hears each of these lifecycle, intent,
 * configuration, result and permission events.
 */
package com.hostgame;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.k9.abstractsdk.out.K9Sdk;

/**
 * Stand-in for the host game's activity: it forwards to K9Sdk what a game integrating the SDK
 * must forward, and does nothing of its own.
 */
public class GameActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        K9Sdk.getInstance().onCreate(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        K9Sdk.getInstance().onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        K9Sdk.getInstance().onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        K9Sdk.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        K9Sdk.getInstance().onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        K9Sdk.getInstance().onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        K9Sdk.getInstance().onDestroy(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        K9Sdk.getInstance().onNewIntent(this, intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        K9Sdk.getInstance().onConfigurationChanged(this, newConfig);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        K9Sdk.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        K9Sdk.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
