// Stand-in for the Yuwan task SDK: opens a task as the stand-in SDK screen.
package com.component.dly.xzzq_ywsdk;

import android.content.Context;

import sdkstub.StubScreenActivity;

public class YwSDK_WebActivity {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        public void open(Context context, String taskId) {
            StubScreenActivity.open(context, "娱玩", taskId);
        }
    }
}
