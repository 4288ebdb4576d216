// Stand-in for the TuiA (Fox) ad SDK: custom ad callbacks.
package com.lechuan.midunovel.view;

public interface FoxNsTmListener {
    void onReceiveAd(String json);

    void onFailedToReceiveAd();

    void onAdActivityClose(String msg);
}
