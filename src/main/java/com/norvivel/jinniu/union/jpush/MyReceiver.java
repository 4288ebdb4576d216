/*
 * Receives JPush broadcast intents, logs all their extras through printBundle, and dispatches on
 * the action. Registration, notification-received and connection events are only logged. A
 * notification tap starts HnMainActivity with the push extras, and a custom message becomes a
 * local notification in processCustomMessage. Taps on those local notifications go to
 * NotificationClickReceiver, not here. An exception thrown while handling is caught and logged
 * inside onReceive.
 */
package com.norvivel.jinniu.union.jpush;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import cn.jpush.android.helper.Logger;

import com.norvivel.jinniu.union.R;
import com.norvivel.jinniu.union.activities.HnMainActivity;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class MyReceiver extends BroadcastReceiver {
    private static final String TAG = "JIGUANG-Example";
    /**
     * This id is used both to create the channel and to build each notification, and on Android O
     * and later the two must match for the notification to appear.
     */
    private static final String CHANNEL_ID = "push";

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Bundle bundle = intent.getExtras();
            Logger.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

            // The literal is on the left, so a null action falls through to the final branch.
            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
                Logger.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);

            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                Logger.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
                processCustomMessage(context, bundle);
            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                Logger.d(TAG, "[MyReceiver] 接收到推送下来的通知");
                int notificationId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
                Logger.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notificationId);

            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                Logger.d(TAG, "[MyReceiver] 用户点击打开了通知");
                // FLAG_ACTIVITY_NEW_TASK is needed because a receiver's context has no activity
                // task, and CLEAR_TOP clears any activities above an existing HnMainActivity.
                Intent launch = new Intent(context, HnMainActivity.class);
                launch.putExtras(bundle);
                launch.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(launch);
            } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                // Defaults to false when the extra is absent.
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                Logger.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
            } else {
                Logger.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
            }
        } catch (Exception e) {
            Logger.e(TAG, "[MyReceiver] " + e);
        }

    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        // Builds one line per extra. The notification id and connection keys are read with their
        // typed getters, the EXTRA JSON string is expanded into one line per JSON key, and any
        // other key uses the generic get.
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                // An empty or missing EXTRA adds no line at all.
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    Logger.i(TAG, "This message has no Extra data");
                    continue;
                }

                // Malformed JSON is logged, and that key adds nothing while the other keys are
                // still printed.
                try {
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it = json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next();
                        // For example, EXTRA {"a":"1","b":"2"} adds two lines, each naming the
                        // outer key with "a - 1" or "b - 2".
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    Logger.e(TAG, "Get message extra JSON error!");
                }

            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.get(key));
            }
        }
        return sb.toString();
    }

    /**
     * Shows a custom message as a notification; its tap goes to NotificationClickReceiver with the
     * message id and the pushMessageId of the message's extras.
     */
    private void processCustomMessage(Context context, Bundle bundle) {
        // Falls back to the app name when the title is missing or empty.
        String title = bundle.getString("cn.jpush.android.TITLE");
        if (TextUtils.isEmpty(title)) {
            title = context.getString(R.string.app_name);
        }
        String messageId = bundle.getString("cn.jpush.android.MSG_ID");
        String pushMessageId = null;
        // optString with a null fallback leaves pushMessageId null when the key is absent, and a
        // JSON parse error also leaves it null.
        try {
            pushMessageId = new JSONObject(bundle.getString("cn.jpush.android.EXTRA")).optString("pushMessageId", null);
        } catch (JSONException e) {
            Logger.e(TAG, "Get message extra JSON error!");
        }
        Intent click = new Intent(context, NotificationClickReceiver.class);
        click.putExtra("messageId", messageId);
        click.putExtra("data", new CustomPushMsg(pushMessageId));
        // String.valueOf turns a null id into "null", so a hash always exists. The same hash
        // serves as the notification id and the PendingIntent request code. A second message with
        // the same id therefore replaces the first notification and, through FLAG_UPDATE_CURRENT,
        // its click extras. Different ids get separate entries unless their hashes collide.
        int id = String.valueOf(messageId).hashCode();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26. Creating an existing channel again only updates its
        // name, so doing it for every message keeps one channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        // setAutoCancel dismisses the notification when tapped, and the content intent is a
        // broadcast rather than an activity start.
        Notification notification = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(title)
                .setContentText(bundle.getString("cn.jpush.android.MESSAGE"))
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getBroadcast(context, id, click, PendingIntent.FLAG_UPDATE_CURRENT))
                .build();
        manager.notify(id, notification);
    }
}
