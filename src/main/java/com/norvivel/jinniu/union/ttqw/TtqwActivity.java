/*
 * Builds a quiz home screen. It binds a header, a ranking list and category tiles, then asks
 * TtqwPresenter for index info and the income ranking. The presenter reports back through the
 * ITtquView callbacks indexInfo, rankInfo, everyDayReward and onError. Index info is requested
 * again after a pull-to-refresh, a new intent, a request-1001 result that carries data, or a
 * "loginSuccess" string posted on the default EventBus. The mIsPullRefresh flag decides whether
 * the callbacks stop the swipe spinner or hide the loading view.
 */
package com.norvivel.jinniu.union.ttqw;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.norvivel.jinniu.union.BaseActivity;
import com.norvivel.jinniu.union.R;
import com.norvivel.jinniu.union.activities.WebViewActivity;
import com.norvivel.jinniu.union.adapter.RVAdapter;
import com.norvivel.jinniu.union.bean.IndexInfo;
import com.norvivel.jinniu.union.dialog.EveryDayDialog;
import com.norvivel.jinniu.union.login.LoginActivity;
import com.norvivel.jinniu.union.ttqw.entity.TtqwRankingInfo;
import com.norvivel.jinniu.union.ttqw.http.ITtquView;
import com.norvivel.jinniu.union.ttqw.http.presenter.TtqwPresenter;
import com.norvivel.jinniu.union.utils.UserManager;
import com.gyf.immersionbar.ImmersionBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves both as the presenter's view and as the shared click listener for the tiles that are
 * dispatched by view id in onClick.
 */
public class TtqwActivity extends BaseActivity implements ITtquView, View.OnClickListener {


    private TextView mTvName;
    private ImageView mIvAvatar;
    private RecyclerView mRecyclerView;
    private RVAdapter mAdapter;
    private TtqwPresenter mTtqwPresenter;
    private ImageView mIvSign;
    private ImageView mIvRedPaper;
    private ImageView mIvCash;
    private ImageView mIvMine;
    private LinearLayout mLlWeekRank;
    private FrameLayout mFlLogin;
    private ImageView mIvHealth;
    private ImageView mIvGeography;
    private ImageView mIvMusic;
    private ImageView mIvShare;
    private LinearLayout mLlQuestion;
    private ImageView mIvRankWeek;
    private TextView mTvGold;
    private ImageView mIvQuestion;
    private ImageView mIvDayLife;
    private ImageView mIvHistory;
    /**
     * Holds the last non-null index info. It is passed to MaJiaMineActivity under "indexInfo", so
     * that page gets null until a response has arrived.
     */
    private IndexInfo mIndexInfo;
    private EveryDayDialog mEveryDayDialog;
    /**
     * Set when the daily dialog is closed or its red-paper image is tapped. It is never reset
     * here, so the dialog stays hidden for the rest of this activity's life.
     */
    private boolean mIsEveryDayClose;
    private SwipeRefreshLayout mRefreshLayout;
    /**
     * Set on the first pull and never cleared here. After any pull, rankInfo stops the spinner
     * instead of calling hideLoading.
     */
    private boolean mIsPullRefresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ttqw);
        // Paired with the unregister in onDestroy, so onEvent only receives events between the two
        // calls.
        EventBus.getDefault().register(this);
        ImmersionBar.with(this).statusBarColor(R.color.color_ttqw_bg)
                .fitsSystemWindows(true)
                .keyboardEnable(true)
                .init();
        // Must be created before initView, which may call getIndexInfo, and before
        // initRecyclerView, which reads the adapter from it.
        mTtqwPresenter = new TtqwPresenter(this, this);
        initView();
        initRecyclerView();
        initData();
        initListener();
    }

    private void initRecyclerView() {
        // The presenter supplies the adapter, and rankInfo later replaces its rows.
        mAdapter = mTtqwPresenter.getAdapter();
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(mAdapter);
    }

    private void initListener() {
        mFlLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty or null token means no login. The user is sent to LoginActivity with
                // request code 1001, which onActivityResult checks.
                if (TextUtils.isEmpty(UserManager.getToken())) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("from_part", true);
                    // 1001: login request code
                    startActivityForResult(LoginActivity.class, bundle, 1001);
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putSerializable("indexInfo", mIndexInfo);
                startActivity(MaJiaMineActivity.class, bundle);
            }
        });
        // Unlike the login frame, this opens the mine page without checking for a token.
        mIvMine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("indexInfo", mIndexInfo);
                startActivity(MaJiaMineActivity.class, bundle);
            }
        });
        mIvSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                // Each web launch in this class passes the page under "url" and sets "from_part"
                // to true before opening WebViewActivity.
                bundle.putString("url", "http://cdn.quizapp.example/question_a/sign.html");
                bundle.putBoolean("from_part", true);
                startActivity(WebViewActivity.class, bundle);

            }
        });
        mIvRedPaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows only a fixed toast, the same text the share tile uses.
                Toast.makeText(TtqwActivity.this, "尽情期待", Toast.LENGTH_LONG).show();
            }
        });
        mIvCash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(UserManager.getToken())) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("from_part", true);
                    // Same login redirect as the login frame, so the withdraw page opens only when
                    // a token exists.
                    startActivityForResult(LoginActivity.class, bundle, 1001);
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("url", "http://cdn.quizapp.example/question_a/withdraw.html");
                bundle.putBoolean("from_part", true);
                startActivity(WebViewActivity.class, bundle);
            }
        });
        // These views share this activity's onClick, which picks the action from the view id.
        mIvHealth.setOnClickListener(this);
        mIvGeography.setOnClickListener(this);
        mIvMusic.setOnClickListener(this);
        mIvShare.setOnClickListener(this);
        mLlQuestion.setOnClickListener(this);
        mIvRankWeek.setOnClickListener(this);
        mIvQuestion.setOnClickListener(this);
        mIvDayLife.setOnClickListener(this);
        mIvHistory.setOnClickListener(this);
        // mEveryDayDialog is created at the end of initView, so initListener must run after
        // initView or this call would hit a null field.
        mEveryDayDialog.setIvEveryDayRedPaperClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both dialog actions set mIsEveryDayClose, so a later everyDayReward will not
                // show the dialog again.
                mEveryDayDialog.disMissDialog();
                mIsEveryDayClose = true;
                Bundle bundle = new Bundle();
                bundle.putString("url", "http://cdn.quizapp.example/question_a/dayVideo.html");
                bundle.putBoolean("from_part", true);
                startActivity(WebViewActivity.class, bundle);
            }
        });
        mEveryDayDialog.setCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mIsEveryDayClose = true;
                mEveryDayDialog.disMissDialog();
            }
        });

        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Set before the requests so that their callbacks stop the spinner rather than
                // hiding the loading view.
                mIsPullRefresh = true;
                mTtqwPresenter.getIndexInfo();
                mTtqwPresenter.getIncomeRanking();
            }
        });


    }

    private void initData() {
        // Only the ranking is requested here. Index info is requested from initView, and only when
        // a token exists.
        mTtqwPresenter.getIncomeRanking();
    }

    private void initView() {
        mRefreshLayout = findViewById(R.id.swipe_layout);
        mRefreshLayout.setColorSchemeResources(R.color.color_ttqw_bg);
        mTvName = findViewById(R.id.tv_name);
        mIvAvatar = findViewById(R.id.iv_avatar);
        mRecyclerView = findViewById(R.id.recycle_view);
        mIvSign = findViewById(R.id.iv_sign);
        mIvRedPaper = findViewById(R.id.iv_red_paper);
        mIvCash = findViewById(R.id.iv_cash);
        mIvMine = findViewById(R.id.iv_mine);
        mLlWeekRank = findViewById(R.id.ll_week_rank);
        mFlLogin = findViewById(R.id.fl_login);
        // With no token the name gets fixed text and no index request is made, so the avatar and
        // gold keep their layout defaults.
        if (TextUtils.isEmpty(UserManager.getToken())) {
            mTvName.setText("未登录");
        } else {
            mTtqwPresenter.getIndexInfo();
        }
        mIvHealth = findViewById(R.id.iv_heath);
        mIvGeography = findViewById(R.id.iv_geography);
        mIvMusic = findViewById(R.id.iv_question_music);
        mIvShare = findViewById(R.id.iv_share);
        mLlQuestion = findViewById(R.id.ll_question);
        mIvRankWeek = findViewById(R.id.iv_rank_week);
        mTvGold = findViewById(R.id.tv_gold);
        mIvQuestion = findViewById(R.id.iv_question);
        mIvDayLife = findViewById(R.id.iv_day_life);
        mIvHistory = findViewById(R.id.iv_history);
        // Only built here. Whether it is shown is decided later in everyDayReward.
        mEveryDayDialog = new EveryDayDialog(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Refreshes the header whenever a new intent reaches this existing instance.
        mTtqwPresenter.getIndexInfo();
    }

    @Override
    public void indexInfo(IndexInfo indexInfo) {
        // Stops the spinner before the null check, so an empty refresh response still ends the
        // refresh animation.
        if (mIsPullRefresh) {
            mRefreshLayout.setRefreshing(false);
        }
        if (indexInfo == null) {
            return;
        }
        mIndexInfo = indexInfo;
        setAvatarAndName(indexInfo.getNickName(), indexInfo.getWechatAvatar());
        // Shows the gold as the plain decimal text of getGold().
        mTvGold.setText(String.valueOf(indexInfo.getGold()));
    }

    @Override
    public void rankInfo(TtqwRankingInfo rankingInfo) {
        // A non-pull load hides the loading view instead. Once a pull has happened, every later
        // ranking response takes the spinner branch.
        if (mIsPullRefresh) {
            mRefreshLayout.setRefreshing(false);
        } else {
            hideLoading();
        }
        if (rankingInfo == null) {
            // A null ranking hides the whole week-rank section, and the adapter keeps whatever
            // rows it had.
            mLlWeekRank.setVisibility(View.GONE);
            return;
        }
        mLlWeekRank.setVisibility(View.VISIBLE);
        // Swaps the adapter's rows for the new list in one call.
        mAdapter.replaceAll(rankingInfo.getList());
    }

    @Override
    public void everyDayReward(float money, int show) {
        // The dialog appears only when the show flag is exactly 1 and the user has not dismissed
        // it here. money is divided by 100 as a float, so 250 is passed as 2.5.
        if (show == 1 && !mIsEveryDayClose) {
            mEveryDayDialog.setTvReward(money / 100).showDialog();
        }
    }

    @Override
    public void onError(String msg) {
        // Clears both indicators because either request can fail, whether the load was a pull or
        // not.
        hideLoading();
        mRefreshLayout.setRefreshing(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result for 1001 that carries data triggers a refresh. resultCode is not checked,
        // and a result without data changes nothing.
        if (requestCode == 1001 && data != null) {
            mTtqwPresenter.getIndexInfo();
        }
    }

    private void setAvatarAndName(String name, String url) {
        RequestOptions options = new RequestOptions();
        // The placeholder shows while loading and the fallback when the url is null. circleCrop
        // after centerCrop gives a round avatar.
        options.placeholder(R.drawable.ic_default_avatar)
                .centerCrop()
                .circleCrop()
                .fallback(R.drawable.ic_default_avatar);
        Glide.with(this).load(url).apply(options).into(mIvAvatar);
        mTvName.setText(name);
    }


    @Override
    public void onClick(View view) {
        // Four category tiles open the same detail page with a different type number in the query.
        // The question and week-rank tiles open native activities, and share shows a toast.
        switch (view.getId()) {
            case R.id.iv_heath:
                Bundle bundle1 = new Bundle();
                bundle1.putString("url", "http://cdn.quizapp.example/question_a/detail.html?type=5");
                bundle1.putBoolean("from_part", true);
                startActivity(WebViewActivity.class, bundle1);

                break;
            case R.id.iv_geography:
                Bundle bundle2 = new Bundle();
                bundle2.putString("url", "http://cdn.quizapp.example/question_a/detail.html?type=2");
                bundle2.putBoolean("from_part", true);
                startActivity(WebViewActivity.class, bundle2);

                break;
            case R.id.iv_question_music:
                Bundle bundle3 = new Bundle();
                bundle3.putString("url", "http://cdn.quizapp.example/question_a/detail.html?type=3");
                bundle3.putBoolean("from_part", true);
                startActivity(WebViewActivity.class, bundle3);
                break;
            case R.id.iv_share:
                Toast.makeText(TtqwActivity.this, "尽情期待", Toast.LENGTH_LONG).show();
                break;
            case R.id.iv_question:
                startActivity(QuestionActivity.class);
                break;
            case R.id.iv_rank_week:
                startActivity(MajiaWeekRankActivity.class);
                break;
            case R.id.iv_day_life:
                Bundle bundle4 = new Bundle();
                bundle4.putString("url", "http://cdn.quizapp.example/question_a/detail.html?type=4");
                bundle4.putBoolean("from_part", true);
                startActivity(WebViewActivity.class, bundle4);
                break;
            case R.id.iv_history:
                Bundle bundle5 = new Bundle();
                bundle5.putString("url", "http://cdn.quizapp.example/question_a/detail.html?type=1");
                bundle5.putBoolean("from_part", true);
                startActivity(WebViewActivity.class, bundle5);
                break;

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate. Without it the bus would keep delivering to,
        // and referencing, the destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Object event) {
        // Because the parameter type is Object, every event posted on the default bus arrives
        // here. Only the exact string "loginSuccess" refreshes the index info, and other events
        // are ignored.
        if (event instanceof String && TextUtils.equals("loginSuccess", (String) event)) {
            mTtqwPresenter.getIndexInfo();
        }
    }
}
