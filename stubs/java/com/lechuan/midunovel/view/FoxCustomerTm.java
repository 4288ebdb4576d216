// Stand-in for the TuiA (Fox) ad SDK: a custom ad. Loading hands back the ad as JSON with its
// image and landing page; the landing page opens the stand-in SDK screen, and closing it reports
// the SDK's message.
package com.lechuan.midunovel.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;

import sdkstub.StubScreenActivity;

public class FoxCustomerTm {
    private final Context context;
    private FoxNsTmListener listener;
    private int slotId;

    public FoxCustomerTm(Context context) {
        this.context = context;
    }

    public void setAdListener(FoxNsTmListener listener) {
        this.listener = listener;
    }

    public void loadAd(final int slotId, final String userId) {
        this.slotId = slotId;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) {
                return;
            }
            JSONObject ad = new JSONObject();
            ad.put("imageUrl", "tuia://ad/" + slotId + "/image");
            ad.put("activityUrl", "tuia://ad/" + slotId + "?userId=" + userId);
            listener.onReceiveAd(ad.toJSONString());
        });
    }

    public void adExposed() {
    }

    public void adClicked() {
    }

    public void openFoxActivity(String url) {
        StubScreenActivity.open(context, "推啊", url, () -> {
            if (listener != null) {
                listener.onAdActivityClose("推啊广告 " + slotId + " 已关闭");
            }
        });
    }

    public void destroy() {
        listener = null;
    }
}
