/*
 * Decides whether the device looks like an emulator by scoring four Build properties. The check
 * does nothing and returns false while HnConfigure.isOpenEmulator is off. A single shared instance
 * is reached through getSingleInstance(). The optional callback receives the combined property
 * string on every run that passes the switch.
 */
package com.norvivel.jinniu.union.recognite;

import android.content.Context;
import android.os.Build;

import com.app.earn.netWork.HnConfigure;

/**
 * 模拟器检测: answers false while HnConfigure.isOpenEmulator is off.
 */
public class EmulatorCheckUtil {

    private static final EmulatorCheckUtil instance = new EmulatorCheckUtil();

    public interface EmulatorCheckCallback {
        void findEmulator(String info);
    }

    public static EmulatorCheckUtil getSingleInstance() {
        return instance;
    }

    /**
     * Whether the build properties look like an emulator's (two signs or more).
     */
    public boolean readSysProperty(Context context, EmulatorCheckCallback callback) {
        if (!HnConfigure.isOpenEmulator) {
            return false;
        }
        // Joins the four properties with "|" in a fixed order, so the callback receives them as
        // one string.
        String info = Build.FINGERPRINT + "|" + Build.MODEL + "|" + Build.HARDWARE + "|" + Build.PRODUCT;
        // Each of the four signs adds at most one, so the score runs from 0 to 4.
        int suspects = 0;
        if (Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator")) {
            suspects++;
        }
        if (Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for")) {
            suspects++;
        }
        if ("goldfish".equals(Build.HARDWARE) || "ranchu".equals(Build.HARDWARE)) {
            suspects++;
        }
        if (Build.PRODUCT.contains("sdk") || Build.PRODUCT.contains("emulator")) {
            suspects++;
        }
        // Called whether or not the device is judged an emulator, but only when the switch is on.
        if (callback != null) {
            callback.findEmulator(info);
        }
        // For example, a fingerprint starting with "generic" plus hardware "ranchu" scores 2 and
        // returns true. Any single sign on its own returns false.
        return suspects >= 2;
    }
}
