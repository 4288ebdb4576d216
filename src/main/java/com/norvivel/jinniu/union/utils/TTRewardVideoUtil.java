/*
 * Loads one Pangle reward video ahead of time and shows it later. preloadTTAd stores the loaded ad
 * and attaches the listener given to the constructor. showTTRewardVideo takes that ad and clears
 * the field, so each load can be shown once and preloadTTAd must run again before the next show.
 */
package com.norvivel.jinniu.union.utils;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.norvivel.jinniu.union.pangolin.TTAdManagerHolder;

/**
 * A Pangle reward video: preloaded, then shown once.
 */
public class TTRewardVideoUtil {
    private final Activity mActivity;
    private final TTRewardVideoAd.RewardAdInteractionListener mListener;
    private TTRewardVideoAd mAd;

    public TTRewardVideoUtil(Activity activity, TTRewardVideoAd.RewardAdInteractionListener listener) {
        mActivity = activity;
        mListener = listener;
    }

    public void preloadTTAd() {
        // The accepted image size is 1080 by 1920 pixels, a portrait full-screen size.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_PANGLE_REWARD_CODE_ID")
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .build();
        TTAdManagerHolder.get().createAdNative(mActivity).loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                L.e("TTRewardVideoUtil", "onError: " + code + " " + message);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                mAd = ad;
                // The listener is attached as soon as the ad arrives, so playback and reward
                // events go to the constructor's listener.
                mAd.setRewardAdInteractionListener(mListener);
            }

            @Override
            public void onRewardVideoCached() {
            }
        });
    }

    /**
     * Shows the preloaded video; nothing if none is ready.
     */
    public void showTTRewardVideo() {
        // A call made before the load callback has run, or after the ad was already shown, only
        // logs an error.
        if (mAd == null) {
            L.e("TTRewardVideoUtil", "no video loaded");
            return;
        }
        TTRewardVideoAd ad = mAd;
        // Clearing the field before showing means a repeated call cannot show the same ad twice.
        mAd = null;
        ad.showRewardVideoAd(mActivity);
    }
}
