/*
 * Drives the home screen: the member card with avatar, name, balance, gold and earnings, a
 * two-column task grid, a vertical list fed by letoAdapter, and entry tiles that open web pages, a
 * reader, short videos, a game center or an ad. initView binds the views. initData then builds the
 * HomeRedPresenter and the dialogs before initRecyclerView wires adapters and click handlers,
 * because those handlers reference the dialogs. getDataFromNet fires the presenter requests, and
 * the presenter answers through the IHomeView callbacks, which fill adapters and text views and
 * end the pull-refresh state. Boolean flags shared across these callbacks decide whether loading
 * shows, whether an index reload is skipped and whether the new-hand red packet dialog may appear.
 * The class posts EventBus events for tab switches and reacts to string events in onBaseEvent.
 */
package com.norvivel.jinniu.union.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.component.dly.xzzq_ywsdk.YwSDK;
import com.norvivel.jinniu.union.Constants;
import com.norvivel.jinniu.union.R;
import com.norvivel.jinniu.union.ZjswApplication;
import com.norvivel.jinniu.union.activities.WebViewActivity;
import com.norvivel.jinniu.union.activities.YiUiLittleActivity;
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
import com.norvivel.jinniu.union.bean.SignRewardBean;
import com.norvivel.jinniu.union.dialog.EveryDayDialog;
import com.norvivel.jinniu.union.dialog.NewHandRedDialog;
import com.norvivel.jinniu.union.dialog.SignRedRewardDialog;
import com.norvivel.jinniu.union.home.HomeRedPresenter;
import com.norvivel.jinniu.union.home.IHomeView;
import com.norvivel.jinniu.union.listener.ExtraRewardListener;
import com.norvivel.jinniu.union.login.LoginActivity;
import com.norvivel.jinniu.union.pangolin.RewardVideoAd;
import com.norvivel.jinniu.union.utils.DensityUtil;
import com.norvivel.jinniu.union.utils.DeviceUtils;
import com.norvivel.jinniu.union.utils.FoxCustomerTmUtil;
import com.norvivel.jinniu.union.utils.StoreUtils;
import com.norvivel.jinniu.union.utils.ThreadPoolUtil;
import com.norvivel.jinniu.union.utils.UserManager;
import com.norvivel.jinniu.union.widget.krv.BaseRecyclerView;
import com.norvivel.jinniu.union.widget.krv.KRecyclerView;
import com.gyf.immersionbar.ImmersionBar;
import com.iBookStar.views.YmConfig;
import com.ledong.lib.leto.Leto;
import com.mgc.leto.game.base.MgcAccountManager;
import com.mgc.leto.game.base.bean.LoginResultBean;
import com.mgc.leto.game.base.listener.SyncUserInfoListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HomeRedFragment extends BaseFragment implements IHomeView, View.OnClickListener {
    /**
     * Request code shared by the daily red packet page and the login launch in onClick, so a
     * result from either arrives with this same value.
     */
    private static final int YI_UI_CODE = 1001;
    private LinearLayout mLlRank;
    private LinearLayout mLlUseMoney;
    private LinearLayout mLlUseGold;
    private ImageView mIvRankIcon;
    private TextView mTvRankName;
    private TextView mTvTotalEarnMoney;
    private TextView mTvTodayEarnMoney;
    private TextView mTvUseMoney;
    private TextView mTvUseGold;
    private LinearLayout mLlName;
    private ImageView mIvAvatar;
    private TextView mTvName;
    private TextView mTvId;
    private HomeRedPresenter mHomePresenter;
    private RecyclerView letoRecyclerView;
    private RVAdapter mAdapter;
    private KRecyclerView mRecycleView;
    private SwipeRefreshLayout refreshLayout;
    private RVAdapter mHeaderAdapter;
    private RVAdapter firstAdapter;
    private RVAdapter goldAdapter;
    private RVAdapter diamondAdapter;
    private RVAdapter letoAdapter;
    /**
     * True while a swipe-initiated load is running. It stops getDataFromNet from showing the
     * loading view, and indexInfo or onError clear it and stop both refresh indicators.
     */
    private boolean mIsPullRefresh;
    private ImageView mIvSign;
    /**
     * Set once the user taps either button on the every-day or new-hand dialog. everyDayReward
     * then stops showing the new-hand dialog, and nothing in this class resets it.
     */
    private boolean mIsEveryDayClose;
    private SignRewardBean mRewardBean;
    private TextView tvCountTime;
    private RelativeLayout rlVideoShow;
    private EveryDayDialog mEveryDayDialog;
    private SignRedRewardDialog signRedRewardDialog;
    private NewHandRedDialog newHandRedDialog;
    /**
     * Set by onFragmentFirstVisible so the next onFragmentResume can skip its own index request.
     * That resume clears it, so every later resume reloads the index info.
     */
    private boolean mIsFirstVisible;
    /**
     * First entry of the rank list from headerTaskInfo; the ll_rank click does nothing while it is
     * null.
     */
    private HeaderTaskInfo.ListBean mManualBean;
    private FrameLayout flAdContainer;
    /**
     * Becomes true when an "update" string event arrives in onBaseEvent. While true,
     * diamondTaskSuccess no longer requests the every-day reward, and the "close_update" event
     * requests it instead.
     */
    private boolean mIsUpdate;
    private int disPoints;

    private RelativeLayout daily_red_rlty;
    private RelativeLayout one_yuan_rlty;
    private RelativeLayout game_earning_rlty;
    private LinearLayout the_farm_llyt;
    private LinearLayout novel_llyt;
    private LinearLayout video_llyt;
    private LinearLayout game_llyt;

    /**
     * Created and told to load in initView; the farm tile calls showAd on it when clicked.
     */
    private FoxCustomerTmUtil foxCustomerTmUtil;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_red_layout;
    }

    @Override
    protected void initView() {
        // Entry tiles are bound and given this fragment as their click listener; onClick
        // dispatches on the view id.
        daily_red_rlty=findViewById(R.id.daily_red_rlty);
        game_earning_rlty=findViewById(R.id.game_earning_rlty);
        one_yuan_rlty=findViewById(R.id.one_yuan_rlty);

        daily_red_rlty.setOnClickListener(this);
        game_earning_rlty.setOnClickListener(this);
        one_yuan_rlty.setOnClickListener(this);

        the_farm_llyt=findViewById(R.id.the_farm_llyt);
        novel_llyt=findViewById(R.id.novel_llyt);
        video_llyt=findViewById(R.id.video_llyt);
        game_llyt=findViewById(R.id.game_llyt);
        the_farm_llyt.setOnClickListener(this);
        novel_llyt.setOnClickListener(this);
        video_llyt.setOnClickListener(this);
        game_llyt.setOnClickListener(this);
        foxCustomerTmUtil = new FoxCustomerTmUtil(getContext());
        // Ad loading starts as soon as the views are bound, ahead of any click on the farm tile.
        foxCustomerTmUtil.loadAd(381272);

        // Member card views. initListener later attaches click handlers to several of them, so
        // these lookups must run before initData.
        mLlName = findViewById(R.id.ll_name);
        mIvAvatar = findViewById(R.id.iv_avatar);
        mTvName = findViewById(R.id.tv_name);
        mTvId = findViewById(R.id.tv_id);
        mLlRank = findViewById(R.id.ll_rank);
        mIvRankIcon = findViewById(R.id.iv_rank_icon);
        mTvRankName = findViewById(R.id.tv_rank_name);
        mLlUseMoney = findViewById(R.id.ll_use_money);
        mTvUseMoney = findViewById(R.id.tv_use_money);
        mLlUseGold = findViewById(R.id.ll_use_gold);
        mTvUseGold = findViewById(R.id.tv_use_gold);
        mTvTotalEarnMoney = findViewById(R.id.tv_total_eran_money);
        mTvTodayEarnMoney = findViewById(R.id.tv_today_eran_money);
        mRecycleView = findViewById(R.id.recycle_view);
        rlVideoShow = findViewById(R.id.rl_video_gold);
        tvCountTime = findViewById(R.id.tv_count_time);
        mIvSign = findViewById(R.id.iv_sign);
        refreshLayout = findViewById(R.id.sw_refresh);
        flAdContainer = findViewById(R.id.fl_ad_container);
        letoRecyclerView = findViewById(R.id.leto_recycler_view);
    }

    /**
     * Needs the presenter and both dialogs to exist already: the adapters come from
     * mHomePresenter, and initListener installs listeners on mEveryDayDialog and newHandRedDialog.
     * initData creates them first for that reason.
     */
    private void initRecyclerView() {
        refreshLayout.setColorSchemeColors(Color.parseColor("#F44336"));
        // The swipe gesture marks the load as a pull refresh, so getDataFromNet skips the loading
        // view and the callbacks know to stop the spinner.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mIsPullRefresh = true;
                getDataFromNet();
            }
        });
        mAdapter = mHomePresenter.getRcTaskAdapter(mContext);
        mHeaderAdapter = mHomePresenter.getHeaderAdapter(mContext);
        // The task list is laid out two items per row.
        RecyclerView.LayoutManager myLayoutManager = new GridLayoutManager(mContext, 2);
        mRecycleView.setLayoutManager(myLayoutManager);
        mRecycleView.setAdapter(mAdapter);
        // The KRecyclerView's own load-more and refresh are switched off, and the surrounding
        // SwipeRefreshLayout handles pulling. A refresh listener is still registered on the list
        // in initListener.
        mRecycleView.setLoadMoreEnabled(false);
        mRecycleView.setRefreshEnabled(false);

        // These adapters are held for the click wiring in initListener and for the data
        // replacement in the success callbacks.
        firstAdapter = mHomePresenter.getFirstAdapter();

        goldAdapter = mHomePresenter.getGoldAdapter();

        diamondAdapter = mHomePresenter.getDiamondAdapter();

        letoAdapter = mHomePresenter.getLetoAdapter();
        // The leto list scrolls vertically, one item per row, in normal order.
        RecyclerView.LayoutManager letoLayoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        letoRecyclerView.setLayoutManager(letoLayoutManager);
        letoRecyclerView.setAdapter(letoAdapter);

        initListener();
    }

    /**
     * Clicks on the header views go to onClick, while list and dialog handlers are inline and
     * delegate to the presenter.
     */
    private void initListener() {
        mIvAvatar.setOnClickListener(this);
        mLlName.setOnClickListener(this);
        mLlRank.setOnClickListener(this);
        mLlUseMoney.setOnClickListener(this);
        mLlUseGold.setOnClickListener(this);
        mIvSign.setOnClickListener(this);
        rlVideoShow.setOnClickListener(this);

        mRecycleView.setOnItemClickListener(new BaseRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(BaseRecyclerView recyclerView, View itemView, int position) {
                // The item is read from mAdapter at the position the list reports, and cast to the
                // type taskInfo fills it with.
                RecommendTaskInfo.ListBean data = (RecommendTaskInfo.ListBean) mAdapter.getData(position);
                mHomePresenter.openWebActivity(data);
            }
        });
        mHeaderAdapter.setOnItemClickListener(new RVAdapter.OnItemClickListener<HeaderTaskInfo.ListBean>() {
            @Override
            public void onItemClick(View view, HeaderTaskInfo.ListBean bean, int position) {
                // Reads the item back from the adapter by position instead of using the bean
                // argument.
                HeaderTaskInfo.ListBean data = (HeaderTaskInfo.ListBean) mHeaderAdapter.getData(position);
                mHomePresenter.openHeaderInfo(data);
            }
        });
        mRecycleView.setOnRefreshLoadMoreListener(new KRecyclerView.OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh() {
                // Takes the same path as the swipe listener, so either source leaves the same flag
                // for the callbacks to clear.
                mIsPullRefresh = true;
                getDataFromNet();
            }

            @Override
            public void onLoadMore() {

            }
        });

        //每日红包
        mEveryDayDialog.setIvEveryDayRedPaperClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, then marks the dialog closed so a later everyDayReward answer
                // cannot open the new-hand dialog. After that it opens the daily video page and
                // requests the sign list.
                mEveryDayDialog.disMissDialog();
                mIsEveryDayClose = true;

                Bundle bundle = new Bundle();
                bundle.putString("url", "http://h5.example/activity@dayVideo");
                bundle.putBoolean("everyDayPaper", true);
                startActivity(WebViewActivity.class, bundle);
                mHomePresenter.signList();
            }
        });
        // Closing without taking the offer still counts as closed and still requests the sign
        // list.
        mEveryDayDialog.setCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIsEveryDayClose = true;
                mEveryDayDialog.disMissDialog();
                mHomePresenter.signList();
            }
        });

        //新手红包
        newHandRedDialog.setNewHandRedPaperClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same steps as the every-day dialog's offer button: dismiss, mark closed, open
                // the daily page and request the sign list.
                newHandRedDialog.disMissDialog();
                mIsEveryDayClose = true;

                Bundle bundle = new Bundle();
                bundle.putString("url", "http://h5.example/activity@dayVideo");
                bundle.putBoolean("everyDayPaper", true);
                startActivity(WebViewActivity.class, bundle);
                mHomePresenter.signList();
            }
        });
        // Closing the new-hand dialog also marks it closed, so everyDayReward will not show it
        // again.
        newHandRedDialog.setCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIsEveryDayClose = true;
                newHandRedDialog.disMissDialog();
                mHomePresenter.signList();
            }
        });
        firstAdapter.setOnItemClickListener(new RVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object item, int position) {
                // Matching is by substring of the item name, and the three checks are independent.
                // A name holding two keywords triggers both actions; for example, a name with both
                // "游戏赚" and "提现" posts "go_game" and also opens the withdrawal page. An empty or
                // null name returns early.
                HeaderTaskInfo.ListBean taskModel = (HeaderTaskInfo.ListBean) firstAdapter.getData(position);
                String name = taskModel.getName();
                if (TextUtils.isEmpty(name)) {
                    return;
                }
                if (name.contains("应用赚")) {
                    // The string event is posted for an EventBus subscriber to act on; this class
                    // only sends it.
                    EventBus.getDefault().post("go_application");
                }
                if (name.contains("游戏赚")) {
                    EventBus.getDefault().post("go_game");
                }
                if (name.contains("提现")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("title", "余额提现");
                    bundle.putString("url", "https://h5.example/home@withdraw?type=1");
                    startActivity(WebViewActivity.class, bundle);
                }

            }
        });
        goldAdapter.setOnItemClickListener(new RVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object item, int position) {
                // Unlike the other item listeners, this one uses the item the adapter passes in
                // instead of reading it back by position.
                HomeGoldInfo.ListBean dataBean = (HomeGoldInfo.ListBean) item;
                //金币
                mHomePresenter.openFastTaskDetail(dataBean);
            }
        });
    }

    @Override
    protected void initData() {
        // Order matters. The presenter comes first because the reward dialog and initRecyclerView
        // both need it, and the dialogs come next because initListener dereferences them.
        mHomePresenter = new HomeRedPresenter(mContext, this);
        signRedRewardDialog = new SignRedRewardDialog(mContext, mHomePresenter);
        mEveryDayDialog = new EveryDayDialog(mContext);
        newHandRedDialog = new NewHandRedDialog(mContext);
        initRecyclerView();
        // Loads the drawable as an animated GIF into the sign button.
        Glide.with(this).asGif().load(R.drawable.icon_index_sign_guide).into(mIvSign);
    }

    @Override
    public void onFragmentFirstVisible() {
        // The first time the fragment is seen it runs the full load, and it raises mIsFirstVisible
        // so the matching resume does not repeat the index request.
        super.onFragmentFirstVisible();
        mIsFirstVisible = true;
        getDataFromNet();
    }

    private void getDataFromNet() {
        // A pull refresh already shows the swipe spinner, so the loading view appears only for
        // first loads, retries and other non-pull loads.
        if (!mIsPullRefresh) {
            showLoading();
        }
        // The requests are issued back to back and do not wait on each other here. Answers come
        // back through the IHomeView callbacks, and hideLoading runs in taskInfo or onError.
        mHomePresenter.getIndexInfo();
        mHomePresenter.getTaskListInfo();
        mHomePresenter.getRecTopListInfo();
        mHomePresenter.incentiveVideoShow();
        mHomePresenter.goldTaskList();
        mHomePresenter.diamondTaskList();
        mHomePresenter.letoTaskHongbaoList();
        mHomePresenter.withdrawGeniusList();
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        Log.e(TAG, "onFragmentResume: 用户可见");
        // Skips the reload only once, right after onFragmentFirstVisible has already asked for it;
        // every other resume refreshes the member card.
        if (!mIsFirstVisible) {
            mHomePresenter.getIndexInfo();
        }
        mIsFirstVisible = false;
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        // Sets up the status bar without color transform and without keyboard handling.
        ImmersionBar.with(this).statusBarColorTransformEnable(false).keyboardEnable(false).init();
    }

    @Override
    public void indexInfo(IndexInfo indexInfo) {
        if (indexInfo == null) {
            return;
        }
        // The first index answer after a pull refresh ends the refresh: the flag is cleared and
        // both the list and swipe indicators stop.
        if (mIsPullRefresh) {
            mIsPullRefresh = false;
            mRecycleView.refreshComplete();
            refreshLayout.setRefreshing(false);
        }
        RequestOptions options = new RequestOptions();
        // Placeholder and fallback both use the default avatar, so a null avatar URL still shows
        // an image, cropped to a circle.
        options.placeholder(R.drawable.ic_default_avatar)
                .centerCrop()
                .circleCrop()
                .fallback(R.drawable.ic_default_avatar);
        // Skips the avatar load when isValidContextForGlide rejects mContext; the text fields
        // below are still set.
        if (isValidContextForGlide(mContext)) {
            Glide.with(mContext).load(indexInfo.getWechatAvatar()).apply(options).into(mIvAvatar);
        }
        mTvName.setText(indexInfo.getNickName());
        mTvId.setText(indexInfo.getMemberId());
        // Balance arrives in hundredths and is divided as a double, so 1234 shows as "12.34" and
        // 500 as "5.0".
        mTvUseMoney.setText(String.valueOf((double) indexInfo.getBalance() / 100));
        mTvUseGold.setText(String.valueOf(indexInfo.getGold()));
        // The same text view shows either total income or today's gold. With no gold today it
        // shows total income in yuan (250 becomes 2.5); otherwise it shows the raw gold count.
        if (indexInfo.getTodayGold() == 0) {
            // Html.fromHtml renders the number large, bold and white inside the label.
            String str = "累计收入<big><strong><font color='#FFFFFF'>" + (float) indexInfo.getTotalIncome() / 100 + "</font></strong></big> 元";
            mTvTotalEarnMoney.setText(Html.fromHtml(str));
        } else {
            String str = "今日金币<big><strong><font color='#FFFFFF'>" + indexInfo.getTodayGold() + "</font></strong></big> ";
            mTvTotalEarnMoney.setText(Html.fromHtml(str));
        }
        String str;
        // Zero today is printed as a plain 0 rather than a float; any other value is divided by
        // 100, so 1999 shows as 19.99.
        if (indexInfo.getTodayIncome() == 0) {
            str = "今日收入<big><strong><font color='#FFFFFF'>" + 0 + "</font></strong></big> 元";
        } else {
            str = "今日收入<big><strong><font color='#FFFFFF'>" + (float) indexInfo.getTodayIncome() / 100 + "</font></strong></big> 元";
        }
        mTvTodayEarnMoney.setText(Html.fromHtml(str));
    }

    @Override
    public void taskInfo(RecommendTaskInfo taskInfo) {
        // Loading is hidden only when both the adapter and the result exist, and the list is
        // replaced rather than appended.
        if (mAdapter != null && taskInfo != null) {
            hideLoading();
            mAdapter.replaceAll(taskInfo.getList());
        }
    }

    @Override
    public void headerTaskInfo(List<HeaderTaskInfo.ListBean> firstList, List<HeaderTaskInfo.ListBean> headerList, List<HeaderTaskInfo.BannerListBean> list, List<HeaderTaskInfo.ListBean> rankList) {
        // Both adapters get their lists replaced wholesale.
        mHeaderAdapter.replaceAll(headerList);
        firstAdapter.replaceAll(firstList);
        if (isValidContextForGlide(mContext)) {
            if (list == null) {
                List<List<HeaderTaskInfo.BannerListBean>> errorList = new ArrayList<>();
            }
        }
        // Only the first rank entry is used, and its name labels the rank button.
        if (rankList != null && rankList.size() >= 1) {
            mManualBean = rankList.get(0);
            if (mManualBean != null) {
                mTvRankName.setText(mManualBean.getName());
                // The icon stays only when the name is exactly "客服"; nothing in this class makes
                // it visible again once hidden.
                if (!TextUtils.equals(mManualBean.getName(), "客服")) {
                    mIvRankIcon.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void signListSuccess(SignListBean bean) {
        if (bean == null) {
            return;
        }
        // Copies at most six entries because the loop breaks when the index reaches 6. A list of 9
        // keeps items 0 to 5, and a list of 4 keeps all four.
        List<SignListBean.ListEntity> newLists = new ArrayList<>();
        List<SignListBean.ListEntity> listEntities = bean.getList();
        if (listEntities != null && listEntities.size() > 0) {
            for (int i = 0; i < listEntities.size(); i++) {
                if (i == 6) {
                    break;
                }
                newLists.add(listEntities.get(i));
            }
        }
        // With show equal to 1 and a non-empty sumMoney, the value is parsed as an int, and a
        // non-numeric string throws NumberFormatException here.
        if (bean.getShow() == 1) {
            if (!TextUtils.isEmpty(bean.getSumMoney())) {
                //首次签到获取红包数量
                int integer = Integer.parseInt(bean.getSumMoney());
            }
        }
    }

    @Override
    public void getRewardSuccess() {
    }

    @Override
    public void withdrawGeniusListsSuccess(int tmpSize) {
    }

    @Override
    public void goldTaskSuccess(HomeGoldInfo goldInfo) {
        if (goldInfo == null) {
            return;
        }
        // Each of the gold, diamond and leto lists is replaced in full when its result is
        // non-null; a null result leaves the current items.
        goldAdapter.replaceAll(goldInfo.getList());
    }

    @Override
    public void diamondTaskSuccess(HomeDiamondInfo diamondInfo) {
        if (diamondInfo == null) {
            return;
        }
        // After the diamond list is set, the member id is pushed to YwSDK. The every-day reward is
        // then requested unless an update notice has set mIsUpdate.
        diamondAdapter.replaceAll(diamondInfo.getList());
        //更新媒体用户id
        YwSDK.Companion.refreshMediaUserId(DeviceUtils.getMemberId());
        if (!mIsUpdate) {
            mHomePresenter.everyDayReward();
        }
    }

    @Override
    public void letoTaskSuccess(HomeLetoInfo letoInfo) {
        if (letoInfo == null) {
            return;
        }
        letoAdapter.replaceAll(letoInfo.getList());
    }

    @Override
    public void withdrawGeniusListSuccess(HomeCashInfo cashInfo) {
        if (cashInfo == null) {
            return;
        }
        // Only the number of cash entries is passed on to initBottomDot.
        initBottomDot(cashInfo.getList().size());
    }

    /**
     * Routes cash item clicks to the presenter, casting the adapter item to the cash task type.
     */
    private void setCashListener(RVAdapter cashAdapter) {
        cashAdapter.setOnItemClickListener(new RVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object item, int position) {
                HomeCashInfo.ListBean.TaskListBean cashTask = (HomeCashInfo.ListBean.TaskListBean) item;
                mHomePresenter.openCashTask(cashTask);
            }
        });
    }

    /**
     * Builds one dot per entry only when there are two or more. Each dot gets layout params of
     * 10dp wide by 4dp tall, since the constructor takes width first, and every dot except the
     * first gets an 8dp left margin. For example, size 3 gives margins of 0, 8dp and 8dp.
     */
    private void initBottomDot(int size) {
        if (size >= 2) {
            for (int i = 0; i < size; i++) {
                ImageView view = new ImageView(mContext);
                view.setBackgroundResource(R.drawable.shape_cash_guide_normal_dot);
                int width = DensityUtil.dip2px(mContext, 4);
                int height = DensityUtil.dip2px(mContext, 10);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(height, width);
                if (i != 0) {
                    lp.leftMargin = DensityUtil.dip2px(mContext, 8);
                }
                view.setLayoutParams(lp);
            }
        }
    }

    @Override
    public void everyDayReward(int adMoney, int state) {
        // The new-hand dialog shows only when state is 1, neither dialog has been closed and
        // adMoney is at least 100; 100 shows it and 99 does not.
        if (state == 1 && !mIsEveryDayClose) {
            if (adMoney >= 100) {
                newHandRedDialog.showDialog();
            }
        }
    }

    @Override
    public void incentiveVideoShow(int getVideo, int isCD, long time) {
        if (getVideo == 1) {
            rlVideoShow.setVisibility(View.GONE);
            //取与当前毫秒值的差值
            long videoTime = Math.abs((time - System.currentTimeMillis()));
            // In cooldown the presenter counts down into tvCountTime and blocks the video tile;
            // otherwise the tile is clickable at once.
            if (isCD == 1) {
                mHomePresenter.startCountTime(videoTime, tvCountTime);
                mHomePresenter.setCanClickVideo(false);
            } else {
                mHomePresenter.setCanClickVideo(true);
            }
        } else {
            rlVideoShow.setVisibility(View.GONE);
        }
    }

    @Override
    public void onError(String msg) {
        // Errors always hide loading, and for a pull refresh they also stop both indicators so the
        // user can pull again.
        hideLoading();
        if (mIsPullRefresh) {
            mIsPullRefresh = false;
            mRecycleView.refreshComplete();
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Retry reruns the full load with mIsPullRefresh untouched, so the loading view shows
            // unless a pull is still in progress.
            case R.id.ll_retry:
                //点击重试
                getDataFromNet();
                break;
            //签到
            case R.id.iv_sign:
                Bundle signBundle = new Bundle();
                signBundle.putString("title", "签到");
                // The stored token is read at click time and appended to the sign page's query
                // string.
                signBundle.putString("url", "https://h5.example/question_a/sign.html?token=" + StoreUtils.getString(ZjswApplication.getInstance(), Constants.SpConstants.SP_TOKEN));
                startActivity(WebViewActivity.class, signBundle);
                break;
            case R.id.iv_avatar:
            case R.id.ll_name:
                //发送eventbus，切换到 我的 页面
                EventBus.getDefault().post(new EventMainTab(4));
                break;
            case R.id.ll_rank:
                if (mManualBean != null) {
                    mHomePresenter.openRankConfig(mManualBean);
                }
                break;
            case R.id.ll_use_money:
                Bundle moneyBundle = new Bundle();
                moneyBundle.putString("title", "收入明细");
                moneyBundle.putString("url", "http://h5.example/user@balanceBill?type=1");
                startActivity(WebViewActivity.class, moneyBundle);
                break;
            case R.id.ll_use_gold:
                //金币明细
                Bundle goldBundle = new Bundle();
                goldBundle.putString("title", "收入明细");
                goldBundle.putString("url", "http://h5.example/user@balanceBill?type=2");
                startActivity(WebViewActivity.class, goldBundle);
                break;
            case R.id.rl_video_gold:
                // The presenter flag set in incentiveVideoShow decides whether a reward video can
                // start.
                if (mHomePresenter.isCanClickVideo()) {
                    RewardVideoAd.getInstance().loadAdFromSign(true, new ExtraRewardListener() {
                        @Override
                        public void obtainRewardSuccess() {
                            // The reward is reported through the presenter first, and only then is
                            // the extra reward listener cleared on the same RewardVideoAd
                            // instance.
                            mHomePresenter.postVideoReward();
                            RewardVideoAd.getInstance().clearExtraRewardListener();
                        }
                    });
                } else {
                    showMessage("还未到时间,请稍后再试");
                }
                break;


            case R.id.the_farm_llyt:
                foxCustomerTmUtil.showAd();
                break;
            case R.id.novel_llyt:
                //看书
                openReader();
                break;
            case R.id.video_llyt:
                //小视频
                Intent intent = new Intent(getContext(), YiUiLittleActivity.class);
                // Launched directly from the fragment's context instead of through the
                // startActivity helper, so no bundle is passed.
                getContext().startActivity(intent);
                break;
            case R.id.game_llyt:
                // The member id is passed as the token for the account sync.
                startLeto(getContext(), DeviceUtils.getMemberId());
                break;

            case R.id.daily_red_rlty:
                Intent intent1 = new Intent(getContext(), WebViewActivity.class);
                intent1.putExtra("title", "每日红包");
                intent1.putExtra("url", "http://h5.example/activity@dayVideo");
                // Started for a result with YI_UI_CODE, unlike the other web pages here, which
                // start without a request code.
                startActivityForResult(intent1, YI_UI_CODE);

                break;
            case R.id.game_earning_rlty:
                EventBus.getDefault().post("go_game");
                //游戏赚
                break;
            case R.id.one_yuan_rlty:
                //一元秒提
                if (TextUtils.isEmpty(UserManager.getToken())) {
                    Bundle loginBundle = new Bundle();
                    loginBundle.putBoolean("from_part", true);
                    startActivityForResult(LoginActivity.class, loginBundle, YI_UI_CODE);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("title", "余额提现");
                    bundle.putString("url", "https://h5.example/home@withdrawal_hongbao?type=1&applyType=1");
                    startActivity(WebViewActivity.class, bundle);
                }

                break;

            default:
                break;
        }
    }

    public void openReader() {
        // Runs on a ThreadPoolUtil worker. The reader is configured in order (init first, then
        // user id and title bar colors) and only then opened.
        ThreadPoolUtil.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                DeviceUtils.getMemberId();
                YmConfig.initNovel(ZjswApplication.getInstance(), "YOUR_NOVEL_APP_ID");
                YmConfig.setOutUserId(DeviceUtils.getMemberId());
                YmConfig.setTitleBarColors(Color.WHITE, Color.BLACK);
                YmConfig.openReader();
            }
        });
    }

    private void startLeto(Context context, String token) {
        // The context is wrapped in a WeakReference and read back for both SDK calls below.
        final WeakReference<Context> instance = new WeakReference<Context>(context);
        // 1.同步账户
        Log.i(TAG, "访问方法：startGameCenter");
        // The sync callbacks only log, and the game center launch below is not gated on them.
        MgcAccountManager.syncAccount(instance.get(), token, "", true, new SyncUserInfoListener() {
            @Override
            public void onSuccess(LoginResultBean loginResultBean) {
                Log.i(TAG, "同步成功");
            }

            @Override
            public void onFail(String code, String message) {
                Log.i(TAG, "同步失败" + message);
            }
        });

        // 2.启动乐盟游戏中心
        Leto.getInstance();
        // Called right after syncAccount returns, whichever sync callback later fires.
        Leto.startGameCenter(instance.get());
    }

    @Override
    public void onBaseEvent(Object o) {
        super.onBaseEvent(o);
        // Only String events are handled. "update" defers the every-day reward, "close_update"
        // requests it right away and "update_index_info" reloads just the member card; any other
        // string is ignored.
        if (o instanceof String) {
            String message = (String) o;
            if (TextUtils.equals("update", message)) {
                mIsUpdate = true;
            } else if (TextUtils.equals("close_update", message)) {
                //本次安装已关闭，发起每日红包请求查看是否可用
                mHomePresenter.everyDayReward();
            } else if (TextUtils.equals("update_index_info", message)) {
                mHomePresenter.getIndexInfo();
            }
        }
    }
}
