/*
 * Robolectric tests for the earn page in both shells, plus the search screen, the game detail
 * screen and the row adapters behind them. `setUp` starts the stub server and logs in. `earnTab`
 * launches a shell, taps footer child 1 and waits until the game list has rows, and most tests
 * start from it. Some tests reset the server with an edited seed to change what the next request
 * returns. Others skip the screens and bind hand-built beans into adapters or presenters, to check
 * how a recycled row is redrawn or where a tap leads.
 */
package com.norvivel.jinniu.union.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ledong.lib.leto.Leto;
import com.norvivel.jinniu.union.HnWebActivity;
import com.norvivel.jinniu.union.R;
import com.norvivel.jinniu.union.activities.HnMainActivity;
import com.norvivel.jinniu.union.activities.RedMainActivity;
import com.norvivel.jinniu.union.activities.SearchActivity;
import com.norvivel.jinniu.union.bean.GameDetailBean;
import com.norvivel.jinniu.union.bean.GameListBean;
import com.norvivel.jinniu.union.earnMoney.GameNewPresenter;
import com.norvivel.jinniu.union.earnMoney.GamePresenter;
import com.norvivel.jinniu.union.earnMoney.SearchPresenter;
import com.norvivel.jinniu.union.fragments.adapter.FragmentTestAdapter;
import com.norvivel.jinniu.union.fragments.adapter.GameDetailAdapter;
import com.norvivel.jinniu.union.support.Screens;
import com.norvivel.jinniu.union.support.Server;
import com.norvivel.jinniu.union.widget.CustomRadioGroup;
import com.norvivel.jinniu.union.widget.krv.KRecyclerView;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import sdkstub.StubScreenActivity;

@RunWith(RobolectricTestRunner.class)
public class EarnTest {
    @After
    public void settle() {
        Server.settle();
    }


    @Before
    public void setUp() {
        Server.start();
        Server.login();
    }

    /**
     * There are two overloads because some lists live directly on an activity and others live
     * inside a fragment's view.
     */
    private static RecyclerView list(android.app.Activity activity, int id) {
        return activity.findViewById(id);
    }

    private static RecyclerView list(View root, int id) {
        return root.findViewById(id);
    }

    /**
     * Footer child 1 is the earn page in both shells. The wait asks for more than one child before
     * returning, so callers can read rows 0 and 1 at once.
     */
    private static android.app.Activity earnTab(Class<? extends android.app.Activity> shell) {
        android.app.Activity main = Screens.launch(shell);
        ((CustomRadioGroup) main.findViewById(R.id.main_footer)).getChildAt(1).performClick();
        Server.await(() -> list(main, R.id.right_recycle_view).getChildCount() > 1);
        return main;
    }

    /**
     * This removes the intent it returns, so a second call sees the next start or null.
     */
    private static Intent next(android.app.Activity main) {
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void categoriesAndTheirGamesPageByPage() {
        android.app.Activity main = earnTab(HnMainActivity.class);
        // The left list holds four game types. Type 1 loads its own games, type 3 shows the error
        // view, and type 2 starts a ranking screen instead of loading a list.
        assertEquals(4, list(main, R.id.left_recycle_view).getAdapter().getItemCount());
        assertEquals("欢乐斗地主", ((TextView) list(main, R.id.right_recycle_view).getChildAt(1).findViewById(R.id.tv_game_name)).getText().toString());
        KRecyclerView games = main.findViewById(R.id.right_recycle_view);
        // After one `loadMore` the last child of the list shows the no-more footer text, because
        // the seeded first type holds no further page.
        games.loadMore();
        Server.await(() -> Screens.texts(games.getChildAt(games.getChildCount() - 1)).contains("没有更多了"));
        list(main, R.id.left_recycle_view).getChildAt(1).performClick();
        Server.await(() -> "象棋大师".equals(((TextView) list(main, R.id.right_recycle_view).getChildAt(0).findViewById(R.id.tv_game_name)).getText().toString()));
        list(main, R.id.left_recycle_view).getChildAt(3).performClick();
        Server.await(() -> main.findViewById(R.id.game_error).getVisibility() == View.VISIBLE);
        list(main, R.id.left_recycle_view).getChildAt(2).performClick();
        assertEquals("游戏榜", next(main).getStringExtra("title"));
    }

    /** A type with no games empties the list under "暂无游戏"; the next type's games hide it. */
    private static void emptyTypeThenGames(android.app.Activity main, int emptyType, String firstGame) {
        // An item count of 1 means only the footer row is left once the empty type is shown.
        KRecyclerView games = main.findViewById(R.id.right_recycle_view);
        list(main, R.id.left_recycle_view).getChildAt(emptyType).performClick();
        Server.await(() -> main.findViewById(R.id.game_error).getVisibility() == View.VISIBLE);
        assertEquals("the footer alone", 1, games.getAdapter().getItemCount());
        // Going back to type 0 must both refill the list and hide the error view again.
        list(main, R.id.left_recycle_view).getChildAt(0).performClick();
        Server.await(() -> games.getChildCount() > 1);
        assertEquals(firstGame, ((TextView) games.getChildAt(0).findViewById(R.id.tv_game_name)).getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.game_error).getVisibility());
    }

    @Test
    public void aTypeWithNoGamesEmptiesTheList() {
        // The empty type sits at index 3 in the first shell and at index 2 in the second, and each
        // shell's first game differs.
        emptyTypeThenGames(earnTab(HnMainActivity.class), 3, "星际联盟");
        emptyTypeThenGames(earnTab(RedMainActivity.class), 2, "消消乐");
    }

    @Test
    public void aDragFromARowRefreshesFromTheServer() throws Exception {
        android.app.Activity main = earnTab(HnMainActivity.class);
        // The seed is edited after the earn page has loaded, so only a real refresh can bring the
        // new first game name onto the screen.
        com.alibaba.fastjson.JSONObject seed = stubserver.StubServer.loadSeed("stubs/server/seed.json");
        seed.getJSONArray("games").getJSONObject(0).put("name", "星际联盟2");
        // Resetting the server replaces its data, so the member is logged in again before the
        // drag.
        Server.start().reset(seed);
        Server.login();
        KRecyclerView games = main.findViewById(R.id.right_recycle_view);
        View row = games.getChildAt(0);
        // The gesture is a pull down from the middle of row 0. After the down event, ten moves go
        // 30 pixels further down every 10 ms, then the up event comes at 300 pixels and 110 ms.
        float x = row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        games.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            games.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + i * 30, 0));
        }
        games.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x, y + 300, 0));
        Server.await(() -> "星际联盟2".equals(((TextView) games.getChildAt(0).findViewById(R.id.tv_game_name)).getText().toString()));
        // The drag must not count as a tap on the row, so no screen is started.
        assertEquals(null, next(main));
    }

    @Test
    public void aFailedLoadMoreAsksForTheSamePageAgain() {
        // Four lists go through the same outage check: the game list in each shell, the search
        // results and the list of all fast tasks. Each one gets its own seed built before its
        // screen is opened.
        com.alibaba.fastjson.JSONObject seed = Server.seedWithCopies(s -> s.getJSONArray("games"), 0, 13);
        android.app.Activity main = earnTab(HnMainActivity.class);
        Server.loadMoreAcrossAnOutage(main.findViewById(R.id.right_recycle_view), seed, 5);

        seed = Server.seedWithCopies(s -> s.getJSONArray("games"), 4, 13);
        android.app.Activity red = earnTab(RedMainActivity.class);
        Server.loadMoreAcrossAnOutage(red.findViewById(R.id.right_recycle_view), seed, 5);

        seed = Server.seedWithCopies(s -> s.getJSONArray("games"), 2, 14);
        // The search screen is launched directly with the search text as the extra it reads.
        SearchActivity search = Screens.launch(SearchActivity.class, new Intent().putExtra("search_content", "象棋"));
        Server.await(() -> list(search, R.id.recycle_view).getChildCount() > 1);
        Server.loadMoreAcrossAnOutage(search.findViewById(R.id.recycle_view), seed, 5);

        seed = Server.seedWithCopies(s -> s.getJSONArray("fastTasks"), 0, 12);
        HnMainActivity fast = (HnMainActivity) earnTab(HnMainActivity.class);
        android.support.v4.app.Fragment earn = fast.getSupportFragmentManager().getFragments().get(1);
        ((android.support.v4.view.ViewPager) earn.getView().findViewById(R.id.scroll_view)).setCurrentItem(1);
        Server.await(() -> earn.getChildFragmentManager().getFragments().size() == 2
                && earn.getChildFragmentManager().getFragments().get(1).getChildFragmentManager().getFragments().size() == 3);
        View all = earn.getChildFragmentManager().getFragments().get(1).getChildFragmentManager().getFragments().get(0).getView();
        Server.await(() -> list(all, R.id.recycle_view).getChildCount() > 3);
        Server.loadMoreAcrossAnOutage(all.findViewById(R.id.recycle_view), seed, 5);
    }

    @Test
    public void noGameTypesShowNoGames() throws Exception {
        com.alibaba.fastjson.JSONObject seed = stubserver.StubServer.loadSeed("stubs/server/seed.json");
        // With no game types in the seed, the second shell's earn page shows the error view and no
        // games.
        seed.getJSONArray("letoTypes").clear();
        Server.start().reset(seed);
        Server.login();
        android.app.Activity red = Screens.launch(RedMainActivity.class);
        ((CustomRadioGroup) red.findViewById(R.id.main_footer)).getChildAt(1).performClick();
        Server.await(() -> red.findViewById(R.id.game_error).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aGameRowReboundToAGameWithoutTagsShowsNone() {
        android.app.Activity main = Screens.launch(HnMainActivity.class);
        GameListBean.ListBean tagged = new GameListBean.ListBean();
        tagged.setTypeList(java.util.Arrays.asList("新游", "高额"));
        GameListBean.ListBean plain = new GameListBean.ListBean();
        plain.setTypeList(new java.util.ArrayList<>());
        // The three presenters are built with a null view and only used to make their row
        // adapters.
        for (com.norvivel.jinniu.union.adapter.RVAdapter adapter : new com.norvivel.jinniu.union.adapter.RVAdapter[]{
                new GamePresenter(main, null).getRightAdapter(main, R.layout.item_right_recycler_view_layout),
                new GameNewPresenter(main, null).getRightAdapter(main, R.layout.item_right_recycler_view_layout),
                new SearchPresenter(main, null).getAdapter(main, R.layout.item_right_recycler_view_layout)}) {
            // The same holder is bound first to a row with two tags and then to one with none.
            // Both tag views must end up invisible, so nothing is left over from the first bind.
            adapter.replaceAll(java.util.Arrays.asList(tagged, plain));
            RecyclerView.ViewHolder row = adapter.onCreateViewHolder(new android.widget.FrameLayout(main), 0);
            adapter.onBindViewHolder(row, 0);
            adapter.onBindViewHolder(row, 1);
            assertEquals(View.INVISIBLE, row.itemView.findViewById(R.id.tv_game_effective_time0).getVisibility());
            assertEquals(View.INVISIBLE, row.itemView.findViewById(R.id.tv_game_effective_time1).getVisibility());
        }
    }

    @Test
    public void anAds66TaskWithoutAQueryOpensItsTask() {
        android.app.Activity main = Screens.launch(HnMainActivity.class);
        GameListBean.ListBean task = new GameListBean.ListBean();
        task.setDetailUrl("https://h5.ads66.com/tasks/5531");
        // An ads66 URL without a query still opens the task, with an id that starts with the last
        // path segment and a space, here `5531 `.
        new SearchPresenter(main, null).openGameDetail(task);
        assertTrue(next(main).getStringExtra(StubScreenActivity.EXTRA_ID).startsWith("5531 "));
    }

    @Test
    public void aGameGoesWhereItsUrlSays() {
        android.app.Activity main = earnTab(HnMainActivity.class);
        // Row 0 opens the app's own detail screen for game `11`, while row 1 goes to the stub SDK
        // screen under a different SDK name.
        list(main, R.id.right_recycle_view).getChildAt(0).performClick();
        Intent detail = next(main);
        assertEquals(GameDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("11", detail.getStringExtra("id"));
        list(main, R.id.right_recycle_view).getChildAt(1).performClick();
        Intent xianwan = next(main);
        assertEquals("闲玩", xianwan.getStringExtra(StubScreenActivity.EXTRA_SDK));
        assertTrue(xianwan.getStringExtra(StubScreenActivity.EXTRA_ID).startsWith("4321"));
    }

    @Test
    public void searchNeedsTextAndListsWhatMatches() {
        android.app.Activity main = earnTab(HnMainActivity.class);
        main.findViewById(R.id.tv_search).performClick();
        // Searching with an empty box shows a toast and starts nothing, so the `next` call below
        // returns the intent of the second search.
        assertEquals("请收入搜索内容!", ShadowToast.getTextOfLatestToast());
        ((EditText) main.findViewById(R.id.et_search_content)).setText("象棋");
        main.findViewById(R.id.tv_search).performClick();
        Intent search = next(main);
        assertEquals("象棋", search.getStringExtra("search_content"));
        // The intent the earn page built is launched as is, so the search screen reads the same
        // `search_content` extra.
        SearchActivity activity = (SearchActivity) Screens.launch(SearchActivity.class, search);
        Server.await(() -> list(activity, R.id.recycle_view).getChildCount() > 1);
        RecyclerView found = activity.findViewById(R.id.recycle_view);
        // Minus the footer row, one game matches, and it opens through yet another SDK name.
        assertEquals(1, found.getAdapter().getItemCount() - 1);
        found.getChildAt(0).performClick();
        assertEquals("多游", next(activity).getStringExtra(StubScreenActivity.EXTRA_SDK));
    }

    @Test
    public void redShellGamesAreLetoGames() {
        // In the second shell a game row starts the game SDK directly, here game `1002`, with no
        // detail screen in between.
        android.app.Activity main = earnTab(RedMainActivity.class);
        list(main, R.id.right_recycle_view).getChildAt(1).performClick();
        Intent game = next(main);
        assertEquals(Leto.GAME, game.getStringExtra(StubScreenActivity.EXTRA_SDK));
        assertEquals("1002", game.getStringExtra(StubScreenActivity.EXTRA_ID));
    }

    @Test
    public void fastTasksByTypeOpenTheirPage() {
        HnMainActivity main = (HnMainActivity) earnTab(HnMainActivity.class);
        android.support.v4.app.Fragment earn = main.getSupportFragmentManager().getFragments().get(1);
        ((android.support.v4.view.ViewPager) earn.getView().findViewById(R.id.scroll_view)).setCurrentItem(1);
        // The wait covers two levels at once: the earn page's two child fragments and the three
        // type fragments of the fast task page.
        Server.await(() -> earn.getChildFragmentManager().getFragments().size() == 2
                && earn.getChildFragmentManager().getFragments().get(1).getChildFragmentManager().getFragments().size() == 3);
        android.support.v4.app.Fragment application = earn.getChildFragmentManager().getFragments().get(1);
        android.support.design.widget.TabLayout types = application.getView().findViewById(R.id.tab_layout);
        // Type tabs 0 and 2 carry fixed titles, and a task row opens the app's web page with the
        // task URL.
        assertEquals("全部", types.getTabAt(0).getText());
        assertEquals("关注", types.getTabAt(2).getText());
        View all = application.getChildFragmentManager().getFragments().get(0).getView();
        Server.await(() -> list(all, R.id.recycle_view).getChildCount() > 3);
        list(all, R.id.recycle_view).getChildAt(0).performClick();
        Intent page = next(main);
        assertEquals(HnWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://cdn.app.example/gain@fast?id=501", page.getStringExtra("url"));
    }

    /** Binds the holder to the first row, then to the second, as a list that recycles it does. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static View reboundRow(RecyclerView.Adapter adapter, android.content.Context context) {
        // The parent `FrameLayout` is never attached to anything, and view type 0 is the row
        // layout used for both binds.
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(new android.widget.FrameLayout(context), 0);
        adapter.onBindViewHolder(row, 0);
        adapter.onBindViewHolder(row, 1);
        return row.itemView;
    }

    @Test
    public void aDetailRowReboundToAPendingRowShowsOnlyItsOwn() {
        android.app.Activity main = Screens.launch(HnMainActivity.class);
        GameDetailBean.CategoryListDTO.GameDetailListDTO done = new GameDetailBean.CategoryListDTO.GameDetailListDTO();
        // The first row is complete, with status 1, a time range and one rank item. The second is
        // a fresh bean with nothing set, so after the rebind every view must show the pending
        // row's empty state.
        done.setStatus(1);
        done.setTaskRange("1天内");
        done.setRankItems(new java.util.ArrayList<>(java.util.Collections.singletonList(new GameDetailBean.CategoryListDTO.GameDetailListDTO.RankItems())));
        GameDetailBean.CategoryListDTO.GameDetailListDTO pending = new GameDetailBean.CategoryListDTO.GameDetailListDTO();
        java.util.ArrayList<GameDetailBean.CategoryListDTO.GameDetailListDTO> rows = new java.util.ArrayList<>(java.util.Arrays.asList(done, pending));
        // The grey colour is read from resources so the check compares text colour against the
        // value the adapters would use for a completed row.
        int grey = main.getResources().getColor(R.color.Grey);

        // The same two rows go through the adapter under both the `level` and the `ranking_type`
        // string. The rank list's adapter must be cleared after the rebind, not kept from the
        // first row.
        View level = reboundRow(new FragmentTestAdapter(main, rows, "level"), main);
        assertTrue(grey != ((TextView) level.findViewById(R.id.tv_ling_qu)).getCurrentTextColor());
        assertEquals("", ((TextView) level.findViewById(R.id.tv_describe_be)).getText().toString());
        View ranking = reboundRow(new FragmentTestAdapter(main, rows, "ranking_type"), main);
        assertTrue(grey != ((TextView) ranking.findViewById(R.id.tv_completed)).getCurrentTextColor());
        assertEquals(null, ((RecyclerView) ranking.findViewById(R.id.rv_cb)).getAdapter());
        View detail = reboundRow(new GameDetailAdapter(main, rows, "ranking_type"), main);
        assertEquals(null, ((RecyclerView) detail.findViewById(R.id.rv_cb)).getAdapter());
    }

    @Test
    public void gameDetailShowsTheGameAndItsCategories() {
        GameDetailsActivity detail = Screens.launch(GameDetailsActivity.class, new Intent().putExtra("id", "11"));
        android.support.design.widget.TabLayout tabs = detail.findViewById(R.id.tab_layout);
        // The detail data arrives from the server, so the wait for two tabs comes before any text
        // is read.
        Server.await(() -> tabs.getTabCount() == 2);
        assertEquals("星际联盟", ((TextView) detail.findViewById(R.id.tv_game_title)).getText().toString());
        // The id line shows the seeded member id, `100001`.
        assertEquals("金牛盟id：100001", ((TextView) detail.findViewById(R.id.tv_game_id)).getText().toString());
        tabs.getTabAt(1).select();
        Server.await(() -> list(detail, R.id.class_rv).getChildCount() == 1);
        assertTrue(Screens.texts(list(detail, R.id.class_rv).getChildAt(0)).contains("赚钱达人"));
        // The refresh control fetches the status again and updates the activation text.
        detail.findViewById(R.id.shua_xin_llyt).performClick();
        Server.await(() -> "已注册".equals(((TextView) detail.findViewById(R.id.activation_tv)).getText().toString()));
    }
}
