package com.norvivel.jinniu.union.utils;

import android.app.Activity;
import android.widget.FrameLayout;

/**
 * A Pangle express banner of a given size and code id.
 */
public class BannerTTAdUtil extends TTAdUtil {

    public BannerTTAdUtil(Activity activity, FrameLayout container) {
        super(activity, container);
    }

    public void onDestroy() {
        if (mAd != null) {
            mAd.destroy();
            mAd = null;
        }
    }
}
