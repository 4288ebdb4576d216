// Stand-in for the Pangle ad SDK: the SDK entry, set up once with the app id.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    public TTAdManager init(Context context, String appId) {
        return this;
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }
}
