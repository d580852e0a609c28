/*
 * Checks whether an activity can still host UI work: it must be non-null, not finishing and not
 * yet destroyed.
 */
package com.dataeye.tracking.sdk.device;

import android.app.Activity;

public class ActivityUtils {

    /**
     * 未结束且未销毁
     */
    public static boolean isActivityValid(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
