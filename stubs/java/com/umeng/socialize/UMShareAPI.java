// Stand-in for the UMeng share SDK's WeChat sign-in. As the WeChat app on a device would, it
// answers with the WeChat account of umeng/wechat_account.json (a small data file in stubs/); a
// file without an openid is a failed sign-in.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Unlike the UMeng SDK, which opens the installed WeChat app to authorize, getPlatformInfo here
 * never leaves the app, and setShareConfig ignores the config it is given, so share settings
 * change nothing.
 */
public class UMShareAPI {
    public static final int ACTION_GET_PROFILE = 2;
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void setShareConfig(UMShareConfig config) {
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        listener.onStart(platform);
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                JSONObject account = JSONObject.parseObject(readAccount());
                Map<String, String> data = new HashMap<>();
                for (String key : account.keySet()) {
                    data.put(key, account.getString(key));
                }
                if (data.get("openid") == null || data.get("openid").isEmpty()) {
                    listener.onError(platform, ACTION_GET_PROFILE, new IllegalStateException("no WeChat account"));
                } else {
                    listener.onComplete(platform, ACTION_GET_PROFILE, data);
                }
            } catch (IOException | RuntimeException e) {
                listener.onError(platform, ACTION_GET_PROFILE, e);
            }
        });
    }

    private static String readAccount() throws IOException {
        try (InputStream in = UMShareAPI.class.getResourceAsStream("/umeng/wechat_account.json")) {
            if (in == null) {
                throw new IOException("umeng/wechat_account.json is missing");
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
