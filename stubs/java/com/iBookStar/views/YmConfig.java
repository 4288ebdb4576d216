// Stand-in for the iBookStar novel-reader SDK, which no registry serves: opens the reader as the
// stand-in SDK screen.
package com.iBookStar.views;

import android.app.Application;

import sdkstub.StubScreenActivity;

public class YmConfig {
    private static Application application;
    private static String appId;
    private static String userId;

    public static void initNovel(Application app, String id) {
        application = app;
        appId = id;
    }

    public static void setOutUserId(String id) {
        userId = id;
    }

    public static void setTitleBarColors(int background, int text) {
    }

    public static void openReader() {
        StubScreenActivity.open(application, "小说阅读", appId + " / " + userId);
    }
}
