// Stand-in for the TuiA (Fox) ad SDK: hands out the splash holder.
package com.lechuan.midunovel.view.holder;

public class FoxNativeAdHelper {
    public static FoxNativeSplashHolder getNativeSplashHolder() {
        return new FoxNativeSplashHolder();
    }
}
