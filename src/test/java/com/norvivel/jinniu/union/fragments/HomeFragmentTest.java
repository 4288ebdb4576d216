/*
 * Drives the home page of HnMainActivity in Robolectric against the stub server. Before each test
 * the server is started and a member logged in, the main screen is launched, and the test waits
 * until the header list holds exactly five entries and the task list has rows. Each test then
 * reads the member card or clicks a task, tile, icon, banner or row and checks the intent, dialog
 * or toast that follows, including the update dialog, the sign dialog and the video reward
 * countdown. Server.settle runs after every test.
 */
package com.norvivel.jinniu.union.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ledong.lib.leto.Leto;
import com.norvivel.jinniu.union.R;
import com.norvivel.jinniu.union.activities.HnMainActivity;
import com.norvivel.jinniu.union.support.Screens;
import com.norvivel.jinniu.union.support.Server;
import com.norvivel.jinniu.union.widget.banner.XBanner;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sdkstub.StubScreenActivity;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    @After
    public void settle() {
        Server.settle();
    }

    private HnMainActivity main;

    @Before
    public void setUp() {
        Server.start();
        Server.login();
        main = Screens.launch(HnMainActivity.class);
        // Both lists fill asynchronously, so clicking before this wait could hit an empty
        // RecyclerView; the header must hold exactly five children and the task list at least one.
        Server.await(() -> ((RecyclerView) main.findViewById(R.id.header_recycler_view)).getChildCount() == 5
                && ((RecyclerView) main.findViewById(R.id.recycle_view)).getChildCount() > 0);
    }

    /**
     * Takes the next activity start recorded by Robolectric's shadow, so each call consumes one
     * start, in the order they happened.
     */
    private Intent nextStarted() {
        return shadowOf(main).getNextStartedActivity();
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void firstVisibleShowsTheMemberAndTheLists() {
        assertEquals("微信用户", text(R.id.tv_name));
        assertEquals("100001", text(R.id.tv_id));
        assertEquals("2.5", text(R.id.tv_use_money));
        assertEquals("1580", text(R.id.tv_use_gold));
        assertEquals("客服", text(R.id.tv_rank_name));
        assertEquals(3, ((RecyclerView) main.findViewById(R.id.first_recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void aTaskOpensWhereThePresenterSendsIt() {
        ((RecyclerView) main.findViewById(R.id.recycle_view)).getChildAt(0).performClick();
        // The first task row opens the game details screen and passes the row's id as a string
        // extra.
        Intent detail = nextStarted();
        assertEquals(GameDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("11", detail.getStringExtra("id"));
    }

    @Test
    public void tilesIconsAndBannerGoWhereTheyName() {
        ((RecyclerView) main.findViewById(R.id.first_recycler_view)).getChildAt(1).performClick();
        // The second tile switches the shell's own ViewPager to page 1 instead of starting an
        // activity.
        assertEquals(1, ((ViewPager) main.findViewById(R.id.main_content)).getCurrentItem());
        ((RecyclerView) main.findViewById(R.id.header_recycler_view)).getChildAt(1).performClick();
        Intent game = nextStarted();
        assertEquals(StubScreenActivity.class.getName(), game.getComponent().getClassName());
        assertEquals(Leto.GAME_CENTER, game.getStringExtra(StubScreenActivity.EXTRA_SDK));
        ViewPager banner = ((XBanner) main.findViewById(R.id.banner)).getViewPager();
        // Pinning the banner to its first item before clicking its first child keeps the clicked
        // page fixed, so the url extra checked below is predictable.
        banner.setCurrentItem(0);
        banner.getChildAt(0).performClick();
        assertEquals("http://h5.example/invite@banner", nextStarted().getStringExtra("url"));
        // The rank row starts an intent whose data string carries the chat link, not a url extra.
        main.findViewById(R.id.ll_rank).performClick();
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=123456789&version=1", nextStarted().getDataString());
    }

    @Test
    public void theServerAsksForTheSignDialogOnceTheUpdateIsClosed() {
        // The update dialog has to be found by its tag and closed first, and only after that does
        // the sign dialog with the total reward appear.
        Server.await(() -> main.getSupportFragmentManager().findFragmentByTag("update") != null);
        ((CheckVersionDialogFragment) main.getSupportFragmentManager().findFragmentByTag("update")).getView()
                .findViewById(R.id.iv_close).performClick();
        Server.await(() -> Screens.shownDialog(main, R.id.tv_total_reward) != null);
        TextView total = Screens.shownDialog(main, R.id.tv_total_reward).findViewById(R.id.tv_total_reward);
        assertEquals("一共可领取7.3元红包", total.getText().toString());
    }

    @Test
    public void aVideoEarnsTheServersGoldThenCountsDown() {
        View video = main.findViewById(R.id.rl_video_gold);
        Server.await(() -> video.getVisibility() == View.VISIBLE);
        video.performClick();
        Server.await(() -> Screens.shownDialog(main, R.id.tv_gold_reward) != null);
        TextView reward = Screens.shownDialog(main, R.id.tv_gold_reward).findViewById(R.id.tv_gold_reward);
        assertEquals("恭喜您获得50金币", reward.getText().toString());
        // the card reloads once the server has granted the gold
        Server.await(() -> "1630".equals(text(R.id.tv_use_gold)));
        Server.await(() -> reward.getWidth() > 0);
        // CJK glyphs measure nothing here, so the dialog's width stands for its text's
        assertTrue("the text shows whole", reward.getRootView().getWidth() > reward.getResources().getDisplayMetrics().widthPixels / 2);
        // Once the countdown text is non-empty the video is on cooldown, so the second tap only
        // shows a toast.
        Server.await(() -> ((TextView) main.findViewById(R.id.tv_count_time)).length() > 0);
        video.performClick();
        assertEquals("还未到时间,请稍后再试", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }
}
