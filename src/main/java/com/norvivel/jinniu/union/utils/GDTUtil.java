/*
 * Initializes the GDT ad manager with the app id constant and the activity from the weak
 * reference, which is null once cleared.
 */
package com.norvivel.jinniu.union.utils;

import android.app.Activity;

import com.qq.e.comm.managers.GDTADManager;

import java.lang.ref.WeakReference;

public class GDTUtil {
    public static final String GDT_APP_ID = "YOUR_GDT_APP_ID";

    public static void initGDT(WeakReference<Activity> activity) {
        GDTADManager.getInstance().initWith(activity.get(), GDT_APP_ID);
    }
}
