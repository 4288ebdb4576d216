// Stand-in for the TuiA (Fox) ad SDK: loads a splash ad. It shows a placeholder and ends by
// time-out after SHOW_MILLIS, or by the close click when tapped.
package com.lechuan.midunovel.view.holder;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.lechuan.midunovel.view.FoxSDK;

import sdkstub.AdPlaceholder;

public class FoxNativeSplashHolder {
    public static final long SHOW_MILLIS = 3000;

    public interface LoadSplashAdListener {
        void onReceiveAd();

        void onFailedToReceiveAd();

        void onAdClick();

        void onError(String msg);

        void splashAdSuccess(FoxSplashAd ad);

        void onTimeOut();

        void onLoadFailed();

        void onCloseClick();

        void onAdExposure();

        void onAdActivityClose(String msg);
    }

    /**
     * The slot id and user id are ignored and every load succeeds, so the failure callbacks are
     * never called in this stub.
     */
    public void loadSplashAd(int slotId, String userId, final LoadSplashAdListener listener) {
        final Handler handler = new Handler(Looper.getMainLooper());
        final boolean[] ended = {false};
        handler.post(() -> {
            View view = AdPlaceholder.create(FoxSDK.getApplication(), "推啊");
            view.setOnClickListener(v -> {
                if (!ended[0]) {
                    ended[0] = true;
                    listener.onAdClick();
                    listener.onCloseClick();
                }
            });
            listener.onReceiveAd();
            listener.splashAdSuccess(new FoxSplashAd(view));
            listener.onAdExposure();
            handler.postDelayed(() -> {
                if (!ended[0]) {
                    ended[0] = true;
                    listener.onTimeOut();
                }
            }, SHOW_MILLIS);
        });
    }
}
