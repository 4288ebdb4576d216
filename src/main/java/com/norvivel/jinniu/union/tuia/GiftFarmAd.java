/*
 * Fetches one ad for a bridge caller and opens its landing page on click. getAd builds a new
 * FoxCustomerTm, attaches a listener and loads. The listener stores the parsed ad and returns its
 * image URL through the handler. Because state is static, clickAd uses whatever the most recent
 * getAd left behind.
 */
package com.norvivel.jinniu.union.tuia;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.norvivel.jinniu.union.utils.ApplicationUtil;
import com.norvivel.jinniu.union.utils.DeviceUtils;
import com.norvivel.jinniu.union.utils.ToastUtil;
import com.norvivel.jinniu.union.x5web.jsBridge.CompletionHandler;
import com.lechuan.midunovel.base.util.FoxBaseCommonUtils;
import com.lechuan.midunovel.base.util.FoxBaseGsonUtil;
import com.lechuan.midunovel.view.FoxCustomerTm;
import com.lechuan.midunovel.view.FoxNsTmListener;
import com.lechuan.midunovel.view.video.bean.FoxResponseBean;

/**
 * desc   :礼物农场
 */

public class GiftFarmAd {
    /**
     * Replaced by each getAd, so clicks go through the newest instance.
     */
    public static FoxCustomerTm mFoxCustomerTm;
    /**
     * Only overwritten when a reply parses, so a failed parse keeps the earlier ad.
     */
    public static FoxResponseBean.DataBean mDataBean;

    public static void getAd(int adId, CompletionHandler<String> handler, Context context) {

        mFoxCustomerTm = new FoxCustomerTm(context);
        mFoxCustomerTm.setAdListener(new FoxNsTmListener() {
            @Override
            public void onReceiveAd(String jsonObject) {
                Log.d("========", "onReceiveAd:" + jsonObject);
                // Exposure is reported for any non-empty reply, whether or not it parses.
                if (!FoxBaseCommonUtils.isEmpty(jsonObject)) {
                    FoxResponseBean.DataBean dataBean = FoxBaseGsonUtil.GsonToBean(jsonObject, FoxResponseBean.DataBean.class);
                    if (dataBean != null) {
                        mDataBean = dataBean;
                    }
                    //上报曝光
                    mFoxCustomerTm.adExposed();
                }
                // The handler always completes here, and gets null if parsing yields nothing or
                // imageUrl is missing.
                JSONObject object = JSONObject.parseObject(jsonObject);
                String imageUrl = object == null ? null : object.getString("imageUrl");
                handler.complete(imageUrl);
            }

            @Override
            public void onFailedToReceiveAd() {
                // No handler completion happens on failure.
                Log.d("========", "onFailedToReceiveAd");
            }

            @Override
            public void onAdActivityClose(String msg) {
                Log.d("========", "onAdActivityClose" + msg);
                // Shows the close message on the application context, only when it is non-empty.
                if (!FoxBaseCommonUtils.isEmpty(msg))
                    ToastUtil.showCenterToast(ApplicationUtil.getInstance().getApplicationContext(), msg);
            }
        });

        mFoxCustomerTm.loadAd(adId, DeviceUtils.getMemberId());
    }

    public static void clickAd() {
        // Needs a successful earlier load. The click is reported first and the page opened second,
        // both only when an activity URL exists.
        if (mFoxCustomerTm == null || mDataBean == null) {
            return;
        }
        //链接跳转地址
        if (!FoxBaseCommonUtils.isEmpty(mDataBean.getActivityUrl())) {
            //上报点击
            mFoxCustomerTm.adClicked();
            //打开链接
            mFoxCustomerTm.openFoxActivity(mDataBean.getActivityUrl());
        }
    }

}
