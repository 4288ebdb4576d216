// Stand-in for the GDT ad SDK: a splash ad. It shows a placeholder in the container and is
// dismissed after SHOW_MILLIS, or at once when tapped.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import sdkstub.AdPlaceholder;

public class SplashAD {
    public static final long SHOW_MILLIS = 3000;
    private final Activity activity;
    private final SplashADListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean dismissed;

    public SplashAD(Activity activity, View skipContainer, String posId, SplashADListener listener, int fetchDelay) {
        this.activity = activity;
        this.listener = listener;
    }

    public void fetchAndShowIn(ViewGroup container) {
        View view = AdPlaceholder.create(activity, "广点通");
        view.setOnClickListener(v -> {
            listener.onADClicked();
            dismiss();
        });
        container.addView(view);
        listener.onADLoaded(SystemClock.elapsedRealtime() + 60_000);
        listener.onADPresent();
        listener.onADExposure();
        handler.postDelayed(this::dismiss, SHOW_MILLIS);
    }

    private void dismiss() {
        if (!dismissed) {
            dismissed = true;
            listener.onADDismissed();
        }
    }
}
