/*
 * Wraps one TuiA custom ad: loadAd requests it and keeps the parsed response, and showAd later
 * opens the ad's activity page from that response. showAd does nothing until a load has delivered
 * data, and each loadAd call replaces the previous ad object and its listener.
 */
package com.norvivel.jinniu.union.utils;

import android.content.Context;

import com.lechuan.midunovel.base.util.FoxBaseCommonUtils;
import com.lechuan.midunovel.base.util.FoxBaseGsonUtil;
import com.lechuan.midunovel.view.FoxCustomerTm;
import com.lechuan.midunovel.view.FoxNsTmListener;
import com.lechuan.midunovel.view.video.bean.FoxResponseBean;

/**
 * A TuiA custom ad (the farm): loaded ahead, opened on showAd.
 */
public class FoxCustomerTmUtil {
    private final Context mContext;
    private FoxCustomerTm mFoxCustomerTm;
    /**
     * Set only by a successful onReceiveAd; showAd needs its activity URL.
     */
    private FoxResponseBean.DataBean mDataBean;

    public FoxCustomerTmUtil(Context context) {
        mContext = context;
    }

    public void loadAd(int slotId) {
        mFoxCustomerTm = new FoxCustomerTm(mContext);
        mFoxCustomerTm.setAdListener(new FoxNsTmListener() {
            @Override
            public void onReceiveAd(String json) {
                // An empty response leaves earlier data in place; exposure is reported as soon as
                // the ad arrives, not when it is opened.
                if (!FoxBaseCommonUtils.isEmpty(json)) {
                    mDataBean = FoxBaseGsonUtil.GsonToBean(json, FoxResponseBean.DataBean.class);
                    //上报曝光
                    mFoxCustomerTm.adExposed();
                }
            }

            @Override
            public void onFailedToReceiveAd() {
                L.e("FoxCustomerTmUtil", "onFailedToReceiveAd");
            }

            @Override
            public void onAdActivityClose(String msg) {
                // A non-empty close message is shown as a centred toast through the application
                // context.
                if (!FoxBaseCommonUtils.isEmpty(msg)) {
                    ToastUtil.showCenterToast(ApplicationUtil.getInstance().getApplicationContext(), msg);
                }
            }
        });
        mFoxCustomerTm.loadAd(slotId, DeviceUtils.getMemberId());
    }

    public void showAd() {
        // Without a loaded ad, parsed data or an activity URL this returns silently; otherwise the
        // click is reported before the page opens.
        if (mFoxCustomerTm == null || mDataBean == null || FoxBaseCommonUtils.isEmpty(mDataBean.getActivityUrl())) {
            return;
        }
        //上报点击
        mFoxCustomerTm.adClicked();
        mFoxCustomerTm.openFoxActivity(mDataBean.getActivityUrl());
    }
}
