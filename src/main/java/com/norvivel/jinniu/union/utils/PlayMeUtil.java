package com.norvivel.jinniu.union.utils;

import android.content.Context;
import android.content.Intent;

import com.norvivel.jinniu.union.HnWebActivity;

/**
 * 蛋蛋(playmy) tasks: their detail page is a web page, opened with the app id.
 */
public class PlayMeUtil {
    public static void openAdDetail(Context context, String appId, String url) {
        Intent intent = new Intent(context, HnWebActivity.class);
        intent.putExtra("title", "任务详情");
        intent.putExtra("url", url + (url.contains("?") ? "&" : "?") + "appid=" + appId + "&userid=" + DeviceUtils.getMemberId());
        context.startActivity(intent);
    }
}
