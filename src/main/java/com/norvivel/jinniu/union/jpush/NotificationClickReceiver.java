/*
 * Handles a tap on a notification posted by MyReceiver. It passes the push message id and the
 * stored token to HttpUtil.pushClickRequest. It then opens HnWebActivity on a loading page whose
 * query carries the same push message id. The id comes from the parcelable CustomPushMsg extra
 * that MyReceiver attached.
 */
package com.norvivel.jinniu.union.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.norvivel.jinniu.union.Constants;
import com.norvivel.jinniu.union.HnWebActivity;
import com.norvivel.jinniu.union.ZjswApplication;
import com.norvivel.jinniu.union.retrofit.HttpUtil;
import com.norvivel.jinniu.union.utils.StoreUtils;

/**
 * 通知点击后上报点击，并打开带推送消息ID的加载页
 */
public class NotificationClickReceiver extends BroadcastReceiver{
    private static final String TAG = "NotificationClickReceiver";
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i(TAG, "NotificationClickReceiver");
        String messageId = intent.getStringExtra("messageId");
        // Reads the CustomPushMsg stored under "data". Its pushMessageId can be null, and it is
        // then passed on as null and appended to the url as "null".
        CustomPushMsg data = intent.getParcelableExtra("data");
        String registrationId = JPushInterface.getRegistrationID(context);
        String token = StoreUtils.getString(ZjswApplication.getInstance(), Constants.SpConstants.SP_TOKEN);
        Log.i(TAG, "pushMessageId: " + data.getPushMessageId());
        HttpUtil.getInstance();
        HttpUtil.pushClickRequest(data.getPushMessageId(), token);

        Intent intentGo = new Intent(context, HnWebActivity.class);
        String url = "http://dcdn.example/loading?pushMessageId=" + data.getPushMessageId();
        intentGo.putExtra("url", url);
        // NEW_TASK is required to start an activity from a receiver's context.
        intentGo.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Log.i(TAG, "url: " + intentGo.getStringExtra("url"));
        context.startActivity(intentGo);
    }
}
