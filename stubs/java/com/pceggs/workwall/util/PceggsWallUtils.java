// Stand-in for the Pceggs task-wall SDK, which no registry serves: SDK set-up.
package com.pceggs.workwall.util;

import android.app.Application;

public class PceggsWallUtils {
    public static void init(Application application) {
    }

    public static void setAuthorities(String value) {
    }
}
