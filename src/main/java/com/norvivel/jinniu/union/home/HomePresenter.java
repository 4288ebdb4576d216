/*
 * Drives the home screen. It fetches home data from HomeService: index info, recommended and
 * header tasks, the sign-in list, the daily reward, the video entry state, and the gold, diamond,
 * Leto and cash task lists. Each reply with code 0 has its "data" decrypted with a fixed key and
 * an IV cut from the stored token, is mapped to a bean, and is handed to IHomeView on the main
 * thread. The same class builds the RVAdapter instances that render those beans and routes taps to
 * web pages, game detail screens, task SDKs or EventBus tab switches. Shared state is a Leto sync
 * flag set asynchronously after construction, a lazily built reward dialog, and a countdown whose
 * finish unlocks the video button.
 */
package com.norvivel.jinniu.union.home;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.CountDownTimer;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.component.dly.xzzq_ywsdk.YwSDK;
import com.component.dly.xzzq_ywsdk.YwSDK_WebActivity;
import com.duoyou.task.openapi.DyAdApi;
import com.norvivel.jinniu.union.BrowserActivity;
import com.norvivel.jinniu.union.Constants;
import com.norvivel.jinniu.union.HnWebActivity;
import com.norvivel.jinniu.union.R;
import com.norvivel.jinniu.union.ZjswApplication;
import com.norvivel.jinniu.union.activities.AiBianXianActivity;
import com.norvivel.jinniu.union.activities.WebViewActivity;
import com.norvivel.jinniu.union.activities.YiUiLittleActivity;
import com.norvivel.jinniu.union.adapter.RVAdapter;
import com.norvivel.jinniu.union.base.BasePresenter;
import com.norvivel.jinniu.union.bean.EventMainTab;
import com.norvivel.jinniu.union.bean.HeaderTaskInfo;
import com.norvivel.jinniu.union.bean.HomeCashInfo;
import com.norvivel.jinniu.union.bean.HomeDiamondInfo;
import com.norvivel.jinniu.union.bean.HomeGoldInfo;
import com.norvivel.jinniu.union.bean.HomeLetoInfo;
import com.norvivel.jinniu.union.bean.IndexInfo;
import com.norvivel.jinniu.union.bean.RecommendTaskInfo;
import com.norvivel.jinniu.union.bean.SignListBean;
import com.norvivel.jinniu.union.fragments.GameDetailsActivity;
import com.norvivel.jinniu.union.retrofit.CommonObserver;
import com.norvivel.jinniu.union.retrofit.HnHttpClient;
import com.norvivel.jinniu.union.utils.AesEncryptUtil;
import com.norvivel.jinniu.union.utils.ApplicationUtil;
import com.norvivel.jinniu.union.utils.DensityUtil;
import com.norvivel.jinniu.union.utils.DeviceUtils;
import com.norvivel.jinniu.union.utils.FoxCustomerTmUtil;
import com.norvivel.jinniu.union.utils.PlayMeUtil;
import com.norvivel.jinniu.union.utils.StoreUtils;
import com.norvivel.jinniu.union.utils.ThreadPoolUtil;
import com.norvivel.jinniu.union.utils.ToastUtil;
import com.norvivel.jinniu.union.widget.VideoRewardDialog;
import com.iBookStar.views.YmConfig;
import com.ledong.lib.leto.Leto;
import com.mgc.leto.game.base.MgcAccountManager;
import com.mgc.leto.game.base.bean.LoginResultBean;
import com.mgc.leto.game.base.listener.SyncUserInfoListener;
import com.xianwan.sdklibrary.helper.XWADPage;
import com.xianwan.sdklibrary.helper.XWADPageConfig;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 主页面的P
 */
@SuppressWarnings("ALL")
public class HomePresenter extends BasePresenter {

    /**
     * Host context for Glide loads, activity launches and SDK calls. showVideoDialog and the
     * countdown cast it to Activity, so those paths need an Activity here, not an application
     * context.
     */
    private Context context;
    /**
     * Receives every parsed result and error message. Callbacks run on the main thread because
     * each request observes on AndroidSchedulers.mainThread().
     */
    private IHomeView mIHomeView;
    private String TAG = HomePresenter.this.getClass().getSimpleName();
    /**
     * Created on the first reward and reused afterwards, so only one dialog instance exists per
     * presenter.
     */
    private VideoRewardDialog mVideoRewardDialog;

    /**
     * 倒计时
     */
    private CountDownTimer mCountDownTimer;

    /**
     * 是否可以点击视频
     */
    private boolean isCanClickVideo = false;
    private static final int YI_UI_CODE = 1001;
    /**
     * Written from the Leto sync callbacks and read when a Leto game is tapped. It stays false
     * until a sync succeeds, and also when the test member id skips the sync.
     */
    private boolean mSyncAccountSuccess;
    /**
     * An ad is loaded in the constructor and shown later, when a header item whose name contains
     * the farm keyword is tapped.
     */
    private final FoxCustomerTmUtil foxCustomerTmUtil;

    /**
     * Construction starts work at once: the Leto account sync is fired asynchronously and the ad
     * helper preloads its ad. Both results arrive later, so code that reads mSyncAccountSuccess
     * right after construction may still see false.
     */
    public HomePresenter(Context context, IHomeView mIHomeView) {
        this.mIHomeView = mIHomeView;
        this.context = context;
        syncLetoAccount();
        foxCustomerTmUtil = new FoxCustomerTmUtil(context);
        foxCustomerTmUtil.loadAd(381272);
    }

    /**
     * Logs the current member into the Leto SDK so games can open without another sync. The member
     * id equal to "test-123456" returns early, which leaves the flag false and makes each Leto tap
     * run its own sync.
     */
    private void syncLetoAccount() {
        if (TextUtils.equals(DeviceUtils.getMemberId(), "test-123456")) {
            return;
        }
        // Both callbacks only record the outcome. A failure clears the flag, so a later tap falls
        // back to syncing again before it opens a game.
        Leto.getInstance().syncAccount(context, DeviceUtils.getMemberId(), null, true, new SyncUserInfoListener() {
            @Override
            public void onSuccess(LoginResultBean loginResultBean) {
                mSyncAccountSuccess = true;
            }

            @Override
            public void onFail(String code, String message) {
                mSyncAccountSuccess = false;
            }
        });
    }

    /**
     * 获取首页和个人中心的信息
     **/
    public void getIndexInfo() {
        // The IV is cut from the saved login token before the request is made, and the callback
        // closes over it. A token changed during the request does not affect this decryption.
        String token = StoreUtils.getString(ZjswApplication.getInstance(), Constants.SpConstants.SP_TOKEN);
        final String iv = AesEncryptUtil.subTokenSixteen(token);
        HnHttpClient.getInstance().getService(HomeService.class).getIndexInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<JSONObject>() {

                    // Only code 0 reaches the view. A reply with any other code is logged and then
                    // dropped, with no onError call, unlike getTaskListInfo.
                    @Override
                    public void onSuccess(JSONObject result) {
                        Log.e(TAG, "getIndexInfo:" + result.toString());
                        if (result.getIntValue("code") == 0) {
                            // The payload is an AES string that decrypts to JSON. Here the wanted
                            // bean sits under the "indexInfo" key and not at the top level.
                            String content = AesEncryptUtil.desEncrypt(result.getString("data"), "YOUR_AES_KEY_16B", iv);
                            Log.e(TAG, "getIndexInfo+onSuccess: " + content);
                            JSONObject jsonObject = JSONObject.parseObject(content);
                            IndexInfo indexInfo = JSONObject.toJavaObject(jsonObject.getJSONObject("indexInfo"), IndexInfo.class);
                            mIHomeView.indexInfo(indexInfo);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Transport or parse failures reach the view as the throwable's message,
                        // which may be null.
                        Log.e(TAG, "getIndexInfo:" + throwable.toString());
                        mIHomeView.onError(throwable.getMessage());
                    }
                });

    }

    /**
     * 获取推荐任务列表
     */
    public void getTaskListInfo() {
        // The task SDK is initialised again on every refresh of this list, using the current
        // member id and OAID, before the request is made.
        initXlx(ZjswApplication.getInstance());
        String token = StoreUtils.getString(ZjswApplication.getInstance(), Constants.SpConstants.SP_TOKEN);
        final String iv = AesEncryptUtil.subTokenSixteen(token);
        HnHttpClient.getInstance().getService(HomeService.class).getRecTaskListInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<JSONObject>() {

                    @Override
                    public void onSuccess(JSONObject result) {
                        Log.e(TAG, "--成功返回数据---" + result.toString());
                        // A non-zero code passes the server's "msg" to the view, so the list
                        // screen can show the reason.
                        if (result.getIntValue("code") == 0) {
                            String content = AesEncryptUtil.desEncrypt(result.getString("data"), "YOUR_AES_KEY_16B", iv);
                            Log.e(TAG, "getTaskListInfo+onSuccess: " + content);
                            JSONObject jsonObject = JSONObject.parseObject(content);
                            // The whole decrypted object maps to RecommendTaskInfo, unlike the
                            // index call, which takes a nested key.
                            RecommendTaskInfo taskInfo = JSONObject.toJavaObject(jsonObject, RecommendTaskInfo.class);
                            mIHomeView.taskInfo(taskInfo);
                        } else {
                            mIHomeView.onError(result.getString("msg"));
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        mIHomeView.onError(throwable.getMessage());
                    }
                });
    }

    /**
     * 获取头部的两个任务列表
     */
    public void getRecTopListInfo() {
        String token = StoreUtils.getString(ZjswApplication.getInstance(), Constants.SpConstants.SP_TOKEN);
        final String iv = AesEncryptUtil.subTokenSixteen(token);
        HnHttpClient.getInstance().getService(HomeService.class).getRecTopListInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<JSONObject>() {

                    @Override
                    public void onSuccess(JSONObject result) {
                        Log.e(TAG, result.toString());
                        // Non-zero codes are dropped here as well, with no view callback.
                        if (result.getIntValue("code") == 0) {
                            String content = AesEncryptUtil.desEncrypt(result.getString("data"), "YOUR_AES_KEY_16B", iv);
                            Log.e(TAG, "getRecTopListInfo+onSuccess: " + content);
                            JSONObject jsonObject = JSONObject.parseObject(content);
                            // One reply feeds four header areas: the first and second columns, the
                            // banners and the manual list, all passed to the view in one call.
                            HeaderTaskInfo headerTaskInfo = JSONObject.toJavaObject(jsonObject, HeaderTaskInfo.class);
                            //header的任务数据
                            List<HeaderTaskInfo.ListBean> firstList = headerTaskInfo.getFirstColumnList();
                            //header中部的任务数据
                            List<HeaderTaskInfo.ListBean> secondList = headerTaskInfo.getSecondColumnList();
                            mIHomeView.headerTaskInfo(firstList, secondList, headerTaskInfo.getBannerList(), headerTaskInfo.getManualList());
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        mIHomeView.onError(throwable.getMessage());
                    }
                });
    }

    /**
     * 展示签到列表
     */
    public void signList() {
        // The requests from here on go through the inherited execute and getService, and decrypt
        // with getIv() from the base class instead of cutting the IV from the token locally.
        CommonObserver<JSONObject> signListObserver = new CommonObserver<JSONObject>() {

            @Override
            public void onSuccess(JSONObject result) {
                Log.e(TAG, result.toString());
                if (result.getIntValue("code") == 0) {
                    String content = AesEncryptUtil.desEncrypt(result.getString("data"), "YOUR_AES_KEY_16B", getIv());
                    Log.e(TAG, "signList+onSuccess: " + content);
                    // Non-zero codes are ignored, so the sign-in list is left as it was.
                    SignListBean signListBean = JSONObject.toJavaObject(JSONObject.parseObject(content), SignListBean.class);
                    mIHomeView.signListSuccess(signListBean);
                }
            }
        };
        execute(getService(HomeService.class).signList(), signListObserver);
    }

    public void everyDayReward() {
        CommonObserver<JSONObject> everyDayRewardObserver = new CommonObserver<JSONObject>() {

            @Override
            public void onSuccess(JSONObject result) {
                Log.e(TAG, result.toString());
                if (result.getIntValue("code") == 0) {
                    String content = AesEncryptUtil.desEncrypt(result.getString("data"), "YOUR_AES_KEY_16B", getIv());
                    Log.e(TAG, "everyDayReward+onSuccess: " + content);
                    JSONObject jsonObject = JSONObject.parseObject(content);
                    // Both values are unboxed from Integer into int, so a reply that lacks "show"
                    // or "money" throws here instead of reaching the view.
                    int show = jsonObject.getInteger("show");
                    int money = jsonObject.getInteger("money");
                    mIHomeView.everyDayReward(money, show);
                }

            }
        };
        // The view receives money first and show second, the reverse of the order the fields are
        // read.
        execute(getService(HomeService.class).everyDayReward(), everyDayRewardObserver);
    }

    //激励视频展示接口
    public void incentiveVideoShow() {
        CommonObserver<JSONObject> videoShowObserver = new CommonObserver<JSONObject>() {

            @Override
            public void onSuccess(JSONObject result) {
                Log.e(TAG, result.toString());
                if (result.getIntValue("code") == 0) {
                    String content = AesEncryptUtil.desEncrypt(result.getString("data"), "YOUR_AES_KEY_16B", getIv());
                    Log.e(TAG, "VideoShow+onSuccess: " + content);
                    JSONObject jsonObject = JSONObject.parseObject(content);
                    //0不展示；1展示
                    Integer show = jsonObject.getInteger("show");
                    // When show is 0 the view hides the entry and its countdown. A missing "show"
                    // makes this unboxing throw.
                    if (show == 0) {
                        mIHomeView.incentiveVideoShow(0, 0, 0L);
                        return;
                    }
                    //0不展示倒计时 1展示
                    Integer showCountdown = jsonObject.getInteger("showCountdown");

                    // The expiry is read only when showCountdown is 1. Any other value sends 0 to
                    // the view, for example show 1 and showCountdown 0 give (1, 0, 0).
                    Long expireTime = 0L;
                    if (showCountdown == 1) {
                        expireTime = jsonObject.getLong("expireTime");
                    }
                    mIHomeView.incentiveVideoShow(show, showCountdown, expireTime);
                }
            }
        };
        // postVideoReward calls this again after each reward attempt, so the entry and countdown
        // state always come fresh from the server.
        execute(getService(HomeService.class).incentiveVideoShow(), videoShowObserver);
    }

    /**
     * 获取快赚的列表信息
     */
    public void goldTaskList() {
        CommonObserver<JSONObject> goldTaskListObserver = new CommonObserver<JSONObject>() {

            @Override
            public void onSuccess(JSONObject result) {
                Log.e(TAG, result.toString());
                if (result.getIntValue("code") == 0) {
                    String content = AesEncryptUtil.desEncrypt(result.getString("data"), "YOUR_AES_KEY_16B", getIv());
                    Log.e(TAG, "goldTaskList+onSuccess: " + content);
                    HomeGoldInfo homeGoldInfo = JSONObject.toJavaObject(JSONObject.parseObject(content), HomeGoldInfo.class);
                    mIHomeView.goldTaskSuccess(homeGoldInfo);
                } else {
                    mIHomeView.onError(result.getString("msg"));
                }
            }
        };
        execute(getService(HomeService.class).goldTaskList(), goldTaskListObserver);
    }

    /**
     * 快赚列表
     */
    public RVAdapter getGoldAdapter() {
        // Binds one row per gold task. Only the name, creation date and amount are shown.
        return new RVAdapter<HomeGoldInfo.ListBean>(R.layout.layout_home_gold_item) {

            @Override
            protected void convert(RVAdapter.ViewHolder holder, HomeGoldInfo.ListBean data, int position) {
                holder.setText(R.id.tv_gold_name, data.getAlreadyContext());
                holder.setText(R.id.tv_desc, data.getCreateDate());

                // Amounts are stored in hundredths. For example, 1250 / 100f gives 12.5, rendered
                // large, bold and coloured before the currency label through Html.fromHtml.
                Float totalMoney = data.getTotalMoney() / 100f;
                String moneyStr = "<big><strong><font color='#D48A3A'>" + totalMoney + "</font></strong></big> 元";
                TextView totalMoneyTv = holder.getView(R.id.total_money);
                totalMoneyTv.setText(Html.fromHtml(moneyStr));
            }
        };
    }


    /**
     * 点击快赚的item的跳转功能
     */
    public void openFastTaskDetail(HomeGoldInfo.ListBean data) {
    }


    /**
     * 获取钻石列表信息
     */
    public void diamondTaskList() {
        // Has the same decrypt and dispatch steps as goldTaskList, but maps to HomeDiamondInfo and
        // calls diamondTaskSuccess.
        CommonObserver<JSONObject> diamondTaskListObserver = new CommonObserver<JSONObject>() {

            @Override
            public void onSuccess(JSONObject result) {
                Log.e(TAG, result.toString());
                if (result.getIntValue("code") == 0) {
                    String content = AesEncryptUtil.desEncrypt(result.getString("data"), "YOUR_AES_KEY_16B", getIv());
                    Log.e(TAG, "diamondTaskList+onSuccess: " + content);
                    HomeDiamondInfo homeDiamondInfo = JSONObject.toJavaObject(JSONObject.parseObject(content), HomeDiamondInfo.class);
                    mIHomeView.diamondTaskSuccess(homeDiamondInfo);
                } else {
                    mIHomeView.onError(result.getString("msg"));
                }
            }
        };
        execute(getService(HomeService.class).diamondTaskList(), diamondTaskListObserver);
    }

    /**
     * 钻石任务的外层适配器 嵌套recycleview
     */
    public RVAdapter getDiamondAdapter() {
        // Each outer row is a category with a header image and a horizontal inner list of games.
        // The layout is shared with the Leto adapter.
        return new RVAdapter<HomeDiamondInfo.ListBean>(R.layout.layout_home_diamonds_item) {

            @Override
            protected void convert(ViewHolder holder, HomeDiamondInfo.ListBean data, int position) {
                ImageView diamondTypeIv = holder.getView(R.id.iv_type_icon);
                View line = holder.getView(R.id.item_line);
                Glide.with(context).load(data.getHomeImg()).into(diamondTypeIv);

                RecyclerView recyclerView = holder.getView(R.id.diamonds_item_recycler_view);
                // A new layout manager and inner adapter are made on each bind, so a recycled row
                // never keeps the previous category's games or listener.
                LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
                recyclerView.setLayoutManager(layoutManager);

                RVAdapter innerAdapter = getDiamondInnerAdapter();
                recyclerView.setAdapter(innerAdapter);
                //设置数据
                List<HomeDiamondInfo.ListBean.GameListBean> gameList = data.getGameList();
                innerAdapter.replaceAll(gameList);

                // The divider is hidden only for the final row. With 3 categories, position 2
                // hides it and positions 0 and 1 show it.
                if (position == getDataSize() - 1) {
                    line.setVisibility(View.GONE);
                } else {
                    line.setVisibility(View.VISIBLE);
                }

                // The click listener is attached to the new inner adapter, so taps reach
                // setOnInnerListener for this row's games.
                setOnInnerListener(innerAdapter);

            }
        };
    }

    /**
     * 添加内层嵌套的点击事件
     */
    private void setOnInnerListener(RVAdapter innerAdapter) {
        innerAdapter.setOnItemClickListener(new RVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object data, int position) {
                // The cast holds because this listener is only attached to adapters from
                // getDiamondInnerAdapter.
                HomeDiamondInfo.ListBean.GameListBean bean = (HomeDiamondInfo.ListBean.GameListBean) data;
                String detailUrl = bean.getDetailUrl() == null ? "" : bean.getDetailUrl();
                // Alliance games ("1") go through allianceGame with the game's own detail flag and
                // id. Any other game opens the in-app task page with its id as fastTaskId.
                if (TextUtils.equals("1", bean.getIsAllianceGame())) {
                    allianceGame(detailUrl, bean.getHaveDetail(), bean.getId());
                } else {
                    Log.e(TAG, "进入--Activity----: 11111");
                    Intent intent = new Intent(context, HnWebActivity.class);
                    intent.putExtra("title", "任务详情");
                    intent.putExtra("fastTaskId", bean.getId());
                    // A missing detailUrl counts as empty. Relative paths are prefixed with the H5
                    // base, while absolute http/https URLs are used as they are.
                    if (!detailUrl.startsWith("http:") && !detailUrl.startsWith("https:")) {
                        intent.putExtra("url", "http://h5.example/" + detailUrl);
                    } else {
                        intent.putExtra("url", detailUrl);
                    }
                    context.startActivity(intent);
                }
            }
        });
    }

    /**
     * 钻石任务的内层适配器
     */
    public RVAdapter getDiamondInnerAdapter() {
        // Shared by the diamond rows. Items are named, shown with a 10-pixel rounded icon, and
        // labelled with a total reward.
        return new RVAdapter<HomeDiamondInfo.ListBean.GameListBean>(R.layout.layout_home_diamonds_inner_item) {

            @Override
            protected void convert(ViewHolder holder, HomeDiamondInfo.ListBean.GameListBean data, int position) {
                holder.setText(R.id.tv_diamonds_name, data.getName());

                ImageView gamesIcon = holder.getView(R.id.iv_diamonds_icon);
                RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(10));
                Glide.with(context).load(data.getIconPath()).apply(requestOptions).into(gamesIcon);

                Float totalMoney = 0f;
                String moneyStr = "";

                // The two kinds of game carry different units: alliance games show getMoney() as
                // it is, while others are divided by 100, so 350 is shown as 3.5.
                if (TextUtils.equals("1", data.getIsAllianceGame())) {
                    moneyStr = "总奖<big><strong><font color='#D48A3A'>" + data.getMoney() + "</font></strong></big>元";
                } else {
                    totalMoney = data.getMoney() / 100f;
                    moneyStr = "总奖<big><strong><font color='#D48A3A'>" + (totalMoney) + "</font></strong></big>元";
                }

                TextView moneyTv = holder.getView(R.id.tv_diamonds_desc);
                moneyTv.setText(Html.fromHtml(moneyStr));
            }
        };
    }

    /**
     * 展示leto任务列表
     */
    public void letoTaskList() {
        // Reads the Leto game list and passes it to letoTaskSuccess.
        CommonObserver<JSONObject> letoListObserver = new CommonObserver<JSONObject>() {

            @Override
            public void onSuccess(JSONObject result) {
                Log.e(TAG, result.toString());
                if (result.getIntValue("code") == 0) {
                    String content = AesEncryptUtil.desEncrypt(result.getString("data"), "YOUR_AES_KEY_16B", getIv());
                    Log.e(TAG, "letoTaskList+onSuccess: " + content);
                    HomeLetoInfo homeLetoInfo = JSONObject.toJavaObject(JSONObject.parseObject(content), HomeLetoInfo.class);
                    mIHomeView.letoTaskSuccess(homeLetoInfo);
                } else {
                    mIHomeView.onError(result.getString("msg"));
                }
            }
        };
        execute(getService(HomeService.class).letoTaskList(), letoListObserver);
    }

    /**
     * 展示leto红包专区
     */
    public void letoTaskHongbaoList() {
        // Uses a different endpoint but delivers through the same letoTaskSuccess callback, so the
        // view cannot tell which of the two requests produced a result.
        CommonObserver<JSONObject> letoHongbaoListObserver = new CommonObserver<JSONObject>() {

            @Override
            public void onSuccess(JSONObject result) {
                Log.e(TAG, result.toString());
                if (result.getIntValue("code") == 0) {
                    String content = AesEncryptUtil.desEncrypt(result.getString("data"), "YOUR_AES_KEY_16B", getIv());
                    Log.e(TAG, "letoTaskList+onSuccess: " + content);
                    HomeLetoInfo homeLetoInfo = JSONObject.toJavaObject(JSONObject.parseObject(content), HomeLetoInfo.class);
                    mIHomeView.letoTaskSuccess(homeLetoInfo);
                } else {
                    mIHomeView.onError(result.getString("msg"));
                }
            }
        };
        execute(getService(HomeService.class).letoTaskHongbaoList(), letoHongbaoListObserver);
    }

    /**
     * Leto任务的外层适配器 嵌套recycleview
     */
    public RVAdapter getLetoAdapter() {
        // Reuses the diamond row layout and the same divider rule, but fills the inner list with
        // Leto games and attaches the Leto click handler.
        return new RVAdapter<HomeLetoInfo.ListBean>(R.layout.layout_home_diamonds_item) {

            @Override
            protected void convert(ViewHolder holder, HomeLetoInfo.ListBean data, int position) {
                ImageView letoTypeIv = holder.getView(R.id.iv_type_icon);
                View line = holder.getView(R.id.item_line);
                Glide.with(context).load(data.getHomeImg()).into(letoTypeIv);

                RecyclerView recyclerView = holder.getView(R.id.diamonds_item_recycler_view);
                LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
                recyclerView.setLayoutManager(layoutManager);

                RVAdapter innerAdapter = getLetoInnerAdapter();
                recyclerView.setAdapter(innerAdapter);
                //设置数据
                List<HomeLetoInfo.ListBean.LetoGameBean> letoGameList = data.getLetoGameList();
                // Replaces the inner list with this category's games on every bind.
                innerAdapter.replaceAll(letoGameList);

                if (position == getDataSize() - 1) {
                    line.setVisibility(View.GONE);
                } else {
                    line.setVisibility(View.VISIBLE);
                }

                setOnLetoInnerListener(innerAdapter);

            }
        };
    }

    /**
     * 添加leto内部的监听事件
     */
    private void setOnLetoInnerListener(RVAdapter innerAdapter) {
        innerAdapter.setOnItemClickListener(new RVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object data, int position) {
                HomeLetoInfo.ListBean.LetoGameBean bean = (HomeLetoInfo.ListBean.LetoGameBean) data;
                // When the startup sync succeeded the game opens at once. Otherwise a new sync
                // runs and the game opens only from its success callback, and a failure shows a
                // toast.
                if (mSyncAccountSuccess) {
                    Leto.getInstance().jumpMiniGameWithAppId(context, bean.getLetoId());
                } else {
                    // The result of this sync is not stored in mSyncAccountSuccess, so each later
                    // tap syncs again until the startup flag becomes true.
                    Leto.getInstance().syncAccount(context, DeviceUtils.getMemberId(), null, true, new SyncUserInfoListener() {
                        @Override
                        public void onSuccess(LoginResultBean loginResultBean) {
                            Leto.getInstance().jumpMiniGameWithAppId(context, bean.getLetoId());
                        }

                        @Override
                        public void onFail(String code, String message) {
                            ToastUtil.showCenterToast(context, "打开小游戏失败");
                        }
                    });
                }
            }
        });
    }

    /**
     * Leto任务的内层适配器
     */
    public RVAdapter getLetoInnerAdapter() {
        // Leto items show only a name and a rounded icon. The reward text view is hidden because
        // these games carry no amount.
        return new RVAdapter<HomeLetoInfo.ListBean.LetoGameBean>(R.layout.layout_home_diamonds_inner_item) {

            @Override
            protected void convert(ViewHolder holder, HomeLetoInfo.ListBean.LetoGameBean data, int position) {
                holder.setText(R.id.tv_diamonds_name, data.getName());

                ImageView gamesIcon = holder.getView(R.id.iv_diamonds_icon);
                RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(10));
                Glide.with(context).load(data.getIconPath()).apply(requestOptions).into(gamesIcon);

                TextView tvDesc = holder.getView(R.id.tv_diamonds_desc);
                tvDesc.setVisibility(View.GONE);
            }
        };
    }

    /**
     * Loads the cash-task ("withdraw genius") list. Success passes the HomeCashInfo bean. A
     * non-zero code first signals withdrawGeniusListsSuccess(1) and then the server message.
     */
    public void withdrawGeniusList() {
        CommonObserver<JSONObject> geniusListObserver = new CommonObserver<JSONObject>() {

            @Override
            public void onSuccess(JSONObject result) {
                Log.e(TAG, result.toString());
                if (result.getIntValue("code") == 0) {
                    String content = AesEncryptUtil.desEncrypt(result.getString("data"), "YOUR_AES_KEY_16B", getIv());
                    Log.e(TAG, "withdrawGeniusList+onSuccess: " + content);
                    HomeCashInfo homeCashInfo = JSONObject.toJavaObject(JSONObject.parseObject(content), HomeCashInfo.class);
                    mIHomeView.withdrawGeniusListSuccess(homeCashInfo);
                } else {
                    mIHomeView.withdrawGeniusListsSuccess(1);
                    mIHomeView.onError(result.getString("msg"));
                }
            }

            // Transport failures are reported to the view after the base class has handled them.
            @Override
            public void onFail(String message) {
                super.onFail(message);
                mIHomeView.onError(message);
            }
        };
        execute(getService(HomeService.class).withdrawGeniusList(), geniusListObserver);
    }

    /**
     * 提现达人任务列表
     */
    public RVAdapter getWithdrawGeniusAdapter() {
        // Binds individual cash tasks with the shared inner-item layout: the name, a rounded icon
        // and a bold "+" amount.
        return new RVAdapter<HomeCashInfo.ListBean.TaskListBean>(R.layout.layout_home_diamonds_inner_item) {

            @Override
            protected void convert(ViewHolder holder, HomeCashInfo.ListBean.TaskListBean data, int position) {
                holder.setText(R.id.tv_diamonds_name, data.getTaskName());

                ImageView gamesIcon = holder.getView(R.id.iv_diamonds_icon);
                RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(10));
                Glide.with(context).load(data.getIconPath()).apply(requestOptions).into(gamesIcon);


                // memberCost is in hundredths and is unboxed when divided, so 150 becomes "+1.5".
                // A null cost throws on that division.
                Integer money = data.getMemberCost();

                Float totalMoney = money / 100f;
                String moneyStr = String.valueOf(totalMoney);

                TextView moneyTv = holder.getView(R.id.tv_diamonds_desc);
                moneyTv.setText("+" + moneyStr);
                moneyTv.setTypeface(Typeface.DEFAULT_BOLD); //设置字体样式为粗体
                moneyTv.setTextSize(DensityUtil.sp2px(context, 5));
            }
        };
    }


    /**
     * 签到列表的适配器
     */
    public RVAdapter getSignListAdapter() {
        // Each sign-in day shows its reward in hundredths, for example 20 as 0.2, with status text
        // chosen by alreadySign.
        return new RVAdapter<SignListBean.ListEntity>(R.layout.layout_sign_list_item) {
            @Override
            protected void convert(ViewHolder holder, SignListBean.ListEntity data, int position) {

                holder.setText(R.id.tv_reward, String.valueOf(data.getNum() / 100f));
                // Only 0 counts as pending. Any other value shows the claimed text.
                if (data.getAlreadySign() == 0) {
                    holder.setText(R.id.tv_status, "待领取");
                } else {
                    holder.setText(R.id.tv_status, "已领取");
                }
            }
        };
    }

    /**
     * 获取推荐任务的列表的适配器
     */
    public RVAdapter getRcTaskAdapter(Context context) {
        // Takes its own Context parameter, which shadows the field, so its images load through the
        // caller's context.
        return new RVAdapter<RecommendTaskInfo.ListBean>(R.layout.item_task_info_layout) {
            @Override
            protected void convert(ViewHolder holder, RecommendTaskInfo.ListBean data, int position) {
                RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(10));
                Glide.with(context).load(data.getIconPath()).apply(requestOptions).into((ImageView) holder.getView(R.id.iv_icon));

                holder.setText(R.id.tv_name, data.getName());
                // Shows the money with a leading plus and the unit label, for example 500 as
                // "+5.0元".
                holder.setText(R.id.tv_money, "+" + (data.getMoney() / 100f) + "元");
            }
        };
    }

    /**
     * 适配器
     */
    public RVAdapter getFirstAdapter() {
        // Binds header column items. The image becomes the row background instead of going into an
        // ImageView.
        return new RVAdapter<HeaderTaskInfo.ListBean>(R.layout.layout_home_header_item) {

            @Override
            protected void convert(ViewHolder holder, HeaderTaskInfo.ListBean data, int position) {
                holder.setText(R.id.tv_value, data.getName());
                RelativeLayout rlEarn = holder.getView(R.id.earn_rl);
                // A SimpleTarget receives the loaded Drawable so it can be set with setBackground
                // on the RelativeLayout.
                Glide.with(context).load(data.getImgPath()).into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        rlEarn.setBackground(resource);
                    }
                });
            }
        };
    }

    /**
     * 推荐任务上部的适配器
     */
    public RVAdapter getHeaderAdapter(Context context) {
        // Uses the caller's context, like getRcTaskAdapter, and crops each icon into a circle.
        return new RVAdapter<HeaderTaskInfo.ListBean>(R.layout.item_header_view_layout) {

            @Override
            protected void convert(ViewHolder holder, HeaderTaskInfo.ListBean data, int position) {

                Glide.with(context).load(data.getImgPath()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into((ImageView) holder.getView(R.id.iv_icon));
                holder.setText(R.id.tv_name, data.getName());
            }
        };
    }


    /**
     * 跳转广告详情
     */
    public void openWebActivity(RecommendTaskInfo.ListBean bean) {
        Log.e(TAG, "openWebActivity: " + bean.getDetailUrl());

        // The choice goes by the detail URL first. An empty or null URL dispatches on flag, and a
        // non-empty one dispatches on the alliance marker.
        String detailUrl = bean.getDetailUrl();
        Integer haveDetail = bean.getHaveDetail();
        long taskId = bean.getId();

        Log.e(TAG, "进入--idididid----: " + taskId);

        if (TextUtils.isEmpty(detailUrl)) {
            // Flags "1" and "2" both open the fast-task page and "3" opens the info page. Any
            // other flag with no URL does nothing.
            if (TextUtils.equals("1", bean.getFlag())) {
                gotoWeb(bean.getTaskId(), "gain@fast?id=");
            } else if (TextUtils.equals("2", bean.getFlag())) {
                gotoWeb(bean.getTaskId(), "gain@fast?id=");
            } else if (TextUtils.equals("3", bean.getFlag())) {
                gotoWeb(bean.getTaskId(), "gain@info2?id=");
            }

        } else {
            if (TextUtils.equals("1", bean.getIsAllianceGame())) {
                // Alliance games are routed by bean.getId(), while the web page paths use the
                // string task id.
                allianceGame(detailUrl, haveDetail, taskId);
            } else {
                Log.e(TAG, "进入--Activity----: 11111");
                Intent intent = new Intent(context, HnWebActivity.class);
                intent.putExtra("title", "任务详情");
                intent.putExtra("fastTaskId", bean.getTaskId());//任务id
                // Relative paths get the H5 base prefix. A URL that already starts with http: or
                // https: is passed as it is.
                if (!detailUrl.startsWith("http:") && !detailUrl.startsWith("https:")) {
                    intent.putExtra("url", "http://h5.example/" + detailUrl);
                } else {
                    intent.putExtra("url", detailUrl);
                }
                context.startActivity(intent);
            }
        }
    }

    /**
     * @param url 拼接在h5地址后、任务id前的页面路径
     */
    private void gotoWeb(String taskId, String url) {
        // Builds the page address as the H5 base, then the path, then the id, so a path
        // "gain@fast?id=" with task id 7 ends in "gain@fast?id=7".
        Log.e(TAG, "进入--Activity----: 222222");
        Intent intent = new Intent(context, HnWebActivity.class);
        intent.putExtra("title", "任务详情");
        intent.putExtra("fastTaskId", taskId);//任务id
        intent.putExtra("url", "http://h5.example/" + url + taskId);
        context.startActivity(intent);
    }

    /**
     * 点击现金任务进入任务详情
     */
    public void openCashTask(HomeCashInfo.ListBean.TaskListBean bean) {
        Log.e(TAG, "openWebActivity: " + bean.getDetailUrl());

        // A null detail URL becomes empty so the startsWith checks below cannot throw.
        String detailUrl = bean.getDetailUrl() == null ? "" : bean.getDetailUrl();
        Integer haveDetail = bean.getHaveDetail();
        long taskId = bean.getId();

        Log.e(TAG, "进入--idididid----: " + taskId);

        // Here the flag dispatch also needs task type "1". An empty URL with any other type goes
        // to the else branch.
        if (TextUtils.isEmpty(detailUrl) && TextUtils.equals("1", bean.getTaskType())) {
            if (TextUtils.equals("1", bean.getFlag())) {
                gotoWeb(bean.getTaskId(), "gain@fast?id=");
            } else if (TextUtils.equals("2", bean.getFlag())) {
                gotoWeb(bean.getTaskId(), "gain@fast?id=");
            } else if (TextUtils.equals("3", bean.getFlag())) {
                gotoWeb(bean.getTaskId(), "gain@info2?id=");
            }

        } else {
            // Type "2" goes to allianceGame. Any other type opens the H5 page, and an empty URL
            // there opens just the H5 base address.
            if (TextUtils.equals("2", bean.getTaskType())) {
                allianceGame(detailUrl, haveDetail, taskId);
            } else {
                Log.e(TAG, "进入--Activity----: 33333");
                Intent intent = new Intent(context, HnWebActivity.class);
                intent.putExtra("title", "任务详情");
                intent.putExtra("fastTaskId", bean.getTaskId());//任务id
                if (!detailUrl.startsWith("http:") && !detailUrl.startsWith("https:")) {
                    intent.putExtra("url", "http://h5.example/" + detailUrl);
                } else {
                    intent.putExtra("url", detailUrl);
                }
                context.startActivity(intent);
            }
        }
    }


    /**
     * 点击跳转以及参数
     */
    private void allianceGame(String detailUrl, Integer haveDetail, long taskId) {
        // haveDetail 1 opens the in-app game detail screen with the id as a string. A null or any
        // other value dispatches on substrings of detailUrl, checked in order, so the first match
        // wins.
        String id = taskId + "";
        if (haveDetail != null && haveDetail == 1) {
            Intent intent = new Intent(context, GameDetailsActivity.class);
            intent.putExtra("id", id);
            context.startActivity(intent);
        } else {
            if (detailUrl.contains("m.playmy.cn")) {
                Log.i(TAG, "进入--蛋蛋----: 44444");
                // The first host match hands the whole URL to PlayMeUtil.
                PlayMeUtil.openAdDetail(context, "PLAYME_APP_ID", detailUrl);
            } else if (detailUrl.contains("xianwan.com")) {
                // The ad id comes from the part before the first "&", after its last "=". For
                // example, "...?adid=123&t=1" gives "123".
                if (detailUrl.contains("&")) {
                    String adId = detailUrl.split("&")[0];
                    if (adId.contains("adid=")) {
                        adId = adId.substring(adId.lastIndexOf("=") + 1);
                        try {
                            //使用广告位跳转
                            XWADPage.jumpToAD(new XWADPageConfig.Builder(DeviceUtils.getMemberId()).
                                    pageType(1)
                                    .msaOAID(DeviceUtils.getOaid())
                                    .advertID(adId)
                                    .build());
                        } catch (Exception e) {
                            // If the SDK jump throws, the same URL opens in the in-app web page
                            // instead. The return below applies in both cases.
                            Log.i(TAG, "进入--Activity----: 44444");
                            Intent intent = new Intent(context, HnWebActivity.class);
                            intent.putExtra("url", detailUrl);
                            intent.putExtra("title", "游戏详情");
                            context.startActivity(intent);
                        }
                        return;
                    }
                }
                //否则跳我们自己的详情，并打开url
                Log.i(TAG, "进入--Activity----: 55555");
                // Reached when the URL has no "&" or its first part lacks "adid=". The URL then
                // opens in the in-app page.
                Intent intent = new Intent(context, HnWebActivity.class);
                intent.putExtra("title", "游戏详情");
                intent.putExtra("url", detailUrl);
                context.startActivity(intent);
            } else if (detailUrl.contains("api.aibianxian")) {
                Log.i(TAG, "进入游戏详情--Activity----: 1111");
                Intent intent = new Intent(context, AiBianXianActivity.class);
                intent.putExtra("url", detailUrl);
                context.startActivity(intent);
            } else if (detailUrl.contains("yuwan.xinliangxiang.com")) {
                // The key is whatever follows "#/detail/", which is 9 characters long, so
                // ".../#/detail/abc" gives "abc". Without that marker lastIndexOf gives -1 and the
                // key starts at index 8.
                String key = detailUrl.substring(detailUrl.lastIndexOf("#/detail/") + 9);
                YwSDK_WebActivity.Companion.open(context, key);
            } else if (detailUrl.contains("h5.ads66.com") && detailUrl.contains("tasks/")) {
                // The id lies between "tasks/" (6 characters) and the next "?", or the end. For
                // example, ".../tasks/42?x=1" gives "42".
                int start = detailUrl.indexOf("tasks/") + 6;
                int end = detailUrl.indexOf("?", start);
                String adTaskId = end < 0 ? detailUrl.substring(start) : detailUrl.substring(start, end);
                DyAdApi.getDyAdApi().jumpAdDetail(context, DeviceUtils.getMemberId(), adTaskId);
                // The title bar colour is set after the jump call has been issued.
                DyAdApi.getDyAdApi().setTitleBarColor(R.color.titlebg);
            } else {
                Log.i(TAG, "进入--Activity----: 66666");
                // URLs that match no known host open in the generic in-app web page.
                Intent intent = new Intent(context, HnWebActivity.class);
                intent.putExtra("title", "游戏详情");
                intent.putExtra("url", detailUrl);
                context.startActivity(intent);
            }
        }
    }

    /**
     * 点击头部条目的跳转
     */
    public void openHeaderInfo(HeaderTaskInfo.ListBean data) {
        // Type 1 is an in-app H5 page, type 3 the browser activity, and types 2 and 4 a keyword in
        // url. Every other type falls back to keywords in the item name.
        String url = data.getUrl();
        if (data.getType() == 1) {  //app内部的H5页面 ，传递url
            Log.i(TAG, "进入ss--Activity----: ss");
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("title", data.getName());
            //url以'/'开头时去掉它再拼接
            if (url.startsWith("/")) {
                intent.putExtra("url", "http://h5.example/" + url.substring(1));
            } else {
                intent.putExtra("url", "http://h5.example/" + url);
            }
            context.startActivity(intent);
        } else if (data.getType() == 3) {  //外部浏览器打开的URl地址
            Intent intent = new Intent(context, BrowserActivity.class);
            intent.putExtra("url", data.getUrl());
            context.startActivity(intent);
        } else if (data.getType() == 2 || data.getType() == 4) {
            //type = 4 或 2，按url打开游戏中心或一览云页面
            if (TextUtils.equals("startLeto", data.getUrl())) {
                // "startLeto" opens the game centre for the current member, and "yilanyun" opens
                // YiUiLittleActivity. Any other url does nothing.
                String memberId = DeviceUtils.getMemberId();
                startLeto(context, memberId);
            } else if (TextUtils.equals("yilanyun", data.getUrl())) {
                Intent intent = new Intent(context, YiUiLittleActivity.class);
                context.startActivity(intent);
            }
        } else {
            // The two name checks are independent, so a name containing both keywords shows the ad
            // and opens the reader.
            String name = data.getName();
            if (TextUtils.isEmpty(name)) {
                return;
            }
            if (name.contains("农场")) {
                foxCustomerTmUtil.showAd();
            }
            if (name.contains("小说")) {
                openReader();
            }
        }
    }

    /**
     * The account sync is only requested. startGameCenter runs straight after it, without waiting
     * for either callback, which only log.
     */
    private void startLeto(Context hostContext, String userId) {
        // get() is called while hostContext is still strongly held by the parameter, so it returns
        // that same context within this method.
        WeakReference<Context> weakReference = new WeakReference(hostContext);
        Log.i(TAG, "访问方法：startGameCenter");
        //同步leto用户账号
        MgcAccountManager.syncAccount(weakReference.get(), userId, "", true, new SyncUserInfoListener() {
            @Override
            public void onSuccess(LoginResultBean resultBean) {
                Log.i(TAG, "同步成功");

            }

            @Override
            public void onFail(String mgcCode, String msg) {
                Log.i(TAG, "同步失败" + msg);
            }
        });
        //打开mgc游戏中心
        Leto.getInstance().startGameCenter(weakReference.get());
    }

    /*
     * 打开阅读模块
     */
    public void openReader() {
        // The reader SDK is set up and opened on a pooled worker thread. Initialisation, user id
        // and colours are set before openReader is called.
        ThreadPoolUtil.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                YmConfig.initNovel(ZjswApplication.getInstance(), "YM_APP_ID");
                YmConfig.setOutUserId(DeviceUtils.getMemberId());
                YmConfig.setTitleBarColors(Color.WHITE, Color.BLACK);
                YmConfig.openReader();
            }
        });
    }


    /**
     * 点击banner进行跳转
     * 跳转类型 1-内嵌H5 3-外部浏览器 4-应用内页面
     */
    public void clickBannerJump(HeaderTaskInfo.BannerListBean bannerData) {
        // The type is compared as a string, unlike header items. The blocks are separate if
        // statements, but a single type value matches at most one, and "2" does nothing.
        if (bannerData == null) {
            return;
        }
        String type = bannerData.getType();
        if (TextUtils.equals(type, "1")) {  //app内部的H5页面 ，传递url
            Log.i(TAG, "进入ss--Activity----: ssss");
            Intent intent = new Intent(context, WebViewActivity.class);
            // The URL is appended to the H5 base as it is. Unlike openHeaderInfo, a leading slash
            // is kept.
            intent.putExtra("url", "http://h5.example/" + bannerData.getUrl());
            intent.putExtra("title", bannerData.getName());
            context.startActivity(intent);
        }
        if (TextUtils.equals(type, "2")) {
        }
        if (TextUtils.equals(type, "3")) {  //外部浏览器打开的URl地址
            Log.i(TAG, "进入s--Activity----: s");
            Intent intent = new Intent(context, BrowserActivity.class);
            intent.putExtra("url", bannerData.getUrl());
            context.startActivity(intent);
        }
        if (TextUtils.equals(type, "4")) {
            String url = bannerData.getUrl();
            // Fragment names map to EventBus posts: tab events 3 and 4, or the "go_game" and
            // "go_application" strings that listeners switch on. One name launches an activity
            // directly.
            if (TextUtils.equals(url, "InviteFragment")) {
                //切换页面
                EventBus.getDefault().post(new EventMainTab(3));
            } else if (TextUtils.equals(url, "GameFragment")) {
                EventBus.getDefault().post("go_game");
            } else if (TextUtils.equals(url, "FastTaskFragment")) {
                EventBus.getDefault().post("go_application");
            } else if (TextUtils.equals(url, "MineFragment")) {
                EventBus.getDefault().post(new EventMainTab(4));
            } else if (TextUtils.equals(url, "YiUiLittleActivity")) {
                Intent intent = new Intent(context, YiUiLittleActivity.class);
                context.startActivity(intent);
            }
        }
    }

    /**
     * 进入客服对话界面
     */
    public void openRankConfig(HeaderTaskInfo.ListBean data) {
        Log.i(TAG, "访问方法：startQQ");
        String url = data.getUrl();
        // Only the item named "客服" opens a chat link. A non-empty server url replaces the built-in
        // chat scheme, and any launch failure, for example no app handling the URI, ends in a
        // toast.
        if (TextUtils.equals("客服", data.getName())) {
            try {
                //跳转QQ客服，实现一键加好友，聊天
                String chatUrl = "mqqwpa://im/chat?chat_type=wpa&uin=" + "10000" + "&version=1";
                if (!TextUtils.isEmpty(url)) {
                    chatUrl = url;
                }

                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(chatUrl)));
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.showLong(context, "请检查是否安装QQ");
            }

        } else {
            // Other items open only when their url starts with "http". They open in
            // WebViewActivity with no title, and anything else is ignored.
            if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
                Intent intentUrl = new Intent(context, WebViewActivity.class);
                intentUrl.putExtra("url", url);
                context.startActivity(intentUrl);
            }
        }
    }


    /**
     * 初始化悬赚赚的sdk
     */
    public void initXlx(Application application) {
        // The device id is the OAID, or an empty string when the OAID is null or empty. Any
        // exception thrown during SDK init is printed and swallowed so the task list request still
        // goes out.
        try {
            String deviceId = "";
            if (TextUtils.isEmpty(DeviceUtils.getOaid())) {
                deviceId = "";
            } else {
                deviceId = DeviceUtils.getOaid();
            }
            //悬赚赚初始化
            YwSDK.Companion.init(application,
                    "YW_APP_SECRET",
                    "YW_APP_ID",
                    DeviceUtils.getMemberId(),
                    "1",
                    deviceId
            );


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 观看视频完毕以后 ，领取金币
     */
    public void postVideoReward() {
        // The refresh event is posted once the server has granted the reward, so listeners reload
        // the new balance.
        HnHttpClient.getInstance().getService(HomeService.class).incentiveVideo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<JSONObject>() {

                    @Override
                    public void onSuccess(JSONObject result) {
                        // The video entry state is reloaded first on success and on error, whether
                        // or not the reward was granted.
                        incentiveVideoShow();
                        Integer code = result.getIntValue("code");
                        String msg = result.getString("msg");

                        // Code 0 decrypts the reward, posts "update_index_info" and shows the
                        // dialog. Any other code shows the server message on the application
                        // context.
                        if (code == 0) {
                            String content = AesEncryptUtil.desEncrypt(result.getString("data"), "YOUR_AES_KEY_16B", getIv());
                            Log.e(TAG, "VideoShow+onSuccess: " + content);
                            JSONObject jsonObject = JSONObject.parseObject(content);
                            Log.e("VideoShow", "签到成功");
                            // thisTimeGold is unboxed into an int when passed to showVideoDialog,
                            // so a reply without it throws at that call.
                            Integer thisTimeGold = jsonObject.getInteger("thisTimeGold");
                            //通知刷新首页的数据
                            EventBus.getDefault().post("update_index_info");

                            showVideoDialog(thisTimeGold);
                        } else {
                            Log.e("VideoShow", "签到失败");
                            ToastUtil.showCenterToast(ApplicationUtil.getInstance().getApplicationContext(), msg);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        incentiveVideoShow();
                        super.onError(throwable);
                        Log.e("VideoShow", "签到失败2");
                    }
                });
    }


    /**
     * 显示视频奖励弹框
     */
    private void showVideoDialog(int goldReward) {
        // The cast needs the presenter to have been built with an Activity. The dialog is reused
        // on later rewards, and only its text and listeners are reset.
        if (mVideoRewardDialog == null) {
            mVideoRewardDialog = new VideoRewardDialog((Activity) context, true);

        }
        mVideoRewardDialog.setOnCloseSignDialogListener(new VideoRewardDialog.CloseSignDialogListener() {
            @Override
            public void closeDialogListener() {
            }
        });
        // Button text, amount and close listener are set before show(). The gold listener is
        // attached after show(), and its handler, like the close one, is empty.
        mVideoRewardDialog.setBtnGetGoldRewardText("领取金币", VideoRewardDialog.BUTTON_TYPE_GET_GOLD);
        mVideoRewardDialog.setTvGoldReward(goldReward);
        mVideoRewardDialog.show();
        mVideoRewardDialog.setOnGetGoldRewardListener(new VideoRewardDialog.OnGetGoldRewardListener() {
            @Override
            public void getGoldRewardListener(int buttonType, int goldNum) {

            }
        });
    }

    /**
     * 开始倒计时
     *
     * @param tvCount 显示剩余时间的控件
     */
    public void startCountTime(long showTime, TextView tvCount) {
        // A negative duration starts nothing. Zero still starts a timer that finishes right away
        // and unlocks the video button.
        if (showTime < 0) {
            return;
        }
        // Ticks every 500 ms so the seconds display does not skip. Assigning the field drops any
        // earlier timer that cancelCountDownTimer could have reached.
        mCountDownTimer = new CountDownTimer(showTime, 500) {
            @Override
            public void onTick(long millisUntilFinished) {
                Log.e(TAG, "onTick: " + millisUntilFinished);
                // Updates are skipped while the Activity is finishing. onFinish writes to the view
                // without that check.
                if (!((Activity) context).isFinishing()) {
                    tvCount.setText(formatLongToTimeStr(Long.valueOf(millisUntilFinished)));
                }
            }

            @Override
            public void onFinish() {
                tvCount.setText("");
                // This flag is only ever set to true here and in setCanClickVideo, and it starts
                // false.
                isCanClickVideo = true;
            }
        };
        mCountDownTimer.start();
    }

    /**
     * Read by the view to decide whether the video entry accepts taps.
     */
    public boolean isCanClickVideo() {
        return isCanClickVideo;
    }

    public void setCanClickVideo(boolean canClickVideo) {
        isCanClickVideo = canClickVideo;
    }

    /**
     * 取消倒计时
     */
    public void cancelCountDownTimer() {
        // The field is cleared after cancelling, so a second call does nothing.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
    }


    /**
     * 把毫秒格式化为 分:秒，如 36:34
     */
    private String formatLongToTimeStr(Long millSec) {
        // For example, 2194000 ms gives 2194 s, which is 0 hours, 36 minutes and 34 seconds, so
        // the result is "36:34". Values under 10 get a leading zero, so 65000 ms gives "01:05".
        long sec = millSec / 1000;
        String hour;
        String min;
        String second;
        long hourCount = sec / 3600;
        long minuteCount = (sec - (3600 * hourCount)) / 60;
        long secondCount = (sec - (3600 * hourCount) - (minuteCount * 60));
        if (hourCount >= 0 && hourCount < 10) {
            hour = "0" + hourCount;
        } else {
            hour = String.valueOf(hourCount);
        }
        if (minuteCount >= 0 && minuteCount < 10) {
            min = "0" + minuteCount;
        } else {
            min = String.valueOf(minuteCount);
        }
        if (secondCount >= 0 && secondCount < 10) {
            second = "0" + secondCount;
        } else {
            second = String.valueOf(secondCount);
        }
        // The hour string is built but left out of the result, which holds only minutes and
        // seconds.
        return min + ":" + second;
    }


}
