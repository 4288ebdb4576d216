/*
 * Robolectric tests that drive the part-time job activity through its four footer pages against
 * the stub back end. Each test gets a fresh activity from setUp, after the stub is reset to its
 * seed and member 100001 is logged in. Footer clicks switch pages, fragments are found by type
 * through nested fragment managers, and Server.await runs the main looper until network answers
 * fill the lists.
 */
package com.norvivel.jinniu.union.part;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.norvivel.jinniu.union.Constants;
import com.norvivel.jinniu.union.R;
import com.norvivel.jinniu.union.login.LoginActivity;
import com.norvivel.jinniu.union.part.ui.PartJobActivity;
import com.norvivel.jinniu.union.part.ui.fragments.PartActFragment;
import com.norvivel.jinniu.union.part.ui.fragments.PartJobFeaturedFragment;
import com.norvivel.jinniu.union.part.ui.fragments.PartJobHomeFragment;
import com.norvivel.jinniu.union.part.ui.fragments.PartJobMineFragment;
import com.norvivel.jinniu.union.part.ui.fragments.PartPositionFragment;
import com.norvivel.jinniu.union.support.Screens;
import com.norvivel.jinniu.union.support.Server;
import com.norvivel.jinniu.union.utils.SharedPreferencesUtils;
import com.norvivel.jinniu.union.utils.StoreUtils;
import com.norvivel.jinniu.union.widget.CustomRadioGroup;
import com.norvivel.jinniu.union.widget.banner.XBanner;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PartJobTest {
    /**
     * Runs after every test so requests it left in flight finish here and cannot update screens
     * during the next test.
     */
    @After
    public void settle() {
        Server.settle();
    }

    private PartJobActivity part;

    @Before
    public void setUp() {
        // Order matters: the stub is started and reset before login stores the token, and the
        // activity is launched last so it starts with the token, member id and nickname already
        // stored.
        Server.start();
        Server.login();
        SharedPreferencesUtils.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).setString("nickName", "微信用户");
        part = Screens.launch(PartJobActivity.class);
    }

    /**
     * Clicks the footer button at index, then returns the view of the first attached fragment of
     * that type; a NullPointerException results if none is found.
     */
    private <T extends Fragment> View page(int index, Class<T> type) {
        ((CustomRadioGroup) part.findViewById(R.id.main_footer)).getChildAt(index).performClick();
        return fragment(part.getSupportFragmentManager().getFragments(), type).getView();
    }

    /**
     * Depth-first search: each fragment is tested before its children, and only added fragments
     * are descended into. Returns the first match in list order, or null.
     */
    private static Fragment fragment(java.util.List<Fragment> fragments, Class<? extends Fragment> type) {
        for (Fragment f : fragments) {
            if (type.isInstance(f)) {
                return f;
            }
            Fragment child = f.isAdded() ? fragment(f.getChildFragmentManager().getFragments(), type) : null;
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    private static RecyclerView list(View root, int id) {
        return root.findViewById(id);
    }

    /**
     * Takes the next started intent off the shadow's queue, so each call checks the next tap's
     * target; throws a NullPointerException if nothing was started.
     */
    private String nextUrl() {
        return shadowOf(part).getNextStartedActivity().getStringExtra("url");
    }

    @Test
    public void footerPagesAndTheFeaturedEvent() {
        ViewPager pager = part.findViewById(R.id.main_content);
        // Four footer buttons; clicking index 3 moves the pager to item 3, so footer index and
        // pager item match.
        assertEquals(4, ((CustomRadioGroup) part.findViewById(R.id.main_footer)).getChildCount());
        page(3, PartJobMineFragment.class);
        assertEquals(3, pager.getCurrentItem());
        // Posting this string on the default bus must move the pager to item 2; it is asserted
        // right away, with no looper run in between.
        EventBus.getDefault().post("精选");
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void homeBannerJobsAndEntries() {
        View home = page(0, PartJobHomeFragment.class);
        RecyclerView jobs = list(home, R.id.recycle_view);
        // The counts come from the stub seed: four job rows and two banner pages.
        Server.await(() -> jobs.getChildCount() == 4);
        XBanner banner = home.findViewById(R.id.banner);
        Server.await(() -> banner.getViewPager().getAdapter().getCount() == 2);
        jobs.getChildAt(1).performClick();
        // Row 1 opens job 701, with memberId 100001 taken from the login in setUp.
        assertEquals("https://cdn.parttime.example/part_time/detail.html?jobDetailId=701&memberId=100001", nextUrl());
        home.findViewById(R.id.ic_home_day).performClick();
        assertEquals("https://cdn.parttime.example/part_time/public.html?jobDetailId=6&memberId=100001", nextUrl());
        home.findViewById(R.id.rl_search).performClick();
        Intent search = shadowOf(part).getNextStartedActivity();
        assertTrue(search.getBooleanExtra("from_part", false));
    }

    @Test
    public void findPagesListActivitiesAndPositions() {
        page(1, PartActFragment.class);
        RecyclerView activities = list(fragment(part.getSupportFragmentManager().getFragments(), PartActFragment.class).getView(), R.id.recycle_view);
        Server.await(() -> activities.getChildCount() == 2);
        View find = fragment(part.getSupportFragmentManager().getFragments(), com.norvivel.jinniu.union.part.ui.fragments.PartJobFindFragment.class).getView();
        ((TabLayout) find.findViewById(R.id.tab_layout)).getTabAt(1).select();
        RecyclerView positions = list(fragment(part.getSupportFragmentManager().getFragments(), PartPositionFragment.class).getView(), R.id.recycle_view);
        Server.await(() -> positions.getChildCount() == 3);
        positions.getChildAt(2).performClick();
        assertTrue(nextUrl().contains("jobDetailId=704"));
    }

    @Test
    public void featuredListsReloadTheHotList() {
        View featured = page(2, PartJobFeaturedFragment.class);
        Server.await(() -> list(featured, R.id.top_recycler_view).getChildCount() == 3
                && list(featured, R.id.bottom_recycler_view).getChildCount() == 3);
        // The first top row joins its tags with '|' in the company-name view.
        assertEquals("日结|周末|不限", ((TextView) list(featured, R.id.top_recycler_view).getChildAt(0).findViewById(R.id.tv_company_name)).getText().toString());
        featured.findViewById(R.id.tv_rec_change).performClick();
        // The wait passes as soon as the top list holds three rows again, so it checks the count
        // after the change, not that the rows differ.
        Server.await(() -> list(featured, R.id.top_recycler_view).getChildCount() == 3);
        list(featured, R.id.bottom_recycler_view).getChildAt(0).performClick();
        assertTrue(nextUrl().contains("jobDetailId=702"));
    }

    @Test
    public void failedRequestsEndTheLoadingOnEveryPage() {
        // The setUp activity's requests are settled before the stub stops; down clears the stub,
        // so the next setUp starts a new one.
        Server.settle();
        Server.down();
        PartJobActivity offline = Screens.launch(PartJobActivity.class);
        // After each page is shown, the loading dialog must close despite the failed request; a
        // dialog left up makes await time out with an AssertionError.
        Server.await(() -> !Screens.loading(offline));
        ((CustomRadioGroup) offline.findViewById(R.id.main_footer)).getChildAt(1).performClick();
        Server.await(() -> !Screens.loading(offline));
        View find = fragment(offline.getSupportFragmentManager().getFragments(), com.norvivel.jinniu.union.part.ui.fragments.PartJobFindFragment.class).getView();
        ((TabLayout) find.findViewById(R.id.tab_layout)).getTabAt(1).select();
        Server.await(() -> !Screens.loading(offline));
        ((CustomRadioGroup) offline.findViewById(R.id.main_footer)).getChildAt(2).performClick();
        Server.await(() -> !Screens.loading(offline));
    }

    @Test
    public void mineShowsTheMemberAndLogsOut() {
        View mine = page(3, PartJobMineFragment.class);
        assertEquals("微信用户", ((TextView) mine.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("ID:100001", ((TextView) mine.findViewById(R.id.tv_id)).getText().toString());
        mine.findViewById(R.id.ll_about_us).performClick();
        assertEquals("http://cdn.partjob.example/part_time/about.html", nextUrl());
        mine.findViewById(R.id.tv_exit_app).performClick();
        // Logout is expected to leave the token and nickname as empty strings, not removed.
        assertEquals("", StoreUtils.getString(part, Constants.SpConstants.SP_TOKEN));
        assertEquals("", SharedPreferencesUtils.getInstance(part).getString("nickName", null));
        assertTrue(part.isFinishing());
    }

    @Test
    public void avatarLogsInWhenLoggedOut() {
        // The token is blanked before a second activity is launched, so that one starts logged
        // out; the setUp activity is left as it was.
        StoreUtils.setString(part, Constants.SpConstants.SP_TOKEN, "");
        PartJobActivity loggedOut = Screens.launch(PartJobActivity.class);
        ((CustomRadioGroup) loggedOut.findViewById(R.id.main_footer)).getChildAt(3).performClick();
        View mine = fragment(loggedOut.getSupportFragmentManager().getFragments(), PartJobMineFragment.class).getView();
        mine.findViewById(R.id.iv_icon).performClick();
        Intent login = shadowOf(loggedOut).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("from_part", false));
    }
}
