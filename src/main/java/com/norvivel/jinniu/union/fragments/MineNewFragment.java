/*
 * Drives the account page: it binds the profile header, three presenter-built menu lists and fixed
 * shortcut rows, and routes taps to web pages, a browser, the gold exchange dialog or the logout
 * dialog. MinePresenter supplies the adapters and performs the requests, and it answers through
 * the IMineView callbacks indexInfo, getConfigSuccess, changeGoldSuccess, bindWeChatStatus and
 * onError, which fill the views. Loading starts on first visibility and again on swipe-to-refresh,
 * and each time both the profile and the menu configuration are fetched. The isPullRefresh flag
 * ties a swipe to the reply that stops its spinner, and mIndexInfo caches the last profile for the
 * exchange flow.
 */
package com.norvivel.jinniu.union.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.norvivel.jinniu.union.BrowserActivity;
import com.norvivel.jinniu.union.Constants;
import com.norvivel.jinniu.union.R;
import com.norvivel.jinniu.union.ZjswApplication;
import com.norvivel.jinniu.union.activities.MyTaskActivity;
import com.norvivel.jinniu.union.activities.WebViewActivity;
import com.norvivel.jinniu.union.adapter.RVAdapter;
import com.norvivel.jinniu.union.base.BaseFragment;
import com.norvivel.jinniu.union.bean.AdConfigBean;
import com.norvivel.jinniu.union.bean.IndexInfo;
import com.norvivel.jinniu.union.bean.MineConfigBean;
import com.norvivel.jinniu.union.dialog.ChangeGoldDialog;
import com.norvivel.jinniu.union.dialog.HnDialog;
import com.norvivel.jinniu.union.listener.OnCloseDialogListener;
import com.norvivel.jinniu.union.mine.IMineView;
import com.norvivel.jinniu.union.mine.MinePresenter;
import com.norvivel.jinniu.union.retrofit.HnHttpClient;
import com.norvivel.jinniu.union.tuia.PersonalInterstitialAd;
import com.norvivel.jinniu.union.utils.ActivityUtils;
import com.norvivel.jinniu.union.utils.AppCleanMgr;
import com.norvivel.jinniu.union.utils.ApplicationUtil;
import com.norvivel.jinniu.union.utils.DateUtil;
import com.norvivel.jinniu.union.utils.SharedPreferencesUtils;
import com.norvivel.jinniu.union.utils.StoreUtils;
import com.norvivel.jinniu.union.utils.TimeUtil;
import com.norvivel.jinniu.union.utils.ToastUtil;
import com.norvivel.jinniu.union.widget.CircleImageView;
import com.gyf.immersionbar.ImmersionBar;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Also serves as the shared click handler for the header buttons and shortcut rows registered in
 * initView and initListener, and onClick tells them apart by view id.
 */
public class MineNewFragment extends BaseFragment implements IMineView, View.OnClickListener {

    private RecyclerView mRecyclerView;
    private RecyclerView mFirstHeaderRecyclerView;
    private RecyclerView mSecondHeaderRecyclerView;
    private RVAdapter mFirstAdapter;
    private RVAdapter mSecondAdapter;
    private RVAdapter mAdapter;
    private CircleImageView mIvAvatar;
    private TextView mTvName;
    private TextView mTvId;
    private TextView mTvGold;
    private TextView mTvCashBalance;
    private TextView mTvGetCash;
    private TextView mTvExchange;
    private ChangeGoldDialog mChangeGoldDialog;
    private ScrollView mScrollView;
    private TextView mTvExitApp;
    /**
     * Last profile received by indexInfo and kept current by changeGoldSuccess; it stays null
     * until the first profile reply arrives, so the exchange button does nothing before then.
     */
    private IndexInfo mIndexInfo;
    private ImageView setting_icon_iv;
    private HnDialog mHnDialog;
    private MinePresenter mMinePresenter;
    /**
     * True only between a swipe refresh and the next config reply or error, so the spinner is
     * stopped only when a swipe started it.
     */
    private boolean isPullRefresh;
    private SwipeRefreshLayout mRefreshLayout;
    private ImageView mIvRedPaper;
    private AdConfigBean mAdConfigBean;
    private RelativeLayout shouru_mx_rlty;
    private RelativeLayout tixian_jl_rlty;
    private RelativeLayout yijian_fk_rlty;
    private RelativeLayout qingkong_hc_rlty;
    private RelativeLayout shezhi_rlty;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine_new_layout;
    }

    @Override
    protected void initView() {


        mRecyclerView = findViewById(R.id.recycle_view);
        mFirstHeaderRecyclerView = findViewById(R.id.first_recycler_view);
        mSecondHeaderRecyclerView = findViewById(R.id.second_recycler_view);
        shouru_mx_rlty = findViewById(R.id.shouru_mx_rlty);
        tixian_jl_rlty = findViewById(R.id.tixian_jl_rlty);
        yijian_fk_rlty = findViewById(R.id.yijian_fk_rlty);
        qingkong_hc_rlty = findViewById(R.id.qingkong_hc_rlty);
        shezhi_rlty = findViewById(R.id.shezhi_rlty);

        shouru_mx_rlty.setOnClickListener(this);
        tixian_jl_rlty.setOnClickListener(this);
        yijian_fk_rlty.setOnClickListener(this);
        qingkong_hc_rlty.setOnClickListener(this);
        shezhi_rlty.setOnClickListener(this);

        mIvAvatar = findViewById(R.id.iv_avatar);
        mTvName = findViewById(R.id.tv_name);
        mTvId = findViewById(R.id.tv_id);
        mTvCashBalance = findViewById(R.id.tv_cash_balance);
        mTvGetCash = findViewById(R.id.tv_get_cash_balance);
        mTvGold = findViewById(R.id.tv_gold);
        mTvExchange = findViewById(R.id.tv_exchange_gold);
        mTvExitApp = findViewById(R.id.tv_exit_app);
        setting_icon_iv = findViewById(R.id.setting_icon_iv);
        mIvRedPaper = findViewById(R.id.iv_red_paper);
        // Both dialogs are built once here and reused; initListener attaches their callbacks.
        mChangeGoldDialog = new ChangeGoldDialog(mContext);
        mHnDialog = new HnDialog(mContext);
        mRefreshLayout = findViewById(R.id.sw_refresh);
        mRefreshLayout.setColorSchemeResources(R.color.red);
        mScrollView = findViewById(R.id.scroll_view);
    }

    @Override
    protected void initData() {
        // The presenter is created first because both list setup methods take their adapters from
        // it, and initListener then needs those adapters to attach item handlers.
        mMinePresenter = new MinePresenter(mContext, this);
        initHeaderRecyclerView();
        initRecyclerView();
        // When TimeUtil reports a new day the GIF is loaded into mIvRedPaper; in both branches the
        // image starts hidden.
        if (TimeUtil.isNextDay()) {
            Glide.with(this).asGif().load(R.drawable.ic_red_paper).into(mIvRedPaper);
            mIvRedPaper.setVisibility(View.GONE);
        } else {
            mIvRedPaper.setVisibility(View.GONE);
        }

        initListener();
    }

    private void initHeaderRecyclerView() {
        // Both header lists are four-column grids that share one item layout; the presenter
        // decides what each adapter holds.
        GridLayoutManager manager = new GridLayoutManager(mContext, 4);
        GridLayoutManager secondManager = new GridLayoutManager(mContext, 4);
        mFirstAdapter = mMinePresenter.getFirstAdapter(R.layout.item_mine_first_header_layout);
        mSecondAdapter = mMinePresenter.getSecondAdapter(R.layout.item_mine_first_header_layout);
        mFirstHeaderRecyclerView.setLayoutManager(manager);
        mSecondHeaderRecyclerView.setLayoutManager(secondManager);
        mFirstHeaderRecyclerView.setAdapter(mFirstAdapter);
        mSecondHeaderRecyclerView.setAdapter(mSecondAdapter);
    }


    private void initRecyclerView() {
        mAdapter = mMinePresenter.getAdapter(R.layout.item_mine_fragmemt_layout);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(mAdapter);
        // Nested scrolling is off so the enclosing ScrollView handles the scrolling, and focus is
        // disabled so the list does not claim focus.
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setHasFixedSize(false);
        mRecyclerView.setFocusable(false);

    }


    /**
     * mBannerType is the banner choice made by showBanner. type is the rotation counter for the day.
     */
    private int mBannerType;
    private int type = 0;


    /**
     * Picks the banner for this call from a counter kept per calendar day, since the preference
     * key ends with today's date. While the in-memory counter is 0 it is re-read from storage;
     * otherwise it advances in memory, and type + 1 is always written back. Example on a fresh
     * day: the first call reads 0, chooses index 0 and stores 1; the second reads 1 and stores 2;
     * the third increments to 2 and stores 3.
     */
    private void showBanner() {
        String bannerTypeKey = Constants.SpConstants.SP_BANNER_TYPE + DateUtil.getDate("yyyyMMdd");
        if (type == 0) {
            type = SharedPreferencesUtils.getInstance(ApplicationUtil.getInstance().getApplicationContext()).getInt(bannerTypeKey, 0);
        } else {

            type++;
        }
        AdConfigBean adConfigBean = (AdConfigBean) SharedPreferencesUtils.getInstance(ApplicationUtil.getInstance().getApplicationContext()).getShareObject(ApplicationUtil.getInstance().getApplicationContext(), Constants.SpConstants.SP_AD_CONFIG);

        mBannerType = 0;
        // Without a usable configured list, the choice alternates between 0 and 1 by the parity of
        // the counter.
        if (adConfigBean == null || adConfigBean.getInfoBannerList() == null || adConfigBean.getInfoBannerList().size() <= 0) {
            //默认
            mBannerType = type % 2;
        } else {
            List<Integer> list = adConfigBean.getInfoBannerList();
            // Cycles through the configured entries. Example: stored count 3 and list [2, 5] give
            // index 3 % 2 = 1, so mBannerType = 5, and 4 is stored.
            mBannerType = list.get(type % list.size());
        }
        Log.e(TAG, "showBanner: temp = " + mBannerType);
        SharedPreferencesUtils.getInstance(ZjswApplication.getInstance().getApplicationContext()).setInt(bannerTypeKey, type + 1);
    }


    private void initListener() {
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe fires both requests; only the config reply or an error ends the spinner,
                // so the profile reply alone does not stop it.
                isPullRefresh = true;
                mMinePresenter.getIndexInfo();
                mMinePresenter.getMineConfigInfo();
            }
        });
        mScrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // Swipe refresh is enabled only while the ScrollView sits at its top, so a
                // downward drag inside scrolled content scrolls instead of refreshing.
                mRefreshLayout.setEnabled(mScrollView.getScrollY() == 0);
            }
        });
        mChangeGoldDialog.setOnChangeGoldListener(new ChangeGoldDialog.OnChangeGoldListener() {
            @Override
            public void changeGoldListener(ChangeGoldDialog dialog) {
                // The dialog closes only when at least 100 gold is held; the exchange request is
                // sent with the current gold in both cases, and its result arrives in
                // changeGoldSuccess or onError.
                if (mIndexInfo != null && mIndexInfo.getGold() >= 100) {
                    dialog.dismissDialog();
                }
                mMinePresenter.changeGold(mIndexInfo.getGold());
            }
        });
        mChangeGoldDialog.setOnCloseDialogListener(new OnCloseDialogListener<ChangeGoldDialog>() {
            @Override
            public void closeDialogListener(ChangeGoldDialog dialog) {
                dialog.dismissDialog();
            }
        });
        mTvExchange.setOnClickListener(this);
        mTvExitApp.setOnClickListener(this);
        setting_icon_iv.setOnClickListener(this);
        mTvGetCash.setOnClickListener(this);
        mAdapter.setOnItemClickListener(new RVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, Object data, int position) {
                // Bottom list items are MineConfigBean.List3Bean objects, and their handling is
                // left entirely to the presenter.
                MineConfigBean.List3Bean bean = (MineConfigBean.List3Bean) data;
                mMinePresenter.clickItem(bean);
            }
        });
        mIvRedPaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records the click time in milliseconds, opens an interstitial ad on the hosting
                // activity, then hides the image; the cast requires mContext to be an Activity.
                StoreUtils.setString(ApplicationUtil.getInstance().getApplicationContext(), Constants.SpConstants.RED_PAPER_CLICK_TIME, String.valueOf(System.currentTimeMillis()));
                // interstitial ad slot id (placeholder)
                PersonalInterstitialAd.getInstance().loadAd((Activity) mContext, 0);
                mIvRedPaper.setVisibility(View.GONE);
            }
        });
        mFirstAdapter.setOnItemClickListener(new RVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, Object data, int position) {
                MineConfigBean.List1Bean bean = (MineConfigBean.List1Bean) data;
                // Type 1 opens an in-app web page whose URL is the item's relative path appended
                // to a fixed host, except the task-record entry, which goes to MyTaskActivity;
                // type 3 hands the item's full URL to BrowserActivity; other types do nothing.
                if (bean.getType() == 1) {
                    if ("任务记录".equals(bean.getName())) {
                        startActivity(MyTaskActivity.class);
                    } else {
                        Intent intent = new Intent(mContext, WebViewActivity.class);
                        intent.putExtra("title", bean.getName());
                        intent.putExtra("url", "http://cdn.app.example/" + bean.getUrl());
                        mContext.startActivity(intent);
                    }

                } else if (bean.getType() == 3) {
                    Intent intent = new Intent(mContext, BrowserActivity.class);
                    intent.putExtra("url", bean.getUrl());
                    mContext.startActivity(intent);
                }
            }
        });
        mSecondAdapter.setOnItemClickListener(new RVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, Object data, int position) {

                MineConfigBean.List2Bean bean = (MineConfigBean.List2Bean) data;
                if (bean.getType() == 1) {
                    Intent intent = new Intent(mContext, WebViewActivity.class);
                    intent.putExtra("title", bean.getName());
                    intent.putExtra("url", "http://cdn.app.example/" + bean.getUrl());
                    mContext.startActivity(intent);
                } else if (bean.getType() == 3) {
                    Intent intent = new Intent(mContext, BrowserActivity.class);
                    intent.putExtra("url", bean.getUrl());
                    mContext.startActivity(intent);
                } else {
                    // For types other than 1 and 3 the url field carries an action keyword rather
                    // than an address, and unknown keywords are ignored.
                    if (TextUtils.equals("openReader", bean.getUrl())) {
                        mMinePresenter.openReader();
                    } else if (TextUtils.equals("gotoGiftFarm", bean.getUrl())) {
                        mMinePresenter.gotoGiftFarm();
                    }
                }
            }
        });
        mHnDialog.setTvLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logout blanks the stored token, sets the exit flag, marks the device inactive on
                // the HTTP client, then calls ActivityUtils.finishAllActivity.
                StoreUtils.setString(ZjswApplication.getInstance(), Constants.SpConstants.SP_TOKEN, "");
                SharedPreferencesUtils.getInstance(ApplicationUtil.getInstance().getApplicationContext()).setBoolean(Constants.SpConstants.SP_EXIT_APP, true);
                HnHttpClient.getInstance().setActiveDevice(false);
                ActivityUtils.finishAllActivity();
            }
        });
        mHnDialog.setTvRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHnDialog.disMiss();
            }
        });
    }

    @Override
    public void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        Log.e(TAG, "onFragmentFirstVisible: ");
        // The loading indicator shown here is hidden by getConfigSuccess or onError, not by the
        // profile reply.
        showLoading();
        mMinePresenter.getIndexInfo();
        mMinePresenter.getMineConfigInfo();
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        Log.e(TAG, "onFragmentResume: ");
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar.with(this)
                .statusBarColorTransformEnable(false)
                .keyboardEnable(false)
                .init();
    }

    @Override
    public void indexInfo(IndexInfo indexInfo) {
        // A null profile leaves the previous display and cache untouched.
        if (indexInfo == null) {
            return;
        }
        mIndexInfo = indexInfo;
        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.ic_default_avatar)
                .circleCrop()
                .centerCrop()
                .fallback(R.drawable.ic_default_avatar);
        // The avatar load is guarded by the base class context check; the placeholder shows while
        // loading and the fallback when the avatar URL is null.
        if (isValidContextForGlide(mContext)) {
            Glide.with(mContext).load(indexInfo.getWechatAvatar()).apply(options).into(mIvAvatar);
        }
        // An empty or null nickname shows a default newcomer label.
        if (TextUtils.isEmpty(indexInfo.getNickName())) {
            mTvName.setText("新手上路");
        } else {
            mTvName.setText(indexInfo.getNickName());
        }


        mTvId.setText(indexInfo.getMemberId());
        // The balance arrives in hundredths and is shown as a double: 1234 becomes "12.34", and
        // 100 becomes "1.0".
        mTvCashBalance.setText(String.valueOf((double) indexInfo.getBalance() / 100));
        mTvGold.setText(String.valueOf(indexInfo.getGold()));
    }

    @Override
    public void changeGoldSuccess(int gold, int balance) {
        mTvCashBalance.setText(String.valueOf((double) balance / 100));
        mTvGold.setText(String.valueOf(gold));
        // The cached profile is updated so the next exchange dialog opens with the new gold count,
        // and the string event tells EventBus subscribers to refresh their profile data.
        mIndexInfo.setGold(gold);
        mIndexInfo.setBalance(balance);
        EventBus.getDefault().post("update_index_info");
    }

    @Override
    public void bindWeChatStatus(int status) {
        // Only status 1 triggers a config reload; any other status is ignored.
        if (status == 1) {
            mMinePresenter.getMineConfigInfo();
        }
    }

    @Override
    public void getConfigSuccess(MineConfigBean bean) {
        hideLoading();
        // The spinner is stopped before the null check, so a null reply still ends the refresh.
        if (isPullRefresh) {
            mRefreshLayout.setRefreshing(false);
            isPullRefresh = false;
        }
        if (bean == null) {
            return;
        }
        // Each list is replaced only when present, so a null list keeps the items it showed
        // before.
        if (bean.getList1() != null) {
            mFirstAdapter.replaceAll(bean.getList1());
        }
        if (bean.getList2() != null) {
            mSecondAdapter.replaceAll(bean.getList2());
        }
        List<MineConfigBean.List3Bean> list3Beans = bean.getList3();
        if (list3Beans != null) {
            mAdapter.replaceAll(list3Beans);
        }
    }

    @Override
    public void onError(String message) {
        // A failed reply ends loading and the spinner, as the config reply does.
        hideLoading();
        if (isPullRefresh) {
            mRefreshLayout.setRefreshing(false);
            isPullRefresh = false;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Dispatches by view id: the shortcut rows open fixed in-app web pages titled with their
        // label, while both the settings icon and the settings row open SettingNewActivity.
        switch (v.getId()) {
            case R.id.tv_get_cash_balance:
                // 余额提现
                Bundle bundle = new Bundle();
                bundle.putString("title","余额提现");
                bundle.putString("url","https://cdn.app.example/home@withdrawal_hongbao?type=1&applyType=2");
                startActivity(WebViewActivity.class,bundle);
                break;
            case R.id.tv_exchange_gold:
                // 兑换余额
                if (mIndexInfo != null) {
                    mChangeGoldDialog.setChangeGoldNum(mIndexInfo.getGold()).showDialog();
                }
                break;

            case R.id.tv_exit_app:
                mHnDialog.showDialog();
                break;
            case R.id.setting_icon_iv:
                //跳转到设置
                startActivity(SettingNewActivity.class, new Bundle());
                break;

            case R.id.shouru_mx_rlty:
                //收入明细

                intent = new Intent(mContext, WebViewActivity.class);
                intent.putExtra("title", "收入明细");
                intent.putExtra("url", "http://cdn.app.example/user@balanceBill?type=1");
                mContext.startActivity(intent);

                break;
            case R.id.tixian_jl_rlty:
                //提现记录
                intent = new Intent(mContext, WebViewActivity.class);
                intent.putExtra("title", "提现记录");
                intent.putExtra("url", "http://cdn.app.example/user@record");
                mContext.startActivity(intent);
                break;
            case R.id.yijian_fk_rlty:
                //意见反馈
                intent = new Intent(mContext, WebViewActivity.class);
                intent.putExtra("title", "意见反馈");
                intent.putExtra("url", "http://cdn.app.example/user@feedback");
                mContext.startActivity(intent);
                break;
            case R.id.qingkong_hc_rlty:
                //清空缓存
                AppCleanMgr.cleanApplicationData(ApplicationUtil.getInstance().getApplicationContext());
                ToastUtil.showLong(mContext, "清除成功!");
                break;
            case R.id.shezhi_rlty:
                //进入设置界面
                intent = new Intent(mContext, SettingNewActivity.class);
                mContext.startActivity(intent);
                break;
            default:
                break;
        }
    }
}
