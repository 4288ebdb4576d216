/*
 * Robolectric tests for the second shell, `RedMainActivity`, run against the stub server. `setUp`
 * starts the server, logs in, launches the shell and waits until both the game row list and the
 * task list have children, so each test starts from a loaded home page. `tap` clicks a view and
 * returns the intent it started. Some tests drive `HomeRedPresenter` directly with hand-built task
 * beans instead of going through the list.
 */
package com.norvivel.jinniu.union.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.ledong.lib.leto.Leto;
import com.norvivel.jinniu.union.R;
import com.norvivel.jinniu.union.bean.HomeCashInfo;
import com.norvivel.jinniu.union.fragments.CheckVersionDialogFragment;
import com.norvivel.jinniu.union.fragments.GameDetailsActivity;
import com.norvivel.jinniu.union.support.Screens;
import com.norvivel.jinniu.union.support.Server;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.jpush.android.api.JPushInterface;
import sdkstub.StubScreenActivity;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RedShellTest {
    @After
    public void settle() {
        Server.settle();
    }

    private StubServer server;
    private RedMainActivity main;

    @Before
    public void setUp() {
        server = Server.start();
        Server.login();
        main = Screens.launch(RedMainActivity.class);
        // Both lists fill from separate replies, so the wait covers both of them before any test
        // reads a row.
        Server.await(() -> ((RecyclerView) main.findViewById(R.id.leto_recycler_view)).getChildCount() > 0
                && ((RecyclerView) main.findViewById(R.id.recycle_view)).getChildCount() > 0);
    }

    /**
     * `getNextStartedActivity` removes the intent it returns, so each call gives the intent of
     * that tap, or null when the tap started nothing.
     */
    private Intent tap(int id) {
        main.findViewById(id).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void startRunsInitDataAndShowsTheRedHome() {
        // The push id is bound on start here just as in the other shell.
        String registrationId = JPushInterface.getRegistrationID(main);
        Server.await(() -> server.api().pushBinding(registrationId) != null);
        // The name and balance come from the seeded member record.
        assertEquals("微信用户", ((TextView) main.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("2.5", ((TextView) main.findViewById(R.id.tv_use_money)).getText().toString());
        RecyclerView tasks = main.findViewById(R.id.recycle_view);
        tasks.getChildAt(0).performClick();
        assertEquals(GameDetailsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aLetoGameOpensItsGame() {
        // Each row of the game list holds its own nested list; the second item of the first row is
        // game `1002`.
        RecyclerView row = ((RecyclerView) main.findViewById(R.id.leto_recycler_view)).getChildAt(0)
                .findViewById(R.id.diamonds_item_recycler_view);
        row.getChildAt(1).performClick();
        // `peekNextStartedActivity` leaves the intent in place, so after the wait
        // `getNextStartedActivity` still returns the same one.
        Server.await(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent game = shadowOf(main).getNextStartedActivity();
        assertEquals(Leto.GAME, game.getStringExtra(StubScreenActivity.EXTRA_SDK));
        assertEquals("1002", game.getStringExtra(StubScreenActivity.EXTRA_ID));
    }

    @Test
    public void aLetoAwardChangesTheHomeCard() {
        TextView gold = main.findViewById(R.id.tv_use_gold);
        // The home card is read only after its gold text has been filled, because parsing an empty
        // string would throw.
        Server.await(() -> gold.getText().length() > 0);
        int before = Integer.parseInt(gold.getText().toString());
        StubScreenActivity game = Screens.launch(StubScreenActivity.class,
                new Intent().putExtra(StubScreenActivity.EXTRA_SDK, Leto.GAME).putExtra(StubScreenActivity.EXTRA_ID, "1001"));
        ((android.view.ViewGroup) ((android.view.ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1).performClick();
        // The card must show the old gold plus `GAME_COINS` as plain digits; for example, 200 and
        // 30 give `230`.
        Server.await(() -> String.valueOf(before + StubScreenActivity.GAME_COINS).equals(gold.getText().toString()));
    }

    @Test
    public void entriesOpenTheirPages() {
        // Every `tap` removes its intent, so each line checks only the intent of its own tap. The
        // game earning and avatar entries start nothing and switch the shell's pager instead.
        assertEquals("每日红包", tap(R.id.daily_red_rlty).getStringExtra("title"));
        // The sign-in URL carries the seeded member's token as its query.
        assertEquals("https://h5.example/question_a/sign.html?token=hn-seeded-member-100001", tap(R.id.iv_sign).getStringExtra("url"));
        assertEquals("https://h5.example/home@withdrawal_hongbao?type=1&applyType=1", tap(R.id.one_yuan_rlty).getStringExtra("url"));
        assertEquals(YiUiLittleActivity.class.getName(), tap(R.id.video_llyt).getComponent().getClassName());
        assertEquals(Leto.GAME_CENTER, tap(R.id.game_llyt).getStringExtra(StubScreenActivity.EXTRA_SDK));
        // The game earning entry moves the pager to page 1 and the avatar to page 3.
        tap(R.id.game_earning_rlty);
        assertEquals(1, ((ViewPager) main.findViewById(R.id.main_content)).getCurrentItem());
        tap(R.id.iv_avatar);
        assertEquals(3, ((ViewPager) main.findViewById(R.id.main_content)).getCurrentItem());
    }

    @Test
    public void cashTasksOpenWhateverTheirUrl() {
        // The presenter is built by hand over the first fragment, which must implement `IHomeView`
        // for this cast to pass.
        com.norvivel.jinniu.union.home.HomeRedPresenter presenter = new com.norvivel.jinniu.union.home.HomeRedPresenter(main,
                (com.norvivel.jinniu.union.home.IHomeView) main.getSupportFragmentManager().getFragments().get(0));
        HomeCashInfo.ListBean.TaskListBean ads66 = new HomeCashInfo.ListBean.TaskListBean();
        ads66.setTaskType("2");
        ads66.setDetailUrl("https://h5.ads66.com/tasks/77");
        // A type `2` task with an ads66 URL opens the stub SDK screen. The id there is the last
        // path segment followed by a space, so `/tasks/77` gives an id that starts with `77 `.
        presenter.openCashTask(ads66);
        assertTrue(shadowOf(main).getNextStartedActivity().getStringExtra(StubScreenActivity.EXTRA_ID).startsWith("77 "));
        HomeCashInfo.ListBean.TaskListBean noUrl = new HomeCashInfo.ListBean.TaskListBean();
        noUrl.setTaskType("3");
        // A type `3` task without any URL still opens the app's web page, not the SDK screen.
        presenter.openCashTask(noUrl);
        assertEquals(com.norvivel.jinniu.union.HnWebActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void dailyRedPacketShowsOnceTheUpdateIsClosed() {
        // The daily red packet dialog waits for the update dialog: it is looked for only after the
        // update dialog's close control is tapped.
        Server.await(() -> main.getSupportFragmentManager().findFragmentByTag("update") != null);
        ((CheckVersionDialogFragment) main.getSupportFragmentManager().findFragmentByTag("update")).getView()
                .findViewById(R.id.iv_close).performClick();
        Server.await(() -> Screens.shownDialog(main, R.id.iv_red_paper) != null);
        Screens.shownDialog(main, R.id.iv_red_paper).findViewById(R.id.iv_red_paper).performClick();
        Intent page = shadowOf(main).getNextStartedActivity();
        // The page opened from the red packet carries `everyDayPaper` set to true; the default
        // given here, false, would fail the check if the extra were missing.
        assertTrue(page.getBooleanExtra("everyDayPaper", false));
    }
}
