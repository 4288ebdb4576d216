/*
 * Drives the account screen: it shows the user's profile, balances and menu grids and rotates
 * among three banner ad sources. The fragment creates a MinePresenter in initData and asks it for
 * the adapters and data. Results come back through the IMineView callbacks, which fill the views.
 * The first visible pass and each later resume run showBanner, which picks a source from a per-day
 * counter in SharedPreferences and an optional server list. initView must run before initData,
 * since the listeners and adapters use the views it binds.
 */
package com.norvivel.jinniu.union.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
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
import com.norvivel.jinniu.union.utils.BannerTTAdUtil;
import com.norvivel.jinniu.union.utils.DateUtil;
import com.norvivel.jinniu.union.utils.DeviceUtils;
import com.norvivel.jinniu.union.utils.SharedPreferencesUtils;
import com.norvivel.jinniu.union.utils.StoreUtils;
import com.norvivel.jinniu.union.utils.TimeUtil;
import com.norvivel.jinniu.union.utils.ToastUtil;
import com.norvivel.jinniu.union.widget.CircleImageView;
import com.gyf.immersionbar.ImmersionBar;
import com.lechuan.midunovel.view.FoxStreamerView;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the presenter's view, as the click handler for the four header controls, and as the
 * listener for the UnifiedBannerView it creates.
 */
public class MineFragment extends BaseFragment implements IMineView, View.OnClickListener,UnifiedBannerADListener {

    private RecyclerView mRecyclerView;
    private RVAdapter mAdapter;
    private CircleImageView mIvAvatar;
    private TextView mTvName;
    private TextView mTvId;
    private TextView mTvCashBalance;
    private TextView mTvGetCash;
    private TextView mTvGold;
    private TextView mTvExchange;
    private FrameLayout mFlBannerContainer;
    private TextView mTvExitApp;
    private ImageView setting_icon_iv;
    private ChangeGoldDialog mChangeGoldDialog;
    private IndexInfo mIndexInfo;
    private HnDialog mHnDialog;
    private RecyclerView mFirstHeaderRecyclerView;
    private RecyclerView mSecondHeaderRecyclerView;
    private RVAdapter mFirstAdapter;
    private RVAdapter mSecondAdapter;
    private AdConfigBean mAdConfigBean;
    private BannerTTAdUtil mBannerTTAdUtil;
    private ImageView mIvRedPaper;
    private FoxStreamerView mFoxStreamerView;
    private CardView card_view;
    private CardView card_view_one;
    private SwipeRefreshLayout mRefreshLayout;
    private MinePresenter mMinePresenter;
    private ScrollView mScrollView;
    /**
     * Set only by a swipe refresh; getConfigSuccess or onError clears it and stops the spinner, so
     * a load not started by a swipe leaves the spinner alone.
     */
    private boolean isPullRefresh;
    ViewGroup bannerContainer;
    /**
     * The ad source chosen on the last showBanner pass: 0 is the express ad in mFlBannerContainer,
     * 1 is the UnifiedBannerView in bannerContainer, and any other value is mFoxStreamerView.
     */
    private int mBannerType;
    /**
     * Rotation counter: while 0 it is reloaded from today's stored value, and once non-zero it is
     * only incremented in memory.
     */
    private int type;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine_layout;
    }

    @Override
    protected void initView() {
        mRecyclerView = findViewById(R.id.recycle_view);
        mFirstHeaderRecyclerView = findViewById(R.id.first_recycler_view);
        mSecondHeaderRecyclerView = findViewById(R.id.second_recycler_view);
        card_view = findViewById(R.id.card_view);
        card_view_one = findViewById(R.id.card_view_one);
        mIvAvatar = findViewById(R.id.iv_avatar);
        mTvName = findViewById(R.id.tv_name);
        mTvId = findViewById(R.id.tv_id);
        mTvCashBalance = findViewById(R.id.tv_cash_balance);
        mTvGetCash = findViewById(R.id.tv_get_cash_balance);
        mTvGold = findViewById(R.id.tv_gold);
        mTvExchange = findViewById(R.id.tv_exchange_gold);
        mFlBannerContainer = findViewById(R.id.fl_ad_container);
        mTvExitApp = findViewById(R.id.tv_exit_app);
        setting_icon_iv = findViewById(R.id.setting_icon_iv);
        mIvRedPaper = findViewById(R.id.iv_red_paper);
        mChangeGoldDialog = new ChangeGoldDialog(mContext);
        mHnDialog = new HnDialog(mContext);
        mFoxStreamerView = findViewById(R.id.TMBrView);
        mRefreshLayout = findViewById(R.id.sw_refresh);
        mRefreshLayout.setColorSchemeResources(R.color.red);
        mScrollView = findViewById(R.id.scroll_view);
        bannerContainer = findViewById(R.id.bannerContainer);
    }

    //创建BannerView
    UnifiedBannerView bv;
    /**
     * Reuses the cached banner unless none exists or the position id has changed; in that case the
     * old view is taken out of bannerContainer and destroyed before the new one is added.
     */
    private UnifiedBannerView getBanner() {
        //创建 BannerView
        String newPosId = getPosID();
        // On the first call posId is still null, but bv == null short-circuits, so equals is never
        // called on null.
        if (bv == null || !posId.equals(newPosId)) {
            if (bv != null) {
                bannerContainer.removeView(bv);
                bv.destroy();
            }
            posId = newPosId;
            // Casts getContext() to Activity, so this must run while the fragment is attached to
            // an Activity host.
            bv = new UnifiedBannerView((Activity) getContext(), newPosId, this);

            bannerContainer.addView(bv);
        }
        return bv;
    }
    /**
     * Position id of the current bv, compared with getPosID() to decide whether the banner must be
     * rebuilt.
     */
    String posId;
    private String getPosID() {
        return "5051162535800282";
    }

    @Override
    protected void initData() {
        // The presenter must exist before the two init calls below, because they ask it for the
        // adapters that initListener later wires up.
        mMinePresenter = new MinePresenter(mContext, this);
        mBannerTTAdUtil = new BannerTTAdUtil((Activity) mContext, mFlBannerContainer);
        initHeaderRecyclerView();
        initRecyclerView();
        // Loads the red-packet GIF only on a new day, but both branches leave the image hidden;
        // the click handler at the end of initListener hides it as well.
        if (TimeUtil.isNextDay())
        {
            Glide.with(this).asGif().load(R.drawable.ic_red_paper).into(mIvRedPaper);
            mIvRedPaper.setVisibility(View.GONE);
        }else{
            mIvRedPaper.setVisibility(View.GONE);
        }
        initListener();
    }

    private void initHeaderRecyclerView() {
        // Both grids use four columns and share one item layout, so each menu row holds four
        // entries.
        GridLayoutManager manager = new GridLayoutManager(mContext, 4);
        GridLayoutManager secondManager = new GridLayoutManager(mContext, 4);
        mFirstHeaderRecyclerView.setLayoutManager(manager);
        mSecondHeaderRecyclerView.setLayoutManager(secondManager);
        mFirstAdapter = mMinePresenter.getFirstAdapter(R.layout.item_mine_first_header_layout);
        mSecondAdapter = mMinePresenter.getSecondAdapter(R.layout.item_mine_first_header_layout);
        mFirstHeaderRecyclerView.setAdapter(mFirstAdapter);
        mSecondHeaderRecyclerView.setAdapter(mSecondAdapter);
    }

    private void initRecyclerView() {
        mAdapter = mMinePresenter.getAdapter(R.layout.item_mine_fragmemt_layout);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(mAdapter);
        // Nested scrolling is off so the list lays out in full inside mScrollView and scrolls with
        // the page, not on its own.
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setHasFixedSize(false);
        mRecyclerView.setFocusable(false);
    }

    /**
     * Picks one of three banner sources for this pass, shows only that one's container and loads
     * it, then saves the next index under a key holding today's date.
     */
    private void showBanner() {
        // Rotates the banner source per day, continuing from the stored index
        String bannerTypeKey = Constants.SpConstants.SP_BANNER_TYPE + DateUtil.getDate("yyyyMMdd");
        // Example with no server list: stored value 2 makes type 2, and 2 % 3 = 2 shows the
        // streamer view and saves 3; the next resume makes type 3, 3 % 3 = 0 shows the express ad
        // and saves 4.
        if(type == 0)
        {
            type = SharedPreferencesUtils.getInstance(ApplicationUtil.getInstance()
                    .getApplicationContext()).getInt(bannerTypeKey, 0);
        }else {
            // Once type is non-zero the stored key is not read again, so the in-memory counter
            // keeps counting even after the date in the key changes.
            type = type+1;
        }
            AdConfigBean adConfigBean = (AdConfigBean) SharedPreferencesUtils.getInstance(ApplicationUtil.getInstance().getApplicationContext())
                    .getShareObject(ApplicationUtil.getInstance().getApplicationContext(),
                            Constants.SpConstants.SP_AD_CONFIG);
            mBannerType = 0;

            // Without a server list of banner types the three sources simply cycle by type % 3.
            if(adConfigBean == null || adConfigBean.getInfoBannerList() == null || adConfigBean.getInfoBannerList().size()<=0){
                mBannerType = type%3;
            }else{
                List<Integer> types = adConfigBean.getInfoBannerList();
                // With a list, the counter indexes it cyclically: list [1, 0] and type 3 gives
                // index 3 % 2 = 1, so mBannerType is 0.
                mBannerType  = types.get(type%types.size());
            }
            Log.e(TAG, "showBanner: temp = "+mBannerType);
            // Each branch makes its own container visible and hides the other two, so only one ad
            // source is on screen at a time.
            if (mBannerType == 0) {
                mFlBannerContainer.setVisibility(View.VISIBLE);
                mFoxStreamerView.setVisibility(View.GONE);
                bannerContainer.setVisibility(View.GONE);
                mBannerTTAdUtil.loadExpressAd(0, 75, "945887643");
            }else if(mBannerType == 1){
                bannerContainer.setVisibility(View.VISIBLE);
                mFlBannerContainer.setVisibility(View.GONE);
                mFoxStreamerView.setVisibility(View.GONE);
                // getBanner() rebuilds the view only when needed, so repeated resumes call loadAD
                // on the same instance.
                getBanner().loadAD();

            }  else {
                mFlBannerContainer.setVisibility(View.GONE);
                bannerContainer.setVisibility(View.GONE);
                mFoxStreamerView.setVisibility(View.VISIBLE);
                mFoxStreamerView.loadAd(381271, DeviceUtils.getMemberId());
            }

        // Saves type + 1 so that a fresh fragment, whose type is 0, continues one step after this
        // pass within the same day.
        SharedPreferencesUtils.getInstance(ZjswApplication.getInstance().getApplicationContext())
                .setInt(bannerTypeKey,type+1);
    }

    private void initListener() {
        // A pull reloads both the profile and the menu configuration; isPullRefresh makes the
        // config or error callback stop the spinner.
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isPullRefresh = true;
                mMinePresenter.getIndexInfo();
                mMinePresenter.getMineConfigInfo();
            }
        });
        // Pull-to-refresh is enabled only while the scroll view is at the top, so dragging down in
        // scrolled content scrolls the page instead of refreshing.
        mScrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                mRefreshLayout.setEnabled(mScrollView.getScrollY() == 0);
            }
        });
        mChangeGoldDialog.setOnChangeGoldListener(new ChangeGoldDialog.OnChangeGoldListener() {
            @Override
            public void changeGoldListener(ChangeGoldDialog dialog) {
                // The dialog closes only when the cached gold is at least 100; the exchange
                // request below is sent either way with the full cached gold.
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
        // Rows of the lower list are passed as List3Bean to the presenter, which decides what each
        // one does.
        mAdapter.setOnItemClickListener(new RVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object o, int i) {
                MineConfigBean.List3Bean bean = (MineConfigBean.List3Bean) o;
                mMinePresenter.clickItem(bean);
            }
        });
        mIvRedPaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    // Saves the click time under RED_PAPER_CLICK_TIME before showing the
                    // interstitial, then hides the icon.
                    StoreUtils.setString(ApplicationUtil.getInstance().getApplicationContext(), Constants.SpConstants.RED_PAPER_CLICK_TIME, String.valueOf(System.currentTimeMillis()));
                    PersonalInterstitialAd.getInstance().loadAd((Activity) mContext, 381273);
                    mIvRedPaper.setVisibility(View.GONE);
            }
        });
        mFirstAdapter.setOnItemClickListener(new RVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object o, int i) {
                MineConfigBean.List1Bean bean = (MineConfigBean.List1Bean) o;
                // Type 1 opens an in-app web page whose url is the item path appended to a fixed
                // base address; type 3 passes the url as is to BrowserActivity; types 2 and 4
                // treat the url as a command key.
                if (bean.getType() == 1) {
                    // The item named "任务记录" goes straight to MyTaskActivity and skips the web
                    // page, even though its type is 1.
                    if ("任务记录".equals(bean.getName())) {
                        startActivity(MyTaskActivity.class);
                        return;
                    }
                    Intent intent = new Intent(mContext, WebViewActivity.class);
                    intent.putExtra("title", bean.getName());
                    intent.putExtra("url", "http://cdn.app.example/" + bean.getUrl());
                    mContext.startActivity(intent);
                } else if (bean.getType() == 3) {
                    Intent intent = new Intent(mContext, BrowserActivity.class);
                    intent.putExtra("url", bean.getUrl());
                    mContext.startActivity(intent);
                } else if (bean.getType() == 2 || bean.getType() == 4) {
                    // Only three command keys are known; any other key for type 2 or 4, and any
                    // type outside 1 to 4, does nothing.
                    if (TextUtils.equals("cleanApplicationData", bean.getUrl())) {

                        //清除app缓存
                        AppCleanMgr.cleanApplicationData(ApplicationUtil.getInstance().getApplicationContext());


                        // The toast is shown right after cleanApplicationData returns, with no
                        // check of its result.
                        ToastUtil.showLong(mContext, "清除成功!");

                    } else if (TextUtils.equals("setting", bean.getUrl())) {
                        Intent intent = new Intent(mContext, SettingActivity.class);
                        mContext.startActivity(intent);
                    } else if (TextUtils.equals("myTaskActivity", bean.getUrl())) {
                        Intent intent = new Intent(mContext, MyTaskActivity.class);
                        mContext.startActivity(intent);
                    }
                }
            }
        });
        mSecondAdapter.setOnItemClickListener(new RVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object o, int i) {
                // Same type rules as the first grid but with no special item name, and every type
                // other than 1 and 3 is treated as a command key for the presenter.
                MineConfigBean.List2Bean bean = (MineConfigBean.List2Bean) o;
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
            public void onClick(View view) {
                // Logging out clears the stored token, sets the exit flag, marks the device
                // inactive in the HTTP client and closes every activity.
                StoreUtils.setString(ZjswApplication.getInstance(), Constants.SpConstants.SP_TOKEN, "");
                SharedPreferencesUtils.getInstance(ApplicationUtil.getInstance().getApplicationContext()).setBoolean(Constants.SpConstants.SP_EXIT_APP, true);
                HnHttpClient.getInstance().setActiveDevice(false);
                ActivityUtils.finishAllActivity();
            }
        });
        mHnDialog.setTvRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mHnDialog.disMiss();
            }
        });
    }

    /**
     * The first visible pass shows the loading view and loads profile and menu data;
     * getConfigSuccess or onError hides it.
     */
    @Override
    public void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        Log.e(TAG, "onFragmentFirstVisible: ");
        showLoading();
        mMinePresenter.getIndexInfo();
        mMinePresenter.getMineConfigInfo();
        // This and the call in onFragmentResume both advance the banner rotation.
        showBanner();
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        Log.e(TAG, "onFragmentResume: ");
        showBanner();
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar.with(this).statusBarColorTransformEnable(false).keyboardEnable(false).init();
    }

    @Override
    public void indexInfo(IndexInfo indexInfo) {
        // A null result leaves the previous profile and mIndexInfo untouched.
        if (indexInfo == null) {
            return;
        }
        mIndexInfo = indexInfo;
        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.ic_default_avatar).circleCrop()
                .centerCrop().fallback(R.drawable.ic_default_avatar);
        // The avatar is loaded only when isValidContextForGlide(mContext) returns true; the text
        // fields below are filled either way.
        if (isValidContextForGlide(mContext))
        {
            Glide.with(mContext).load(indexInfo.getWechatAvatar()).apply(options).into(mIvAvatar);
        }
        if (TextUtils.isEmpty(indexInfo.getNickName())) {
            mTvName.setText("新手上路");
        } else {
            mTvName.setText(indexInfo.getNickName());
        }
        mTvId.setText(indexInfo.getMemberId());
        // The balance is divided by 100.0 before display, so 1234 becomes "12.34".
        mTvCashBalance.setText(String.valueOf(indexInfo.getBalance() / 100.0));
        mTvGold.setText(String.valueOf(indexInfo.getGold()));
    }

    @Override
    public void changeGoldSuccess(int gold, int cashBalance) {
        mTvCashBalance.setText(String.valueOf(cashBalance / 100.0));
        mTvGold.setText(String.valueOf(gold));
        // Updating the cache keeps the next exchange dialog in step with the new gold value; the
        // EventBus string tells other subscribers to refresh the index info.
        mIndexInfo.setGold(gold);
        mIndexInfo.setBalance(cashBalance);
        EventBus.getDefault().post("update_index_info");
    }

    @Override
    public void bindWeChatStatus(int status) {
        // Any status other than 1 leaves the menus as they are.
        if (status == 1) {
            mMinePresenter.getMineConfigInfo();
        }
    }

    @Override
    public void getConfigSuccess(MineConfigBean mineConfigBean) {
        hideLoading();
        // The spinner is stopped before the null check, so an empty result still ends a pull
        // refresh.
        if (isPullRefresh) {
            mRefreshLayout.setRefreshing(false);
            isPullRefresh = false;
        }
        if (mineConfigBean == null) {
            return;
        }
        // A null list leaves its card and adapter as they were; an empty list hides the card, and
        // a non-empty one shows it and replaces the items.
        if (mineConfigBean.getList1() != null) {
            if (mineConfigBean.getList1().size() == 0) {
                card_view_one.setVisibility(View.GONE);
            }else {
                card_view_one.setVisibility(View.VISIBLE);
                mFirstAdapter.replaceAll(mineConfigBean.getList1());

            }
        }
        if (mineConfigBean.getList2() != null) {
            if (mineConfigBean.getList2().size() == 0){
                card_view.setVisibility(View.GONE);
            }else{
                card_view.setVisibility(View.VISIBLE);
                mSecondAdapter.replaceAll(mineConfigBean.getList2());
            }
        }
        // The lower list has no card: a non-null list, even an empty one, replaces its rows.
        List<MineConfigBean.List3Bean> list3 = mineConfigBean.getList3();
        if (list3 != null) {
            mAdapter.replaceAll(list3);
        }
    }

    @Override
    public void onError(String errMsg) {
        hideLoading();
        // An error only ends the loading state and any pull refresh; the views keep their last
        // data.
        if (isPullRefresh) {
            mRefreshLayout.setRefreshing(false);
            isPullRefresh = false;
        }
    }

    /**
     * Releases all three ad sources; bv is set to null so that getBanner builds a fresh banner for
     * the next view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mBannerTTAdUtil != null) {
            mBannerTTAdUtil.onDestroy();
        }
        if (mFoxStreamerView != null) {
            mFoxStreamerView.destroy();
        }
        if (bv != null) {
            bv.destroy();
            bv = null;
        }
    }

    @Override
    public void onClick(View view) {
        // A new Bundle is made on each click; only the settings and withdraw cases use it.
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.setting_icon_iv:
                startActivity(SettingActivity.class, bundle);
                break;
            case R.id.tv_exchange_gold:
                if (mIndexInfo != null) {
                    // The exchange dialog opens only after the profile has loaded, preset with the
                    // current gold.
                    mChangeGoldDialog.setChangeGoldNum(mIndexInfo.getGold()).showDialog();
                }
                break;
            case R.id.tv_exit_app:
                mHnDialog.showDialog();
                break;
            case R.id.tv_get_cash_balance:
                // The withdraw page opens in WebViewActivity with a fixed title and address given
                // through the bundle.
                bundle.putString("title", "余额提现");
                bundle.putString("url", "https://cdn.app.example/home@withdraw?type=1");
                startActivity(WebViewActivity.class, bundle);
                break;
            default:
                break;
        }
    }

    /**
     * The banner listener callbacks below only write log lines; the loaded banner stays in
     * bannerContainer.
     */
    @Override
    public void onNoAD(AdError adError) {
        Log.e(TAG, "111 = "+adError.toString());

    }

    @Override
    public void onADReceive() {
        // The message logged here and in the later callbacks is a fixed string, not the text of an
        // error.
        Log.e(TAG, "112 = "+"adError.toString()");

    }

    @Override
    public void onADExposure() {
        Log.e(TAG, "113 = "+"adError.toString()");

    }

    @Override
    public void onADClosed() {
        Log.e(TAG, "114 = "+"adError.toString()");

    }

    @Override
    public void onADClicked() {
        Log.e(TAG, "115 = "+"adError.toString()");

    }

    @Override
    public void onADLeftApplication() {
        Log.e(TAG, "116 = "+"adError.toString()");

    }

    @Override
    public void onADOpenOverlay() {
        Log.e(TAG, "117 = "+"adError.toString()");

    }

    @Override
    public void onADCloseOverlay() {
        Log.e(TAG, "118 = "+"adError.toString()");
    }
}
