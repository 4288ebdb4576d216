// Stand-in for the TuiA (Fox) ad SDK: a streamer banner showing a placeholder once loaded.
package com.lechuan.midunovel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import sdkstub.AdPlaceholder;

public class FoxStreamerView extends FrameLayout {
    public FoxStreamerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(int slotId, String userId) {
        removeAllViews();
        addView(AdPlaceholder.create(getContext(), "推啊"));
    }

    public void destroy() {
        removeAllViews();
    }
}
