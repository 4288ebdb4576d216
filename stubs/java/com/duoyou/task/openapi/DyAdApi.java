// Stand-in for the DuoYou task SDK, which no registry serves: opens a task as the stand-in SDK screen.
package com.duoyou.task.openapi;

import android.content.Context;

import sdkstub.StubScreenActivity;

public class DyAdApi {
    private static final DyAdApi INSTANCE = new DyAdApi();

    public static DyAdApi getDyAdApi() {
        return INSTANCE;
    }

    public void init(Context context, String appId, String appSecret) {
    }

    public void jumpAdDetail(Context context, String userId, String advertId) {
        StubScreenActivity.open(context, "多游", advertId + " / " + userId);
    }

    public void setTitleBarColor(int color) {
    }
}
