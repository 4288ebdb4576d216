/*
 * Loads a TuiA interstitial for a slot and opens its landing page as soon as the reply arrives.
 * There is one shared instance, but each loadAd builds a new FoxCustomerTm with its own listener.
 * The listener reports exposure for a parsed reply, reports a click and opens the page when the
 * reply has an activity URL, and shows any message passed back when that page closes.
 */
package com.norvivel.jinniu.union.tuia;

import android.app.Activity;

import com.lechuan.midunovel.base.util.FoxBaseCommonUtils;
import com.lechuan.midunovel.base.util.FoxBaseGsonUtil;
import com.lechuan.midunovel.view.FoxCustomerTm;
import com.lechuan.midunovel.view.FoxNsTmListener;
import com.lechuan.midunovel.view.video.bean.FoxResponseBean;
import com.norvivel.jinniu.union.utils.DeviceUtils;
import com.norvivel.jinniu.union.utils.ToastUtil;

/**
 * 个人中心插屏: a TuiA ad opened as soon as it arrives.
 */
public class PersonalInterstitialAd {
    private static final PersonalInterstitialAd instance = new PersonalInterstitialAd();

    public static PersonalInterstitialAd getInstance() {
        return instance;
    }

    public void loadAd(final Activity activity, int slotId) {
        // A new ad object per call, so overlapping loads don't share a listener.
        final FoxCustomerTm customerTm = new FoxCustomerTm(activity);
        customerTm.setAdListener(new FoxNsTmListener() {
            @Override
            public void onReceiveAd(String json) {
                // An empty reply is dropped without reporting anything.
                if (FoxBaseCommonUtils.isEmpty(json)) {
                    return;
                }
                FoxResponseBean.DataBean dataBean = FoxBaseGsonUtil.GsonToBean(json, FoxResponseBean.DataBean.class);
                // Exposure is reported even when parsing gives null or the URL is empty.
                customerTm.adExposed();
                // Only a non-empty activity URL leads to a reported click and the ad page opening.
                if (dataBean != null && !FoxBaseCommonUtils.isEmpty(dataBean.getActivityUrl())) {
                    customerTm.adClicked();
                    customerTm.openFoxActivity(dataBean.getActivityUrl());
                }
            }

            // Failures are ignored and the user sees nothing.
            @Override
            public void onFailedToReceiveAd() {
            }

            @Override
            public void onAdActivityClose(String msg) {
                // An empty close message shows no toast.
                if (!FoxBaseCommonUtils.isEmpty(msg)) {
                    ToastUtil.showCenterToast(activity, msg);
                }
            }
        });
        customerTm.loadAd(slotId, DeviceUtils.getMemberId());
    }
}
