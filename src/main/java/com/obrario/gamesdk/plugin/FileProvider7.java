/*
 * Builds a URI for a local file. On Android N or later with a target of N or later, it is a
 * FileProvider content URI, with a read grant and an optional write grant added to the intent.
 * Otherwise it is a plain file URI with no grants.
 */
package com.obrario.gamesdk.plugin;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.util.Log;

import java.io.File;

public class FileProvider7 {

    //获取文件的Uri(适配Android7.0)
    public static Uri getUriForFile(Context context, File file) {
        Uri fileUri = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.N) {
            fileUri = getUriForFile24(context, file);
        } else {
            fileUri = Uri.fromFile(file);
        }
        Log.d("test", "dir：" + fileUri.toString());
        return fileUri;
    }

    //获取Android7.0的uri
    private static Uri getUriForFile24(Context context, File file) {
        // The authority is the package name plus ".android7.fileprovider", so for package p it is
        // p.android7.fileprovider; FileProvider needs a provider declared with that authority.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".android7.fileprovider", file);
    }


    public static void setIntentDataAndType(Context context, Intent intent,String type, File file,boolean writeAble) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N&& context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.N) {
            intent.setDataAndType(getUriForFile24(context, file), type);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            if (writeAble) {
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
        }
        else {
            intent.setDataAndType(Uri.fromFile(file), type);
        }

    }

}
