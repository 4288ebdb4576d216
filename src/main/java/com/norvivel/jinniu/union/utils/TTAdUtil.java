/*
 * Loads one Pangle banner express ad and places its view in the given container. loadExpressAd
 * builds the ad slot and requests the ad, and the callback swaps the container's content for the
 * ad view before rendering it. mAd is shared with subclasses, which release it.
 */
package com.norvivel.jinniu.union.utils;

import android.app.Activity;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.norvivel.jinniu.union.pangolin.TTAdManagerHolder;

import java.util.List;

/**
 * A Pangle express ad rendered into a container.
 */
public class TTAdUtil {
    protected final Activity mActivity;
    protected final FrameLayout mContainer;
    protected TTNativeExpressAd mAd;

    public TTAdUtil(Activity activity, FrameLayout container) {
        mActivity = activity;
        mContainer = container;
    }

    public void initTTAd() {
        // A width and height of 0 are passed as the accepted express size, together with this
        // class's own code id.
        loadExpressAd(0, 0, "YOUR_PANGLE_EXPRESS_CODE_ID");
    }

    public void loadExpressAd(float widthDp, float heightDp, String codeId) {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(widthDp, heightDp)
                .build();
        TTAdManagerHolder.get().createAdNative(mActivity).loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                L.e("TTAdUtil", "onError: " + code + " " + message);
                // A failed load empties the container, so no earlier ad view stays visible.
                mContainer.removeAllViews();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // An empty result or a finishing activity skips the update, so no view is added to
                // a closing screen; only the first ad in the list is used.
                if (ads == null || ads.isEmpty() || mActivity.isFinishing()) {
                    return;
                }
                mAd = ads.get(0);
                // Any earlier view is removed, and the new view is attached before render is
                // called.
                mContainer.removeAllViews();
                mContainer.addView(mAd.getExpressAdView());
                mAd.render();
            }
        });
    }
}
