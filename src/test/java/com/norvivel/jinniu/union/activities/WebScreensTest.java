/*
 * Robolectric tests for the web-based screens. Each test launches one activity with the extras or
 * action it reads, then checks the toolbar title, the URL its `WebView` last loaded, JavaScript
 * settings, bridge objects or whether the activity finishes. There is no `setUp`; each test
 * launches its own screen, and `Server.settle` runs after each one.
 */
package com.norvivel.jinniu.union.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.norvivel.jinniu.union.BrowserActivity;
import com.norvivel.jinniu.union.HnWebActivity;
import com.norvivel.jinniu.union.R;
import com.norvivel.jinniu.union.WebActivity;
import com.norvivel.jinniu.union.support.Events;
import com.norvivel.jinniu.union.support.Screens;
import com.norvivel.jinniu.union.support.Server;
import com.norvivel.jinniu.union.ui.itoolbar.IToolBar;
import com.xianwan.sdklibrary.utils.AndroidInterface;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;


@RunWith(RobolectricTestRunner.class)
public class WebScreensTest {
    @After
    public void settle() {
        Server.settle();
    }

    /**
     * Every screen here keeps its `WebView` under the same id, so one helper serves them all.
     */
    private static WebView web(android.app.Activity activity) {
        return activity.findViewById(R.id.webview);
    }

    @Test
    public void webViewShowsTheTitleAndPageAndGoesBack() {
        // Both the title and the URL come from intent extras, and the toolbar shows the first
        // while the `WebView` loads the second.
        WebViewActivity page = Screens.launch(WebViewActivity.class,
                new Intent().putExtra("title", "每日红包").putExtra("url", "http://cdn.example/activity@dayVideo"));
        assertEquals("每日红包", ((IToolBar) page.findViewById(R.id.title)).getTitle());
        assertEquals("http://cdn.example/activity@dayVideo", shadowOf(web(page)).getLastLoadedUrl());
        assertTrue(web(page).getSettings().getJavaScriptEnabled());
        ((android.view.ViewGroup) page.findViewById(R.id.title)).getChildAt(0).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void taskPageAsksTheRecordsToReloadWhenClosed() {
        // A controller is used here, not `Screens.launch`, so that the test itself can run pause,
        // stop and destroy.
        ActivityController<HnWebActivity> controller = Robolectric.buildActivity(HnWebActivity.class,
                new Intent().putExtra("title", "任务详情").putExtra("url", "http://h5.example/gain@fast?id=501").putExtra("fastTaskId", "501"));
        HnWebActivity task = controller.setup().get();
        assertEquals("http://h5.example/gain@fast?id=501", shadowOf(web(task)).getLastLoadedUrl());
        // Taking the task page down posts `my_task_event`, which `Events.during` captures while
        // the lifecycle steps run.
        assertTrue(Events.during(() -> controller.pause().stop().destroy()).contains("my_task_event"));
    }

    @Test
    public void browserHandsTheUrlToTheDevice() {
        // The browser screen passes the URL on as an `ACTION_VIEW` intent and finishes at once,
        // without showing a page of its own.
        BrowserActivity browser = Screens.launch(BrowserActivity.class, new Intent().putExtra("url", "http://dcdn.example/problem"));
        Intent view = shadowOf(browser).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("http://dcdn.example/problem"), view.getData());
        assertTrue(browser.isFinishing());
    }

    @Test
    public void webActivityLoadsTheActionUrlAndKeepsLinksInside() {
        // `new Intent(String)` sets the intent's action, and this screen loads that action string
        // as its URL.
        WebActivity page = Screens.launch(WebActivity.class, new Intent("http://static.app.example/help"));
        assertEquals("http://static.app.example/help", shadowOf(web(page)).getLastLoadedUrl());
        // Calling the client's `shouldOverrideUrlLoading` directly shows that a followed link
        // loads in the same `WebView`.
        shadowOf(web(page)).getWebViewClient().shouldOverrideUrlLoading(web(page), "http://static.app.example/next");
        assertEquals("http://static.app.example/next", shadowOf(web(page)).getLastLoadedUrl());
    }

    @Test
    public void aiBianXianLoadsItsUrlWithTheBridge() {
        AiBianXianActivity page = Screens.launch(AiBianXianActivity.class, new Intent().putExtra("url", "http://api.aibianxian.net/task?id=1"));
        assertEquals("http://api.aibianxian.net/task?id=1", shadowOf(web(page)).getLastLoadedUrl());
        // The page gets a JavaScript bridge registered under the name `android`.
        assertTrue(shadowOf(web(page)).getJavascriptInterface("android") instanceof AndroidInterface);
    }

    @Test
    public void shortVideoScreenHasItsTitle() {
        // This screen needs no extras, and its title is fixed.
        YiUiLittleActivity video = Screens.launch(YiUiLittleActivity.class);
        assertEquals("短视频", ((IToolBar) video.findViewById(R.id.title)).getTitle());
    }
}
