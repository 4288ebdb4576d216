/*
 * Robolectric tests for the quiz home screen and the mine, ranking, settings and question screens
 * it opens, run against the stub back end. setUp resets the stub to its seed without logging in,
 * so each test starts logged out and calls Server.login itself where it needs member 100001. The
 * stub handle is kept so a test can change member data mid-test, and taps are checked through the
 * intents and toasts they produce.
 */
package com.norvivel.jinniu.union.ttqw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.norvivel.jinniu.union.Constants;
import com.norvivel.jinniu.union.R;
import com.norvivel.jinniu.union.bean.IndexInfo;
import com.norvivel.jinniu.union.login.LoginActivity;
import com.norvivel.jinniu.union.support.Events;
import com.norvivel.jinniu.union.support.Screens;
import com.norvivel.jinniu.union.support.Server;
import com.norvivel.jinniu.union.utils.StoreUtils;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class QuizTest {
    /**
     * Drains requests left in flight so their answers reach no screen of the next test.
     */
    @After
    public void settle() {
        Server.settle();
    }

    /**
     * The instance Server.start returns, kept so tests can edit the stub's member records.
     */
    private StubServer server;
    @Before
    public void setUp() {
        server = Server.start();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Takes the next started intent off the shadow's queue; successive calls match successive
     * taps.
     */
    private static String nextUrl(android.app.Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getStringExtra("url");
    }

    @Test
    public void withoutLoginTheCardAsksToLogIn() {
        TtqwActivity quiz = Screens.launch(TtqwActivity.class);
        // With no login the name shows the logged-out placeholder and the card leads to
        // LoginActivity.
        assertEquals("未登录", text(quiz, R.id.tv_name));
        quiz.findViewById(R.id.fl_login).performClick();
        Intent login = shadowOf(quiz).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("from_part", false));
    }

    @Test
    public void loggedInCardRankingAndReloadAfterLogin() {
        // Login comes before launch so the first load fetches the seeded member, whose gold is
        // 1580.
        Server.login();
        TtqwActivity quiz = Screens.launch(TtqwActivity.class);
        Server.await(() -> "1580".equals(text(quiz, R.id.tv_gold)));
        assertEquals("微信用户", text(quiz, R.id.tv_name));
        RecyclerView ranking = quiz.findViewById(R.id.recycle_view);
        Server.await(() -> ranking.getChildCount() == 3);
        assertEquals("赚钱达人", ((TextView) ranking.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        // The stub's member gold becomes 2000; onNewIntent must trigger a reload, and the await
        // shows the card then displays 2000.
        server.api().member("100001").put("gold", 2000);
        quiz.onNewIntent(new Intent());
        Server.await(() -> "2000".equals(text(quiz, R.id.tv_gold)));
        quiz.findViewById(R.id.fl_login).performClick();
        Intent mine = shadowOf(quiz).getNextStartedActivity();
        assertEquals(MaJiaMineActivity.class.getName(), mine.getComponent().getClassName());
        // The mine screen receives the reloaded IndexInfo, so its gold is 2000, not the seeded
        // 1580.
        assertEquals(2000, ((IndexInfo) mine.getSerializableExtra("indexInfo")).getGold());
    }

    @Test
    public void entriesOpenTheirPages() {
        TtqwActivity quiz = Screens.launch(TtqwActivity.class);
        quiz.findViewById(R.id.iv_geography).performClick();
        assertEquals("http://cdn.quizapp.example/question_a/detail.html?type=2", nextUrl(quiz));
        quiz.findViewById(R.id.iv_sign).performClick();
        assertEquals("http://cdn.quizapp.example/question_a/sign.html", nextUrl(quiz));
        quiz.findViewById(R.id.iv_red_paper).performClick();
        // The red-paper entry is checked by its toast rather than an intent.
        assertEquals("尽情期待", ShadowToast.getTextOfLatestToast());
        quiz.findViewById(R.id.iv_question).performClick();
        assertEquals(QuestionActivity.class.getName(), shadowOf(quiz).getNextStartedActivity().getComponent().getClassName());
        quiz.findViewById(R.id.iv_rank_week).performClick();
        assertEquals(MajiaWeekRankActivity.class.getName(), shadowOf(quiz).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void mineExchangesGoldAndLogsOut() {
        Server.login();
        // The extra is built by hand to match the seeded member, gold 1580 included.
        IndexInfo info = new IndexInfo();
        info.setNickName("微信用户");
        info.setMemberId("100001");
        info.setGold(1580);
        MaJiaMineActivity mine = Screens.launch(MaJiaMineActivity.class, new Intent().putExtra("indexInfo", info));
        // This screen writes the ID with a full-width colon, unlike the part-time Mine page.
        assertEquals("ID：100001", text(mine, R.id.id_user_tv));
        mine.findViewById(R.id.ll_gold_change).performClick();
        // The await runs inside the action so events posted when the exchange answer arrives on
        // the main looper are recorded; the balance goes from 1580 to 80 and a loginSuccess event
        // is expected.
        List<Object> events = Events.during(() -> {
            Screens.shownDialog(mine, R.id.tv_change).findViewById(R.id.tv_change).performClick();
            Server.await(() -> "80".equals(text(mine, R.id.tv_my_gold)));
        });
        assertTrue(events.contains("loginSuccess"));
        mine.findViewById(R.id.tv_exit_app).performClick();
        assertEquals("", StoreUtils.getString(mine, Constants.SpConstants.SP_TOKEN));
        assertTrue(mine.isFinishing());
    }

    @Test
    public void mineLoggedInFromItselfExchangesAndShowsTheNewBalance() {
        // Launched with no login and no extra, so the exchange dialog's tv_left button is expected
        // to start the login screen.
        MaJiaMineActivity mine = Screens.launch(MaJiaMineActivity.class);
        mine.findViewById(R.id.ll_gold_change).performClick();
        Screens.shownDialog(mine, R.id.tv_left).findViewById(R.id.tv_left).performClick();
        Intent login = shadowOf(mine).getNextStartedActivity();
        // The member is logged in before RESULT_OK is delivered, so the reload it triggers finds
        // the token and shows 1580.
        Server.login();
        shadowOf(mine).receiveResult(login, android.app.Activity.RESULT_OK, new Intent());
        Server.await(() -> "1580".equals(text(mine, R.id.tv_my_gold)));
        mine.findViewById(R.id.ll_gold_change).performClick();
        Screens.shownDialog(mine, R.id.tv_change).findViewById(R.id.tv_change).performClick();
        Server.await(() -> "80".equals(text(mine, R.id.tv_my_gold)));
        mine.findViewById(R.id.ll_gold_change).performClick();
        TextView balance = Screens.shownDialog(mine, R.id.tv_gold_num).findViewById(R.id.tv_gold_num);
        // Reopening the dialog shows the balance left after the exchange.
        assertEquals("当前金币: 80", balance.getText().toString());
    }

    @Test
    public void aFailedPullStopsTheSpinner() {
        Server.login();
        TtqwActivity quiz = Screens.launch(TtqwActivity.class);
        // The launch's own load is settled first, so the request that fails is the pull's.
        Server.settle();
        Server.down();
        android.support.v4.widget.SwipeRefreshLayout refresh = quiz.findViewById(R.id.swipe_layout);
        Screens.pull(refresh);
        // The spinner must stop even though the request fails.
        Server.await(() -> !refresh.isRefreshing());
    }

    @Test
    public void mineAsksToLogInBeforeTheQuestionLog() {
        MaJiaMineActivity mine = Screens.launch(MaJiaMineActivity.class);
        mine.findViewById(R.id.ll_question_log).performClick();
        // Without login the question log first asks through a dialog; its tv_left button leads to
        // LoginActivity.
        Screens.shownDialog(mine, R.id.tv_left).findViewById(R.id.tv_left).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void weekRankingSettingsAndCategories() {
        MajiaWeekRankActivity rank = Screens.launch(MajiaWeekRankActivity.class);
        RecyclerView list = rank.findViewById(R.id.recycle_view);
        Server.await(() -> list.getChildCount() == 3);
        // The week-rank block is shown once the three ranking rows load.
        assertEquals(View.VISIBLE, rank.findViewById(R.id.ll_week_rank).getVisibility());
        MajiaSettingActivity setting = Screens.launch(MajiaSettingActivity.class);
        // Settings: the version entry only toasts, the service-rule entry opens the protocol page.
        setting.findViewById(R.id.ll_about_version).performClick();
        assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());
        setting.findViewById(R.id.ll_service_rule).performClick();
        assertTrue(nextUrl(setting).endsWith("protocol.html"));
        QuestionActivity question = Screens.launch(QuestionActivity.class);
        question.findViewById(R.id.iv_life).performClick();
        assertEquals("http://dcdn.quizapp.example/question_a/detail.html?type=4", nextUrl(question));
    }
}
