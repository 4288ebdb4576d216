// Stand-in for the GDT ad SDK: a banner view holding a placeholder once loaded.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.widget.FrameLayout;

import sdkstub.AdPlaceholder;

public class UnifiedBannerView extends FrameLayout {
    private final UnifiedBannerADListener listener;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.listener = listener;
    }

    public void loadAD() {
        post(() -> {
            removeAllViews();
            addView(AdPlaceholder.create(getContext(), "广点通"));
            listener.onADReceive();
            listener.onADExposure();
        });
    }

    public void destroy() {
        removeAllViews();
    }
}
