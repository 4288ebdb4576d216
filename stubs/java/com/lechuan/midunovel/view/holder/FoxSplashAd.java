// Stand-in for the TuiA (Fox) ad SDK: a splash ad view.
package com.lechuan.midunovel.view.holder;

import android.view.View;
import android.widget.ImageView;

public class FoxSplashAd {
    private final View view;

    FoxSplashAd(View view) {
        this.view = view;
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
    }

    public View getView() {
        return view;
    }
}
