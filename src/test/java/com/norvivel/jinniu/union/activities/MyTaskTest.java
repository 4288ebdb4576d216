/*
 * Robolectric tests for the task records screen, which has a joined-games tab and a
 * screenshot-task tab whose fragment holds four child fragments, one per state tab. `setUp` starts
 * the stub server, logs in and launches `MyTaskActivity`, and `records` finds the record list
 * inside any of these fragments. List contents arrive from the server, so every read of a list
 * first waits through `Server.await`.
 */
package com.norvivel.jinniu.union.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.norvivel.jinniu.union.HnWebActivity;
import com.norvivel.jinniu.union.R;
import com.norvivel.jinniu.union.fragments.GameDetailsActivity;
import com.norvivel.jinniu.union.support.Screens;
import com.norvivel.jinniu.union.support.Server;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyTaskTest {
    @After
    public void settle() {
        Server.settle();
    }

    private MyTaskActivity tasks;

    @Before
    public void setUp() {
        Server.start();
        Server.login();
        tasks = Screens.launch(MyTaskActivity.class);
    }

    /**
     * `getView` is null until the fragment has created its view, so callers use this only after
     * the fragment is on screen.
     */
    private static RecyclerView records(Fragment fragment) {
        return fragment.getView().findViewById(R.id.recycle_view);
    }

    @Test
    public void joinedGamesShowTheirEarningsAndOpenTheirDetail() {
        Fragment games = tasks.getSupportFragmentManager().getFragments().get(0);
        // More than two children must be present before rows 0 and 1 are read, since the list
        // fills from a server reply.
        Server.await(() -> records(games).getChildCount() > 2);
        List<String> first = Screens.texts(records(games).getChildAt(0));
        assertTrue(first.contains("星际联盟"));
        assertTrue(first.contains("已赚3.5元"));
        // Row 0 carries the game name and its earnings, and row 1 carries a status text.
        assertTrue(Screens.texts(records(games).getChildAt(1)).contains("进行中"));
        // Tapping a joined game opens its detail screen, not a web page.
        records(games).getChildAt(0).performClick();
        assertEquals(GameDetailsActivity.class.getName(), shadowOf(tasks).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aFailedLoadMoreAsksForTheSamePageAgain() {
        // The same outage check runs on two lists, first the joined games of the first seeded
        // member and then that member's screenshot task records. Each list gets its own seed and
        // its own freshly launched screen.
        com.alibaba.fastjson.JSONObject seed = Server.seedWithCopies(
                s -> s.getJSONArray("members").getJSONObject(0).getJSONArray("joinedGames"), 0, 13);
        MyTaskActivity again = Screens.launch(MyTaskActivity.class);
        Fragment games = again.getSupportFragmentManager().getFragments().get(0);
        Server.await(() -> records(games).getChildCount() > 3);
        Server.loadMoreAcrossAnOutage(games.getView().findViewById(R.id.recycle_view), seed, 5);

        seed = Server.seedWithCopies(s -> s.getJSONArray("members").getJSONObject(0).getJSONArray("fastTaskRecords"), 0, 12);
        MyTaskActivity screenshots = Screens.launch(MyTaskActivity.class);
        ((TabLayout) screenshots.findViewById(R.id.tab_layout)).getTabAt(1).select();
        Fragment shots = screenshots.getSupportFragmentManager().getFragments().get(1);
        // Selecting tab 1 creates the screenshot fragment, which then adds its four state
        // fragments. The wait covers both that count and the first list having rows.
        Server.await(() -> shots.getChildFragmentManager().getFragments().size() == 4
                && records(shots.getChildFragmentManager().getFragments().get(0)).getChildCount() > 3);
        Server.loadMoreAcrossAnOutage(shots.getChildFragmentManager().getFragments().get(0).getView().findViewById(R.id.recycle_view), seed, 5);
    }

    @Test
    public void screenshotRecordsByStateOpenTheTaskPage() {
        TabLayout tabs = tasks.findViewById(R.id.tab_layout);
        assertEquals("截图任务", tabs.getTabAt(1).getText());
        tabs.getTabAt(1).select();
        Fragment screenshots = tasks.getSupportFragmentManager().getFragments().get(1);
        Server.await(() -> screenshots.getChildFragmentManager().getFragments().size() == 4
                && records(screenshots.getChildFragmentManager().getFragments().get(0)).getChildCount() > 3);
        RecyclerView all = records(screenshots.getChildFragmentManager().getFragments().get(0));
        // The adapter counts one row beyond the records, the list footer, so an item count of 4
        // means three records.
        assertEquals(3, all.getAdapter().getItemCount() - 1);
        TabLayout states = screenshots.getView().findViewById(R.id.tab_layout);
        // State tab 3 shows only rejected records, so its first row carries the status text
        // checked below.
        states.getTabAt(3).select();
        RecyclerView failed = records(screenshots.getChildFragmentManager().getFragments().get(3));
        Server.await(() -> failed.getChildCount() > 1);
        assertTrue(Screens.texts(failed.getChildAt(0)).contains("未通过"));
        failed.getChildAt(0).performClick();
        Intent page = shadowOf(tasks).getNextStartedActivity();
        assertEquals(HnWebActivity.class.getName(), page.getComponent().getClassName());
        // Opening a rejected record passes its task id on to the task page, and the list stays
        // visible after the tap.
        assertEquals("503", page.getStringExtra("fastTaskId"));
        assertEquals(View.VISIBLE, failed.getVisibility());
    }
}
