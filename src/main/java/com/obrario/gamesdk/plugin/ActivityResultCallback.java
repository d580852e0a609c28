/*
 * Receives activity results and permission answers passed on from a stub activity, with the same
 * arguments Activity itself uses.
 */
package com.obrario.gamesdk.plugin;

import android.content.Intent;

/**
 * StubOneActivity转交结果的回调
 */
public interface ActivityResultCallback {
    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
