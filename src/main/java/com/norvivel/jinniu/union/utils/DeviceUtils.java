/*
 * Gathers the identifiers sent with requests: a member id and a device uid from local preferences,
 * the channel, and an oaid held in memory. getDeviceJSONObject combines them with build details
 * into one JSON object for activation.
 */
package com.norvivel.jinniu.union.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.norvivel.jinniu.union.Constants;
import com.norvivel.jinniu.union.ZjswApplication;

import java.util.UUID;

/**
 * Device and member ids sent with the requests.
 */
public class DeviceUtils {
    /**
     * Starts empty and stays empty until setOaid is called; volatile so a value set on one thread
     * is seen by readers on other threads.
     */
    private static volatile String oaid = "";

    public static String getMemberId() {
        return SharedPreferencesUtils.getInstance(ZjswApplication.getInstance()).getString("memberId", "");
    }

    public static String getOaid() {
        return oaid;
    }

    static void setOaid(String value) {
        // A null value is stored as the empty string, so getOaid never returns null.
        oaid = value == null ? "" : value;
    }

    /**
     * The uid the server gave (EARN_UID), or else this install's own 32-hex id.
     */
    public static synchronized String getUid(Context context) {
        // A server uid in the hn_store preferences takes priority; StoreUtils returns "" when it
        // is absent, which falls through to the local id.
        String uid = StoreUtils.getString(context, Constants.SpConstants.EARN_UID);
        if (!TextUtils.isEmpty(uid)) {
            return uid;
        }
        SharedPreferencesUtils prefs = SharedPreferencesUtils.getInstance(context);
        String deviceUid = prefs.getString("device_uid", "");
        if (TextUtils.isEmpty(deviceUid)) {
            // Generated once and then persisted: a random UUID without its four dashes is 32 hex
            // characters. The method is synchronized, so two threads cannot each generate a
            // different id on first use.
            deviceUid = UUID.randomUUID().toString().replace("-", "");
            prefs.setString("device_uid", deviceUid);
        }
        return deviceUid;
    }

    /**
     * The channel id, e.g. "hn01".
     */
    public static String getCid(Context context) {
        String channel = ZjswApplication.getChannel();
        return channel == null ? "" : channel;
    }

    /**
     * Device description for activation.
     */
    public static JSONObject getDeviceJSONObject(Context context) {
        // Each call builds a fresh object, and getUid may create and store the device uid as a
        // side effect.
        JSONObject device = new JSONObject();
        device.put("uid", getUid(context));
        device.put("cid", getCid(context));
        device.put("oaid", getOaid());
        device.put("androidId", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        device.put("brand", Build.BRAND);
        device.put("model", Build.MODEL);
        device.put("osVersion", Build.VERSION.RELEASE);
        device.put("versionCode", AppUtils.getAppVersionCode(context));
        return device;
    }
}
