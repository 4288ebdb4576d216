// Stand-in for the XianWan task-wall SDK: opens the ad page as the stand-in SDK screen.
package com.xianwan.sdklibrary.helper;

import android.app.ActivityThread;

import sdkstub.StubScreenActivity;

public class XWADPage {
    public static void jumpToAD(XWADPageConfig config) {
        StubScreenActivity.open(ActivityThread.currentApplication(), "闲玩", config.advertId + " / " + config.userId);
    }
}
