package com.norvivel.jinniu.union.jpush;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.norvivel.jinniu.union.HnWebActivity;
import com.norvivel.jinniu.union.activities.HnMainActivity;
import com.norvivel.jinniu.union.support.Server;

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
        new MyReceiver().onReceive(app, new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED")
                .putExtra("cn.jpush.android.EXTRA", "{}"));
        assertEquals(HnMainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aCustomNotificationClickIsReportedAndOpensItsPage() {
        StubServer server = Server.start();
        Server.login();
        Application app = RuntimeEnvironment.getApplication();
        new NotificationClickReceiver().onReceive(app, new Intent().putExtra("messageId", "m1")
                .putExtra("data", new CustomPushMsg("m1")));
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(HnWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://dcdn.example/loading?pushMessageId=m1", page.getStringExtra("url"));
        Server.await(() -> server.api().pushClicks().contains("m1"));
    }
}
