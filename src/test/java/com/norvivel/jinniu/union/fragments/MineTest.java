/*
 * Covers the member pages of both app shells, HnMainActivity with MineFragment and RedMainActivity
 * with MineNewFragment, plus their settings screens and invite web pages, against the stub server
 * after a login in setUp. The page helper clicks a footer tab, finds the fragment of the wanted
 * type and waits for one of its lists to fill. Tests then read card texts, click rows and check
 * the started intents, toasts and the server's member record. Some tests change the server's
 * member data or the stored token before or during a run to reach other branches.
 */
package com.norvivel.jinniu.union.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.norvivel.jinniu.union.BrowserActivity;
import com.norvivel.jinniu.union.Constants;
import com.norvivel.jinniu.union.R;
import com.norvivel.jinniu.union.activities.HnMainActivity;
import com.norvivel.jinniu.union.activities.MyTaskActivity;
import com.norvivel.jinniu.union.activities.RedMainActivity;
import com.norvivel.jinniu.union.support.Screens;
import com.norvivel.jinniu.union.support.Server;
import com.norvivel.jinniu.union.utils.StoreUtils;
import com.norvivel.jinniu.union.widget.CustomRadioGroup;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MineTest {
    @After
    public void settle() {
        Server.settle();
    }

    /**
     * Kept from Server.start so tests can edit the member record before launching and read it back
     * after an action.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = Server.start();
        Server.login();
    }

    /** The shell's page at this index, once shown and loaded. */
    private static View page(Activity main, int index, Class<? extends Fragment> type, int loadedListId) {
        ((CustomRadioGroup) main.findViewById(R.id.main_footer)).getChildAt(index).performClick();
        // Scans every fragment the activity holds and keeps the last one of the wanted type.
        Fragment fragment = null;
        for (Fragment f : ((android.support.v4.app.FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            fragment = type.isInstance(f) ? f : fragment;
        }
        // Copied into a final local because the lambda below cannot capture the reassigned loop
        // variable.
        Fragment found = fragment;
        // A list id of 0 means there is no list to wait for, as with the web-view invite pages;
        // otherwise the list must show at least one row.
        Server.await(() -> loadedListId == 0 || ((RecyclerView) found.getView().findViewById(loadedListId)).getChildCount() > 0);
        return found.getView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void cardMenusAndGoldExchange() {
        HnMainActivity main = Screens.launch(HnMainActivity.class);
        View mine = page(main, 3, MineFragment.class, R.id.recycle_view);
        // The gold figure can arrive after the list rows, so it gets its own wait.
        Server.await(() -> "1580".equals(text(mine, R.id.tv_gold)));
        assertEquals("微信用户", text(mine, R.id.tv_name));
        assertEquals("2.5", text(mine, R.id.tv_cash_balance));
        assertTrue(Screens.texts(((RecyclerView) mine.findViewById(R.id.recycle_view)).getChildAt(0)).contains("师傅小王"));
        ((RecyclerView) mine.findViewById(R.id.first_recycler_view)).getChildAt(0).performClick();
        assertEquals(MyTaskActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        mine.findViewById(R.id.tv_exchange_gold).performClick();
        Screens.shownDialog(main, R.id.tv_change).findViewById(R.id.tv_change).performClick();
        Server.await(() -> "80".equals(text(mine, R.id.tv_gold)));
        // Exchanging takes the gold from 1580 to 80, which is 1500 gold, and the cash from 2.5 to
        // 2.65; the server's balance of 265 is that 2.65 counted in hundredths.
        assertEquals("2.65", text(mine, R.id.tv_cash_balance));
        assertEquals(265, server.api().member("100001").getIntValue("balance"));
    }

    @Test
    public void wechatBindRecordsTheAccount() {
        // Dropping the openid lets the bind row record a new one, which is checked below.
        server.api().member("100001").remove("openid");
        HnMainActivity main = Screens.launch(HnMainActivity.class);
        View mine = page(main, 3, MineFragment.class, R.id.recycle_view);
        RecyclerView rows = mine.findViewById(R.id.recycle_view);
        Server.await(() -> rows.getChildCount() == 5);
        rows.getChildAt(1).performClick();
        // Row 1 reports the phone as already bound and starts nothing.
        assertEquals("已绑定手机号码!", ShadowToast.getTextOfLatestToast());
        rows.getChildAt(2).performClick();
        // Both the server-side openid and the success toast come later, so each is awaited.
        Server.await(() -> "wx-openid-0001".equals(server.api().member("100001").getString("openid")));
        Server.await(() -> ShadowToast.showedToast("绑定成功"));
    }

    @Test
    public void settingsShowTheConfigRowsAndLogOut() {
        HnMainActivity main = Screens.launch(HnMainActivity.class);
        // The home shell is shown first so that its finishing can be checked after logout.
        page(main, 3, MineFragment.class, R.id.first_recycler_view);
        SettingActivity setting = Screens.launch(SettingActivity.class);
        RecyclerView rows = setting.findViewById(R.id.recycle_view);
        // The settings rows come from config, so the test waits for exactly three.
        Server.await(() -> rows.getChildCount() == 3);
        rows.getChildAt(1).performClick();
        Intent browser = shadowOf(setting).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals("http://cdn.example/yonghuxieyi/hide_notitle.html", browser.getStringExtra("url"));
        setting.findViewById(R.id.tv_exit_app).performClick();
        // The confirm dialog's left button performs the logout: the stored token becomes empty and
        // both the settings screen and the shell finish.
        Screens.shownDialog(setting, R.id.tv_left).findViewById(R.id.tv_left).performClick();
        assertEquals("", StoreUtils.getString(setting, Constants.SpConstants.SP_TOKEN));
        assertTrue(setting.isFinishing());
        assertTrue(main.isFinishing());
    }

    @Test
    public void redMineRowsAndSettings() {
        RedMainActivity main = Screens.launch(RedMainActivity.class);
        View mine = page(main, 3, MineNewFragment.class, R.id.first_recycler_view);
        Server.await(() -> ((RecyclerView) mine.findViewById(R.id.second_recycler_view)).getChildCount() > 0);
        mine.findViewById(R.id.shouru_mx_rlty).performClick();
        assertEquals("收入明细", shadowOf(main).getNextStartedActivity().getStringExtra("title"));
        mine.findViewById(R.id.tv_get_cash_balance).performClick();
        assertEquals("https://cdn.app.example/home@withdrawal_hongbao?type=1&applyType=2", shadowOf(main).getNextStartedActivity().getStringExtra("url"));
        mine.findViewById(R.id.qingkong_hc_rlty).performClick();
        assertEquals("清除成功!", ShadowToast.getTextOfLatestToast());
        mine.findViewById(R.id.shezhi_rlty).performClick();
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingNewActivity.class.getName(), settings.getComponent().getClassName());
        // The captured intent is launched by hand, since Robolectric records an activity start
        // without creating that activity.
        SettingNewActivity settingNew = (SettingNewActivity) Screens.launch(SettingNewActivity.class, settings);
        settingNew.findViewById(R.id.about_wm_rlty).performClick();
        assertEquals("http://cdn.example/user@about", shadowOf(settingNew).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void invitePagesLoadTheirUrl() {
        HnMainActivity main = Screens.launch(HnMainActivity.class);
        WebView invite = page(main, 2, InviteFragment.class, 0).findViewById(R.id.x5_container);
        assertEquals("https://cdn.invite.example/apprentice@apprentice", shadowOf(invite).getLastLoadedUrl());
        RedMainActivity red = Screens.launch(RedMainActivity.class);
        WebView inviteNew = page(red, 2, InviteNewFragment.class, 0).findViewById(R.id.x5_container);
        // The red shell's invite page appends the stored token to its URL.
        assertEquals("https://cdn.invite.example/question_a/sign.html?token=hn-seeded-member-100001", shadowOf(inviteNew).getLastLoadedUrl());
    }

    @Test
    public void redInvitePageFollowsTheStoredToken() {
        RedMainActivity red = Screens.launch(RedMainActivity.class);
        WebView invite = page(red, 2, InviteNewFragment.class, 0).findViewById(R.id.x5_container);
        // Emptying the token, then leaving for tab 0 and returning to tab 2, makes the same
        // WebView reload with an empty token query.
        StoreUtils.setString(red, Constants.SpConstants.SP_TOKEN, "");
        page(red, 0, HomeRedFragment.class, 0);
        page(red, 2, InviteNewFragment.class, 0);
        assertEquals("https://cdn.invite.example/question_a/sign.html?token=", shadowOf(invite).getLastLoadedUrl());
    }

    @Test
    public void aFailedPullStopsTheSpinnerOnBothMinePages() {
        View mine = page(Screens.launch(HnMainActivity.class), 3, MineFragment.class, R.id.recycle_view);
        View mineNew = page(Screens.launch(RedMainActivity.class), 3, MineNewFragment.class, 0);
        // Pending work from both launches is drained before the server goes down, so only the pull
        // requests fail.
        Server.settle();
        Server.down();
        for (View page : new View[]{mine, mineNew}) {
            android.support.v4.widget.SwipeRefreshLayout refresh = page.findViewById(R.id.sw_refresh);
            Screens.pull(refresh);
            // Each pull must end with the spinner stopped even though its request fails.
            Server.await(() -> !refresh.isRefreshing());
        }
    }

    @Test
    public void mineBannerShowsAnAd() {
        HnMainActivity main = Screens.launch(HnMainActivity.class);
        View mine = page(main, 3, MineFragment.class, 0);
        // The test passes if any one of the three ad containers gains a child.
        Server.await(() -> ((ViewGroup) mine.findViewById(R.id.fl_ad_container)).getChildCount()
                + ((ViewGroup) mine.findViewById(R.id.bannerContainer)).getChildCount()
                + ((ViewGroup) mine.findViewById(R.id.TMBrView)).getChildCount() > 0);
    }
}
