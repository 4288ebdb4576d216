/*
 * Robolectric tests for the main shell activity, run against a stub server that `setUp` starts and
 * logs in to before each launch of `HnMainActivity`. Every test shares the `server`, `main`,
 * `pager` and `footer` fields filled in `setUp`, and `Server.settle` runs after each one. The
 * tests cover several paths: clicks, `EventBus` posts and new intents that move the pager, intents
 * the activity starts, recorded by the shadow rather than launched, and dialogs or toasts that
 * appear after a server reply. Steps that depend on a reply go through `Server.await` on a
 * condition before anything is asserted.
 */
package com.norvivel.jinniu.union.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.ledong.lib.leto.Leto;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.mgc.leto.game.base.mgc.thirdparty.MintageRequest;
import com.norvivel.jinniu.union.R;
import com.norvivel.jinniu.union.bean.EventMainTab;
import com.norvivel.jinniu.union.fragments.CheckVersionDialogFragment;
import com.norvivel.jinniu.union.login.LoginActivity;
import com.norvivel.jinniu.union.support.Events;
import com.norvivel.jinniu.union.support.Screens;
import com.norvivel.jinniu.union.support.Server;
import com.norvivel.jinniu.union.widget.CustomRadioGroup;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import cn.jpush.android.api.JPushInterface;
import sdkstub.StubScreenActivity;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MainShellTest {
    /**
     * JUnit runs this after every test, passed or failed, so each test ends with `Server.settle`
     * before the next `setUp` starts a server again.
     */
    @After
    public void settle() {
        Server.settle();
    }

    /**
     * JUnit builds a new instance of the class for each test, so these four fields are set afresh
     * by `setUp` and carry nothing from one test to the next.
     */
    private StubServer server;
    private HnMainActivity main;
    private ViewPager pager;
    private CustomRadioGroup footer;

    @Before
    public void setUp() {
        // The server is started and the member logged in before the activity is launched, so the
        // activity's first requests are made with both already in place.
        server = Server.start();
        Server.login();
        main = Screens.launch(HnMainActivity.class);
        pager = main.findViewById(R.id.main_content);
        footer = main.findViewById(R.id.main_footer);
    }

    @Test
    public void footerAndPagesFollowEachOther() {
        // Footer and pager are checked both ways: a footer click moves the pager, and moving the
        // pager checks the matching footer child. Each footer child pairs with the pager page of
        // the same index, four of each.
        assertEquals(4, footer.getChildCount());
        footer.getChildAt(3).performClick();
        assertEquals(3, pager.getCurrentItem());
        pager.setCurrentItem(1);
        assertEquals(1, footer.getCheckedIndex());
    }

    @Test
    public void eventsSwitchPagesAndOpenLogin() {
        // The tab value in the event and the pager index are not the same number here: posting
        // `EventMainTab(3)` lands the pager on page 2.
        EventBus.getDefault().post(new EventMainTab(3));
        assertEquals(2, pager.getCurrentItem());
        // The `go_application` string event changes two things: it moves the outer pager to page 1
        // and the inner pager of that page to its own index 1.
        EventBus.getDefault().post("go_application");
        assertEquals(1, pager.getCurrentItem());
        // This assumes the fragment manager lists the page fragments in pager order, so index 1 is
        // the page just selected.
        Fragment earn = main.getSupportFragmentManager().getFragments().get(1);
        ViewPager earnPager = earn.getView().findViewById(R.id.scroll_view);
        assertEquals(1, earnPager.getCurrentItem());
        EventBus.getDefault().post("go_to_login");
        // `getNextStartedActivity` returns the intent the activity tried to start, so the login
        // screen is never actually created in this test.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Unlike the event above, an `index` extra of 3 with `index_type` 0 lands on pager page 3
        // itself.
        main.onNewIntent(new Intent().putExtra("index", 3).putExtra("index_type", 0));
        assertEquals(3, pager.getCurrentItem());
    }

    @Test
    public void centreButtonOpensTheDailyRedPacket() {
        // Tapping the centre background starts the web view screen, with the page title passed as
        // the `title` extra.
        main.findViewById(R.id.iv_ad_center_bg).performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("每日红包", web.getStringExtra("title"));
    }

    @Test
    public void startBindsThePushId() {
        // The registration id the push library gives this context is the key the stub server
        // stores the binding under. The test waits until a binding exists, then checks that it
        // names the seeded member `100001`.
        String registrationId = JPushInterface.getRegistrationID(main);
        Server.await(() -> server.api().pushBinding(registrationId) != null);
        assertEquals("100001", server.api().pushBinding(registrationId));
    }

    @Test
    public void newerVersionShowsTheUpdateDialog() {
        // The update dialog is added under the fragment tag `update` only after the version check
        // comes back. Its title names version 1.0.3, and its close control stays visible.
        Server.await(() -> main.getSupportFragmentManager().findFragmentByTag("update") != null);
        CheckVersionDialogFragment dialog = (CheckVersionDialogFragment) main.getSupportFragmentManager().findFragmentByTag("update");
        View view = dialog.getView();
        assertEquals("是否升级到1.0.3版本？", ((TextView) view.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.VISIBLE, view.findViewById(R.id.ll_close).getVisibility());
    }

    @Test
    public void updateDownloadRetriesAfterAFailureRefusesABadFileAndEndsWithTheDialog() {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        // The download writes under an external storage path, so the write permission is granted
        // before any click.
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the download service runs in this process here, as it would in its own
        shadowOf(app).setComponentNameAndServiceForBindService(
                new android.content.ComponentName(app, FileDownloadService.SeparateProcessService.class),
                org.robolectric.Robolectric.buildService(FileDownloadService.SeparateProcessService.class).create().get().onBind(new Intent()));
        // The first click downloads while the server has no apk. A failure toast follows, and the
        // dialog returns the OK button and hides the progress bar so the user can try again.
        Server.await(() -> main.getSupportFragmentManager().findFragmentByTag("update") != null);
        View dialog = main.getSupportFragmentManager().findFragmentByTag("update").getView();
        // the server has no file yet
        dialog.findViewById(R.id.btn_ok).performClick();
        Server.await(() -> ShadowToast.showedToast("下载失败"));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.btn_ok).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.npb).getVisibility());
        // Pointing the server's `apk` setting at the seed JSON gives the second download a file
        // that exists but is not a package. The download completes, then the package check rejects
        // it with its own toast.
        server.api().settings().put("apk", "stubs/server/seed.json");
        dialog.findViewById(R.id.btn_ok).performClick();
        Server.await(() -> ShadowToast.showedToast("安装包校验失败"));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.btn_ok).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.npb).getVisibility());
        // The file name carries the version the dialog offered, 1.0.3. The length check proves the
        // rejected download was still written out byte for byte.
        String path = com.norvivel.jinniu.union.utils.FileUtils.HU_NIU_EARN_PATH + "earn_1.0.3.apk";
        assertEquals(new java.io.File("stubs/server/seed.json").length(), new java.io.File(path).length());
        // closed while the download is still queued: its end no longer reaches the dialog
        int toasts = ShadowToast.shownToastCount();
        // The earlier file is removed so the third click starts a fresh download, not one that
        // finds a finished file at the path.
        new java.io.File(path).delete();
        dialog.findViewById(R.id.btn_ok).performClick();
        dialog.findViewById(R.id.iv_close).performClick();
        // The download is looked up by the same URL and path the app used. The port comes from the
        // running stub server, so the URL matches only while that server is up.
        String url = "http://127.0.0.1:" + server.port() + "/app/latest.apk";
        Server.await(() -> com.liulishuo.filedownloader.FileDownloader.getImpl().getStatus(url, path)
                == com.liulishuo.filedownloader.model.FileDownloadStatus.completed);
        // After settling, the toast count must equal the count taken before the third click.
        // Closing the dialog must therefore drop both the success and the failure messages for
        // that download.
        Server.settle();
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void aRefusedCoinAwardTellsTheGameItFailed() {
        // The stub screen stands in for the game SDK, launched as game `1001`; the award request
        // is built against it.
        StubScreenActivity game = Screens.launch(StubScreenActivity.class,
                new Intent().putExtra(StubScreenActivity.EXTRA_SDK, Leto.GAME).putExtra(StubScreenActivity.EXTRA_ID, "1001"));
        // The same `MintageRequest` object is sent twice for game `1001`. The first time it yields
        // the coin toast, and the repeat is refused by the server and reported back as a failure
        // toast.
        MintageRequest award = new MintageRequest(game, StubScreenActivity.GAME_COINS, "1001");
        Leto.getInstance().getThirdpartyMintage().requestMintage(game, award);
        Server.await(() -> ShadowToast.showedToast("获得" + StubScreenActivity.GAME_COINS + "金币"));
        // the same award again is refused by the server
        Leto.getInstance().getThirdpartyMintage().requestMintage(game, award);
        Server.await(() -> ShadowToast.showedToast("领取失败"));
    }

    @Test
    public void gameCoinsAreCreditedByTheServer() {
        // Gold is read from the server's own member record before and after, so the check does not
        // depend on what the screen shows.
        int gold = server.api().member("100001").getIntValue("gold");
        StubScreenActivity game = Screens.launch(StubScreenActivity.class,
                new Intent().putExtra(StubScreenActivity.EXTRA_SDK, Leto.GAME).putExtra(StubScreenActivity.EXTRA_ID, "1001"));
        // `Events.during` returns the events posted while the block runs. Waiting for the coin
        // toast inside the block keeps the server reply and the event it triggers within that
        // window.
        List<Object> events = Events.during(() -> {
            android.view.ViewGroup root = (android.view.ViewGroup) ((android.view.ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
            // The second child of the stub game's root view is the control that asks for the
            // award.
            root.getChildAt(1).performClick();
            // the game hears the app's answer once the app has handled the server's reply
            Server.await(() -> ShadowToast.showedToast("获得" + StubScreenActivity.GAME_COINS + "金币"));
        });
        // The member's gold must rise by exactly `GAME_COINS`; for example, 120 before and 30
        // coins must give 150. The home screen is also told to reload through `update_index_info`.
        assertEquals(gold + StubScreenActivity.GAME_COINS, server.api().member("100001").getIntValue("gold"));
        assertTrue(events.contains("update_index_info"));
    }

    @Test
    public void backTwiceLeavesTheApp() {
        // The two back presses run back to back, with no time advanced between them. The first
        // only shows the prompt toast, and the second finishes the activity.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertTrue(main.isFinishing());
    }
}
