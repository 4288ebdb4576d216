// Stand-in for the Yuwan task SDK (a Kotlin library that no registry serves): its companion object.
package com.component.dly.xzzq_ywsdk;

import android.app.Application;

public class YwSDK {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        public void init(Application application, String appSecret, String appId, String mediaUserId, String mediaId, String oaid) {
        }

        public void refreshMediaUserId(String mediaUserId) {
        }
    }
}
