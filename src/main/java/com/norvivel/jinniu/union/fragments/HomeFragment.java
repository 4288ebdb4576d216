/*
 * Binds the home tab's views to HomePresenter, which makes the requests and answers through the
 * IHomeView callbacks below. The first visible time and each pull-to-refresh run the full set of
 * requests; each resume reloads only the member card. Lists are replaced whole on every callback.
 * Two chains run through here. A loaded diamond list triggers the daily reward check, unless
 * "update" was announced. A daily reward with show 1 loads the sign list, which opens the sign
 * dialog. "close_update" runs the deferred check.
 */
package com.norvivel.jinniu.union.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.gyf.immersionbar.ImmersionBar;
import com.norvivel.jinniu.union.R;
import com.norvivel.jinniu.union.activities.WebViewActivity;
import com.norvivel.jinniu.union.adapter.RVAdapter;
import com.norvivel.jinniu.union.base.BaseFragment;
import com.norvivel.jinniu.union.bean.EventMainTab;
import com.norvivel.jinniu.union.bean.HeaderTaskInfo;
import com.norvivel.jinniu.union.bean.HomeCashInfo;
import com.norvivel.jinniu.union.bean.HomeDiamondInfo;
import com.norvivel.jinniu.union.bean.HomeGoldInfo;
import com.norvivel.jinniu.union.bean.HomeLetoInfo;
import com.norvivel.jinniu.union.bean.IndexInfo;
import com.norvivel.jinniu.union.bean.RecommendTaskInfo;
import com.norvivel.jinniu.union.bean.SignListBean;
import com.norvivel.jinniu.union.dialog.SignRewardDialog;
import com.norvivel.jinniu.union.home.HomePresenter;
import com.norvivel.jinniu.union.home.IHomeView;
import com.norvivel.jinniu.union.listener.ExtraRewardListener;
import com.norvivel.jinniu.union.pangolin.RewardVideoAd;
import com.norvivel.jinniu.union.widget.banner.XBanner;
import com.norvivel.jinniu.union.widget.krv.BaseRecyclerView;
import com.norvivel.jinniu.union.widget.krv.KRecyclerView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Home tab of HnMainActivity: the member card, header tiles and icons with the banner, the
 * recommended tasks and the gold, diamond, Leto and withdraw lists, all delivered by
 * HomePresenter; the sign dialog when the server asks for it.
 */
public class HomeFragment extends BaseFragment implements IHomeView, View.OnClickListener {

    private SwipeRefreshLayout mRefreshLayout;
    private ImageView mIvAvatar;
    private TextView mTvName;
    private TextView mTvId;
    private TextView mTvUseMoney;
    private TextView mTvUseGold;
    private TextView mTvTotalEarnMoney;
    private TextView mTvTodayEarnMoney;
    private LinearLayout mLlRank;
    private TextView mTvRankName;
    private XBanner mBanner;
    private View mRlVideoGold;
    private TextView mTvCountTime;
    private KRecyclerView mRecycleView;
    private HomePresenter mHomePresenter;
    private SignRewardDialog mSignRewardDialog;
    private RVAdapter mAdapter;
    private RVAdapter mFirstAdapter;
    private RVAdapter mHeaderAdapter;
    private RVAdapter mGoldAdapter;
    private RVAdapter mDiamondAdapter;
    private RVAdapter mLetoAdapter;
    private RVAdapter mWithdrawAdapter;
    /**
     * First entry of the manual list from headerTaskInfo; the rank row shows its name and opens it
     * on click, and stays null until one arrives.
     */
    private HeaderTaskInfo.ListBean mManualBean;
    /**
     * Not null after headerTaskInfo, which swaps a null list for an empty one.
     */
    private List<HeaderTaskInfo.BannerListBean> mBannerList = new ArrayList<>();
    /**
     * True only during a swipe refresh: it suppresses the loading dialog and tells stopRefreshing
     * to end the spinner.
     */
    private boolean mIsPullRefresh;
    /**
     * Set by the "update" event; once true, diamondTaskSuccess no longer requests the daily
     * reward.
     */
    private boolean mIsUpdate;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_layout;
    }

    @Override
    protected void initView() {
        mRefreshLayout = findViewById(R.id.sw_refresh);
        mIvAvatar = findViewById(R.id.iv_avatar);
        mTvName = findViewById(R.id.tv_name);
        mTvId = findViewById(R.id.tv_id);
        mTvUseMoney = findViewById(R.id.tv_use_money);
        mTvUseGold = findViewById(R.id.tv_use_gold);
        mTvTotalEarnMoney = findViewById(R.id.tv_total_eran_money);
        mTvTodayEarnMoney = findViewById(R.id.tv_today_eran_money);
        mLlRank = findViewById(R.id.ll_rank);
        mTvRankName = findViewById(R.id.tv_rank_name);
        mBanner = findViewById(R.id.banner);
        mRecycleView = findViewById(R.id.recycle_view);
        mRlVideoGold = findViewById(R.id.rl_video_gold);
        mTvCountTime = findViewById(R.id.tv_count_time);
        // All five click targets go through onClick, switched on the view id.
        mRlVideoGold.setOnClickListener(this);
        mIvAvatar.setOnClickListener(this);
        mLlRank.setOnClickListener(this);
        findViewById(R.id.ll_use_money).setOnClickListener(this);
        findViewById(R.id.ll_use_gold).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Created first, because the sign dialog and every adapter below come from it.
        mHomePresenter = new HomePresenter(mContext, this);
        mSignRewardDialog = new SignRewardDialog(mContext, mHomePresenter);
        mRefreshLayout.setColorSchemeColors(Color.parseColor("#F44336"));
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Set before the requests so the first stopRefreshing also ends the swipe spinner.
                mIsPullRefresh = true;
                getDataFromNet();
            }
        });
        mAdapter = mHomePresenter.getRcTaskAdapter(mContext);
        mRecycleView.setLayoutManager(new GridLayoutManager(mContext, 2));
        mRecycleView.setAdapter(mAdapter);
        // The list's own refresh and load-more are off; refresh comes only from the
        // SwipeRefreshLayout around the page.
        mRecycleView.setLoadMoreEnabled(false);
        mRecycleView.setRefreshEnabled(false);
        mRecycleView.setOnItemClickListener(new BaseRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(BaseRecyclerView parent, View view, int position) {
                // The cast relies on this adapter holding only RecommendTaskInfo.ListBean items,
                // as taskInfo fills it.
                mHomePresenter.openWebActivity((RecommendTaskInfo.ListBean) mAdapter.getData(position));
            }
        });
        // Three tiles per row, dispatched by name in openFirstItem rather than by the presenter.
        mFirstAdapter = list(R.id.first_recycler_view, mHomePresenter.getFirstAdapter(), new GridLayoutManager(mContext, 3));
        mFirstAdapter.setOnItemClickListener(new RVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object data, int position) {
                openFirstItem((HeaderTaskInfo.ListBean) data);
            }
        });
        mHeaderAdapter = list(R.id.header_recycler_view, mHomePresenter.getHeaderAdapter(mContext), new GridLayoutManager(mContext, 5));
        mHeaderAdapter.setOnItemClickListener(new RVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object data, int position) {
                mHomePresenter.openHeaderInfo((HeaderTaskInfo.ListBean) data);
            }
        });
        mGoldAdapter = list(R.id.gold_recycler_view, mHomePresenter.getGoldAdapter(), new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        mGoldAdapter.setOnItemClickListener(new RVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object data, int position) {
                mHomePresenter.openFastTaskDetail((HomeGoldInfo.ListBean) data);
            }
        });
        // No item click listener is set on the diamond and Leto lists here.
        mDiamondAdapter = list(R.id.diamond_recycler_view, mHomePresenter.getDiamondAdapter(), new LinearLayoutManager(mContext));
        mLetoAdapter = list(R.id.leto_recycler_view, mHomePresenter.getLetoAdapter(), new LinearLayoutManager(mContext));
        mWithdrawAdapter = list(R.id.withdraw_recycler_view, mHomePresenter.getWithdrawGeniusAdapter(), new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        mWithdrawAdapter.setOnItemClickListener(new RVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object data, int position) {
                mHomePresenter.openCashTask((HomeCashInfo.ListBean.TaskListBean) data);
            }
        });
        mBanner.loadImage(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {
                // Glide loads only while mContext passes isValidContextForGlide; otherwise the
                // banner page stays blank.
                if (isValidContextForGlide(mContext)) {
                    Glide.with(mContext).load(((HeaderTaskInfo.BannerListBean) model).getUrl()).into((ImageView) view);
                }
            }
        });
        mBanner.setOnItemClickListener(new XBanner.OnItemClickListener() {
            @Override
            public void onItemClick(XBanner banner, Object model, View view, int position) {
                mHomePresenter.clickBannerJump((HeaderTaskInfo.BannerListBean) model);
            }
        });
    }

    /**
     * Wires a plain RecyclerView by id and returns the same adapter so the caller can keep it and
     * add a listener. Nested scrolling is off so the list moves with the enclosing page.
     */
    private RVAdapter list(int id, RVAdapter adapter, RecyclerView.LayoutManager layoutManager) {
        RecyclerView recyclerView = findViewById(id);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);
        return adapter;
    }

    /**
     * 应用赚 and 游戏赚 go to the earn tab's pages; 提现 opens the withdraw page.
     */
    private void openFirstItem(HeaderTaskInfo.ListBean data) {
        String name = data.getName();
        if (TextUtils.isEmpty(name)) {
            return;
        }
        // Names are matched by substring in this order, so a name holding both 应用赚 and 提现 goes to
        // the application page; a name matching none does nothing.
        if (name.contains("应用赚")) {
            // Posted as a plain string on EventBus for whichever subscriber switches to the earn
            // tab.
            EventBus.getDefault().post("go_application");
        } else if (name.contains("游戏赚")) {
            EventBus.getDefault().post("go_game");
        } else if (name.contains("提现")) {
            openWeb("余额提现", "http://h5.example/home@withdraw?type=1");
        }
    }

    /**
     * Title and url reach WebViewActivity through a Bundle passed to the base fragment's
     * startActivity.
     */
    private void openWeb(String title, String url) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("url", url);
        startActivity(WebViewActivity.class, bundle);
    }

    @Override
    public void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        // The full load runs only on first visibility; later returns go through onFragmentResume.
        getDataFromNet();
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        // Only the member card is refreshed here; the lists keep their last contents until a pull
        // refresh.
        mHomePresenter.getIndexInfo();
    }

    private void getDataFromNet() {
        // A pull refresh already shows the spinner, so the loading dialog is shown only for other
        // loads.
        if (!mIsPullRefresh) {
            showLoading();
        }
        // Eight separate requests, each answered by its own callback; only indexInfo and onError
        // end the loading state.
        mHomePresenter.getIndexInfo();
        mHomePresenter.getTaskListInfo();
        mHomePresenter.getRecTopListInfo();
        mHomePresenter.incentiveVideoShow();
        mHomePresenter.goldTaskList();
        mHomePresenter.diamondTaskList();
        mHomePresenter.letoTaskList();
        mHomePresenter.withdrawGeniusList();
    }

    /**
     * Repeated calls only hide the loading dialog again; the spinner is reset by the first call
     * after a pull.
     */
    private void stopRefreshing() {
        hideLoading();
        if (mIsPullRefresh) {
            mIsPullRefresh = false;
            mRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar.with(this).statusBarColorTransformEnable(false).keyboardEnable(false).init();
    }

    @Override
    public void indexInfo(IndexInfo indexInfo) {
        // Runs before the null check, so a null info still ends loading and refresh.
        stopRefreshing();
        if (indexInfo == null) {
            return;
        }
        if (isValidContextForGlide(mContext)) {
            // Cropped to a circle, with the default avatar while loading and when the url is null.
            Glide.with(mContext).load(indexInfo.getWechatAvatar()).apply(new RequestOptions()
                    .placeholder(R.drawable.ic_default_avatar).circleCrop().fallback(R.drawable.ic_default_avatar)).into(mIvAvatar);
        }
        mTvName.setText(indexInfo.getNickName());
        mTvId.setText(indexInfo.getMemberId());
        // Amounts come in hundredths of a yuan: a balance of 1234 shows 12.34 in double, while the
        // income lines below divide in float.
        mTvUseMoney.setText(String.valueOf((double) indexInfo.getBalance() / 100));
        mTvUseGold.setText(String.valueOf(indexInfo.getGold()));
        // Only the number is enlarged and bolded, e.g. a total income of 5000 shows 累计收入 50.0 元.
        mTvTotalEarnMoney.setText(Html.fromHtml("累计收入<big><strong>" + (float) indexInfo.getTotalIncome() / 100 + "</strong></big> 元"));
        mTvTodayEarnMoney.setText(Html.fromHtml("今日收入<big><strong>" + (float) indexInfo.getTodayIncome() / 100 + "</strong></big> 元"));
    }

    @Override
    public void taskInfo(RecommendTaskInfo taskInfo) {
        if (taskInfo != null) {
            // A null taskInfo leaves the previous tasks in place.
            mAdapter.replaceAll(taskInfo.getList());
        }
    }

    @Override
    public void headerTaskInfo(List<HeaderTaskInfo.ListBean> firstList, List<HeaderTaskInfo.ListBean> headerList,
                               List<HeaderTaskInfo.BannerListBean> bannerList, List<HeaderTaskInfo.ListBean> manualList) {
        // Both lists are passed on as received, null included.
        mFirstAdapter.replaceAll(firstList);
        mHeaderAdapter.replaceAll(headerList);
        mBannerList = bannerList == null ? new ArrayList<HeaderTaskInfo.BannerListBean>() : bannerList;
        // The banner is hidden when there are no entries, yet setBannerData still receives the
        // empty list.
        mBanner.setVisibility(mBannerList.isEmpty() ? View.GONE : View.VISIBLE);
        mBanner.setBannerData(mBannerList);
        // Only the first manual entry is used; an empty or missing list keeps the previous
        // mManualBean and rank name.
        if (manualList != null && !manualList.isEmpty() && manualList.get(0) != null) {
            mManualBean = manualList.get(0);
            mTvRankName.setText(mManualBean.getName());
        }
    }

    @Override
    public void withdrawGeniusListSuccess(HomeCashInfo info) {
        // Flattens the task lists of every group into one horizontal list, skipping groups without
        // tasks; a null info leaves it empty.
        List<HomeCashInfo.ListBean.TaskListBean> tasks = new ArrayList<>();
        if (info != null && info.getList() != null) {
            for (HomeCashInfo.ListBean bean : info.getList()) {
                if (bean.getTaskList() != null) {
                    tasks.addAll(bean.getTaskList());
                }
            }
        }
        mWithdrawAdapter.replaceAll(tasks);
    }

    @Override
    public void withdrawGeniusListsSuccess(int integer) {
        // The int is not read; this callback clears the withdraw list.
        mWithdrawAdapter.replaceAll(null);
    }

    /**
     * 签到弹框: the first six days and the total, when the server asks for it.
     */
    @Override
    public void signListSuccess(SignListBean info) {
        // Nothing is shown unless show is exactly 1 and a list is present.
        if (info == null || info.getShow() != 1 || info.getList() == null) {
            return;
        }
        // At most six days reach the dialog: a list of 9 gives days 1 to 6, a list of 4 gives all
        // 4.
        List<SignListBean.ListEntity> days = info.getList().subList(0, Math.min(6, info.getList().size()));
        mSignRewardDialog.setSignDialogDatas(days);
        if (!TextUtils.isEmpty(info.getSumMoney())) {
            // sumMoney is an integer string in hundredths of a yuan, e.g. "250" becomes 2.5; text
            // that is not an integer throws NumberFormatException.
            mSignRewardDialog.setTvTodayAndTotalReward(Integer.parseInt(info.getSumMoney()) / 100f);
        }
        mSignRewardDialog.showDialog();
    }

    @Override
    public void everyDayReward(int money, int show) {
        // money is not read; show 1 only starts the sign list request, whose result reaches
        // signListSuccess.
        if (show == 1) {
            mHomePresenter.signList();
        }
    }

    /**
     * 看视频领金币: shown while the server offers it, with a countdown until the next video.
     */
    @Override
    public void incentiveVideoShow(int show, int showCountdown, long expireTime) {
        mRlVideoGold.setVisibility(show == 1 ? View.VISIBLE : View.GONE);
        // Cancelled on every call, so a later callback without a countdown also stops the earlier
        // one.
        mHomePresenter.cancelCountDownTimer();
        if (showCountdown == 1) {
            mHomePresenter.setCanClickVideo(false);
            // Remaining time is the server's expireTime minus the device clock, e.g. 60000 ms
            // ahead gives a one-minute countdown; an expireTime already past gives a negative
            // value.
            mHomePresenter.startCountTime(expireTime - System.currentTimeMillis(), mTvCountTime);
        } else {
            mHomePresenter.setCanClickVideo(true);
        }
    }

    @Override
    public void getRewardSuccess() {
        // After a reward is granted, only the member card is reloaded, so the new balance and gold
        // show.
        mHomePresenter.getIndexInfo();
    }

    @Override
    public void goldTaskSuccess(HomeGoldInfo info) {
        if (info != null) {
            mGoldAdapter.replaceAll(info.getList());
        }
    }

    @Override
    public void diamondTaskSuccess(HomeDiamondInfo info) {
        if (info == null) {
            return;
        }
        mDiamondAdapter.replaceAll(info.getList());
        // The daily reward check waits for the diamond list and is skipped once "update" arrived;
        // "close_update" in onBaseEvent runs it later.
        if (!mIsUpdate) {
            mHomePresenter.everyDayReward();
        }
    }

    @Override
    public void letoTaskSuccess(HomeLetoInfo homeLetoInfo) {
        if (homeLetoInfo != null) {
            mLetoAdapter.replaceAll(homeLetoInfo.getList());
        }
    }

    @Override
    public void onError(String msg) {
        // Any failed request ends the loading and refresh state; the lists keep their content.
        stopRefreshing();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_avatar:
                EventBus.getDefault().post(new EventMainTab(4));
                break;
            case R.id.ll_rank:
                // Does nothing until headerTaskInfo has delivered a manual entry.
                if (mManualBean != null) {
                    mHomePresenter.openRankConfig(mManualBean);
                }
                break;
            case R.id.ll_use_money:
                // Both rows open the same income page, type 1 for balance and type 2 for gold.
                openWeb("收入明细", "http://h5.example/user@balanceBill?type=1");
                break;
            case R.id.ll_use_gold:
                openWeb("收入明细", "http://h5.example/user@balanceBill?type=2");
                break;
            case R.id.rl_video_gold:
                // During the countdown a tap only shows a message. Otherwise a rewarded video
                // loads; on the reward, the presenter posts it and the listener is cleared from
                // RewardVideoAd.
                if (mHomePresenter.isCanClickVideo()) {
                    RewardVideoAd.getInstance().loadAdFromSign(true, new ExtraRewardListener() {
                        @Override
                        public void obtainRewardSuccess() {
                            mHomePresenter.postVideoReward();
                            RewardVideoAd.getInstance().clearExtraRewardListener();
                        }
                    });
                } else {
                    showMessage("还未到时间,请稍后再试");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBaseEvent(Object event) {
        super.onBaseEvent(event);
        // "update" comes from DownloadUtil before its dialog shows, "close_update" runs the daily
        // reward check held back by mIsUpdate, and "update_index_info" reloads the member card.
        if ("update".equals(event)) {
            mIsUpdate = true;
        } else if ("close_update".equals(event)) {
            mHomePresenter.everyDayReward();
        } else if ("update_index_info".equals(event)) {
            mHomePresenter.getIndexInfo();
        }
    }
}
