// Stand-in for the Pangle ad SDK: a splash ad. It shows a placeholder, ends by time-over after
// SHOW_MILLIS, or by a skip when the placeholder is tapped.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import sdkstub.AdPlaceholder;

public class TTSplashAd {
    public static final long SHOW_MILLIS = 3000;
    private final View view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdInteractionListener listener;
    private boolean ended;

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }

    TTSplashAd(Context context) {
        view = AdPlaceholder.create(context, "穿山甲");
        view.setOnClickListener(v -> {
            if (listener != null && !ended) {
                ended = true;
                listener.onAdClicked(v, TTAdConstant.INTERACTION_TYPE_BROWSER);
                listener.onAdSkip();
            }
        });
    }

    public View getSplashView() {
        return view;
    }

    /**
     * This stub always reports the browser type, so the download listener below is never called,
     * while the real SDK gives a download type and progress for app ads.
     */
    public int getInteractionType() {
        return TTAdConstant.INTERACTION_TYPE_BROWSER;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public void setSplashInteractionListener(final AdInteractionListener listener) {
        this.listener = listener;
        handler.post(() -> listener.onAdShow(view, TTAdConstant.INTERACTION_TYPE_BROWSER));
        handler.postDelayed(() -> {
            if (!ended) {
                ended = true;
                listener.onAdTimeOver();
            }
        }, SHOW_MILLIS);
    }
}
