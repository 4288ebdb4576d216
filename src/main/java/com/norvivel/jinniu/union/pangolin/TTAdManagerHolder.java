package com.norvivel.jinniu.union.pangolin;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdManager;

/**
 * Holds the Pangle SDK, set up once with the app id.
 */
public class TTAdManagerHolder {
    private static final TTAdManager manager = new TTAdManager();
    private static boolean sInit;

    public static TTAdManager get() {
        return manager;
    }

    public static synchronized void init(Context context) {
        if (!sInit) {
            manager.init(context, "YOUR_PANGLE_APP_ID");
            sInit = true;
        }
    }
}
