// Stand-in for the Pangle ad SDK: an express (banner) ad shown as a placeholder.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

import sdkstub.AdPlaceholder;

public class TTNativeExpressAd {
    private final View view;

    TTNativeExpressAd(Context context) {
        view = AdPlaceholder.create(context, "穿山甲");
    }

    public View getExpressAdView() {
        return view;
    }

    public void render() {
    }

    public void destroy() {
    }
}
