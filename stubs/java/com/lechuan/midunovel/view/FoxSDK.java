// Stand-in for the TuiA (Fox) ad SDK, which no registry serves: SDK set-up.
package com.lechuan.midunovel.view;

import android.app.Application;

public class FoxSDK {
    private static Application application;

    public static void init(Application app) {
        application = app;
    }

    public static Application getApplication() {
        return application;
    }
}
