/*
 * Feeds JPush broadcasts to the app's receiver and checks what the user sees. An opened
 * notification starts the main screen. A custom message becomes exactly one system notification,
 * and its tap reports the message id to the stub server and opens a web page. The shared helper
 * runs once logged in and once with an empty stored token, where an empty message title is shown
 * as a fixed fallback title.
 */
package com.norvivel.jinniu.union.jpush;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.norvivel.jinniu.union.Constants;
import com.norvivel.jinniu.union.HnWebActivity;
import com.norvivel.jinniu.union.activities.HnMainActivity;
import com.norvivel.jinniu.union.support.Server;
import com.norvivel.jinniu.union.utils.StoreUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    @After
    public void settle() {
        Server.settle();
    }


    @Test
    public void anOpenedNotificationStartsTheMainScreen() {
        Application app = RuntimeEnvironment.getApplication();
        // Calls the receiver directly with an empty JSON extra, so no broadcast delivery is
        // involved.
        new MyReceiver().onReceive(app, new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED")
                .putExtra("cn.jpush.android.EXTRA", "{}"));
        assertEquals(HnMainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** A custom message as JPush delivers it; its notification's tap is reported and opens its page. */
    private static void customMessageIsShownAndItsTapReported(StubServer server, String title, String shownTitle) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Sent as a real broadcast with the app's package as category, so delivery goes through
        // the registered receivers.
        app.sendBroadcast(new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED").addCategory(app.getPackageName())
                .putExtra("cn.jpush.android.TITLE", title).putExtra("cn.jpush.android.MESSAGE", "签到领金币")
                .putExtra("cn.jpush.android.MSG_ID", "jm-7").putExtra("cn.jpush.android.EXTRA", "{\"pushMessageId\": \"p42\"}"));
        // Idling the main looper delivers the broadcast; the notification count is checked only
        // after that.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals(shownTitle, shadowOf(notification).getContentTitle().toString());
        assertEquals("签到领金币", shadowOf(notification).getContentText().toString());
        // Sending the content intent acts as the user's tap, and the looper is idled again so the
        // tap's work runs.
        notification.contentIntent.send();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The click report for p42 is awaited on the server before the started page is checked.
        Server.await(() -> server.api().pushClicks().contains("p42"));
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(HnWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://dcdn.example/loading?pushMessageId=p42", page.getStringExtra("url"));
    }

    @Test
    public void aCustomMessageOnceLoggedIn() throws Exception {
        StubServer server = Server.start();
        Server.login();
        customMessageIsShownAndItsTapReported(server, "每日任务", "每日任务");
    }

    @Test
    public void aCustomMessageLoggedOutAsTheRunsFirstRequest() throws Exception {
        StubServer server = Server.start();
        // An empty token is the logged-out state, so the tap report is the run's first request.
        StoreUtils.setString(RuntimeEnvironment.getApplication(), Constants.SpConstants.SP_TOKEN, "");
        // An empty title shows the fallback title instead.
        customMessageIsShownAndItsTapReported(server, "", "联盟任务");
    }
}
