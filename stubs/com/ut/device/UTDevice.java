package com.ut.device;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for the device id library: an id made once per install and kept in SharedPreferences.
 */
public class UTDevice {
    public static String getUtdid(Context context) {
        SharedPreferences sp = context.getSharedPreferences("utdid_stub", Context.MODE_PRIVATE);
        String id = sp.getString("utdid", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("utdid", id).commit();
        }
        return id;
    }
}
