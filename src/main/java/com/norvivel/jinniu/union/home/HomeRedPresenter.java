/*
 * Loads the home screen's data and turns the user's taps on it into navigation. Each fetch
 * requests one HomeService endpoint and checks the reply's "code" field. On code 0 it decrypts the
 * "data" string, maps it with fastjson to a bean and hands that bean to a single IHomeView
 * callback. The RVAdapter factories bind those beans to rows, and the click handlers open web
 * pages, SDK screens or tab switches chosen from URL, type and flag fields. The constructor starts
 * a Leto account sync whose result the mini-game click handler reads later; the countdown methods
 * share a timer and a click-enable flag.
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

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Presenter that holds one view callback and one Context for its whole life. Every adapter, dialog
 * and Intent it builds uses that Context, so screen navigation and image loading depend on the
 * Context passed in.
 */
public class HomeRedPresenter extends BasePresenter {

    /**
     * Tag used by every Log call in this class, except the video-reward logs, which use their own
     * literal tag.
     */
    private String TAG = "HomeRedPresenter";
    private static final int YI_UI_CODE = 1001;
    /**
     * Receives every parsed result and every error message. All callbacks to it run from observers
     * that were set up to observe on the Android main thread, or from the base-class execute.
     */
    private IHomeView mIHomeView;
    /**
     * Starts every Intent, loads every Glide image and supplies the Leto and dialog calls.
     * showVideoDialog and startCountTime cast it to Activity, so those two methods need an
     * Activity here.
     */
    private Context context;
    /**
     * Created lazily on the first reward and then reused, so each later reward only sets new text
     * and listeners on the same dialog.
     */
    private VideoRewardDialog mVideoRewardDialog;
    /**
     * Holds the timer from the latest startCountTime call, so cancelCountDownTimer can stop it.
     */
    private CountDownTimer mCountDownTimer;
    /**
     * Becomes true only when a countdown finishes, and can also be set from outside through
     * setCanClickVideo. It starts as false, so the video stays locked until a countdown ends or a
     * caller unlocks it.
     */
    private boolean isCanClickVideo = false;
    /**
     * Records the result of the Leto account sync the constructor starts. It stays false until
     * that asynchronous callback arrives, and it also stays false when the sync is skipped for the
     * test member id.
     */
    private boolean mSyncAccountSuccess;

    /**
     * Storing the view and context before the sync matters: the sync's callbacks and every later
     * method read these fields.
     */
    public HomeRedPresenter(Context context, IHomeView mIHomeView) {
        this.mIHomeView = mIHomeView;
        this.context = context;
        syncLetoAccount();
    }

    /**
     * Fetches the user's index data. On code 0 it decrypts the reply, takes its nested "indexInfo"
     * object and passes an IndexInfo to the view. A non-zero code reaches the view through no
     * callback at all.
     */
    public void getIndexInfo() {
        // The IV is taken from the stored login token when the request is built, so this reply is
        // decrypted with the token held at that moment, even if the token changes before the reply
        // arrives.
        String iv = AesEncryptUtil.subTokenSixteen(StoreUtils.getString(ZjswApplication.getInstance(), Constants.SpConstants.SP_TOKEN));
        HnHttpClient.getInstance()
                .getService(HomeService.class)
                .getIndexInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<JSONObject>() {
                    // Network and parse failures arrive here and are forwarded to the view as the
                    // exception's message.
                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "getIndexInfo:" + e.toString());
                        mIHomeView.onError(e.getMessage());

                    }

                    @Override
                    public void onSuccess(JSONObject result) {
                        Log.e(TAG, "\u8bf7\u6c42\u7528\u6237\u4fe1\u606f\u8fd4\u56de\u6570\u636e" + "-->>:" + result.toString());
                        Integer code = result.getIntValue("code");
                        // getIntValue yields 0 when "code" is absent, so a reply without that
                        // field is handled as a success and sent to decryption.
                        if (code == 0) {
                            String desKey = "YOUR_AES_KEY_16B";
                            String data = AesEncryptUtil.desEncrypt(result.getString("data"), desKey, iv);
                            Log.e(TAG, "getIndexInfo+onSuccess: " + data);
                            // The decrypted text must be a JSON object holding an "indexInfo" key;
                            // if the key is missing, toJavaObject receives null.
                            JSONObject jsonObject = JSONObject.parseObject(data);
                            JSONObject indexInfo = jsonObject.getJSONObject("indexInfo");
                            IndexInfo info = JSONObject.toJavaObject(indexInfo, IndexInfo.class);
                            mIHomeView.indexInfo(info);
                        }
                    }
                });


    }

    /**
     * Fetches the recommended task list. On code 0 it decrypts the reply into RecommendTaskInfo;
     * on any other code it passes the server's "msg" to onError. Before the request it initializes
     * the YwSDK, so the SDK is set up again on every call.
     */
    public void getTaskListInfo() {
        // Runs YwSDK initialization ahead of the request, so a later click routed to the YwSDK web
        // activity has an initialized SDK.
        initXlx(ZjswApplication.getInstance());
        String token = StoreUtils.getString(ZjswApplication.getInstance(), Constants.SpConstants.SP_TOKEN);
        String iv = AesEncryptUtil.subTokenSixteen(token);
        String desKey = "YOUR_AES_KEY_16B";
        HnHttpClient.getInstance()
                .getService(HomeService.class)
                .getRecTaskListInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<JSONObject>() {
                    @Override
                    public void onError(Throwable e) {
                        mIHomeView.onError(e.getMessage());
                    }


                    @Override
                    public void onSuccess(JSONObject result) {
                        Log.e(TAG, "\u63a8\u8350\u4efb\u52a1\u6570\u636e--->>" + result.toString());
                        Integer code = result.getIntValue("code");
                        // Unlike getIndexInfo, this path reports a non-zero code to the view
                        // instead of dropping it.
                        if (code == 0) {
                            String data = AesEncryptUtil.desEncrypt(result.getString("data"), desKey, iv);
                            Log.e(TAG, "getTaskListInfo+onSuccess: " + data);
                            JSONObject jsonObject = JSONObject.parseObject(data);
                            RecommendTaskInfo recommendTaskInfo = JSONObject.toJavaObject(jsonObject, RecommendTaskInfo.class);
                            mIHomeView.taskInfo(recommendTaskInfo);
                        } else {
                            String msg = result.getString("msg");
                            mIHomeView.onError(msg);
                        }
                    }
                });


    }

    /**
     * Fetches the header area of the home page. It decrypts the reply into HeaderTaskInfo and
     * passes its four lists separately to the view: the first column, the second column, the
     * banners and the manual entries. A non-zero code produces no view callback.
     */
    public void getRecTopListInfo() {
        String token = StoreUtils.getString(ZjswApplication.getInstance(), Constants.SpConstants.SP_TOKEN);
        String iv = AesEncryptUtil.subTokenSixteen(token);
        String desKey = "YOUR_AES_KEY_16B";
        HnHttpClient.getInstance()
                .getService(HomeService.class)
                .getRecTopListInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<JSONObject>() {
                    @Override
                    public void onError(Throwable e) {
                        mIHomeView.onError(e.getMessage());
                    }


                    @Override
                    public void onSuccess(JSONObject result) {
                        Log.e(TAG, "\u63a8\u8350\u4efb\u52a1\u5934\u90e8--->>" + result.toString());
                        Integer code = result.getIntValue("code");
                        if (code == 0) {
                            String data = AesEncryptUtil.desEncrypt(result.getString("data"), desKey, iv);
                            Log.e(TAG, "getRecTopListInfo+onSuccess: " + data);
                            JSONObject jsonObject = JSONObject.parseObject(data);
                            HeaderTaskInfo headerTaskInfo = JSONObject.toJavaObject(jsonObject, HeaderTaskInfo.class);
                            // These lists are passed on as the getters return them, so the view
                            // must tolerate null for any list the server leaves out.
                            List<HeaderTaskInfo.ListBean> firstColumnList = headerTaskInfo.getFirstColumnList();
                            List<HeaderTaskInfo.ListBean> secondColumnList = headerTaskInfo.getSecondColumnList();
                            List<HeaderTaskInfo.BannerListBean> bannerList = headerTaskInfo.getBannerList();
                            List<HeaderTaskInfo.ListBean> manualList = headerTaskInfo.getManualList();
                            mIHomeView.headerTaskInfo(firstColumnList, secondColumnList, bannerList, manualList);
                        }
                    }
                });


    }

    /**
     * Fetches the sign-in list through the base-class service and execute helpers instead of
     * HnHttpClient directly. Decryption uses getIv() from the base class rather than an IV built
     * here.
     */
    public void signList() {
        CommonObserver<JSONObject> commonObserver = new CommonObserver<JSONObject>() {

            @Override
            public void onSuccess(JSONObject result) {
                Log.e(TAG, result.toString());
                // Only code 0 is handled; any other code, and any error, produces no view callback
                // because onError is not overridden here.
                if (result.getIntValue("code") == 0) {
                    String data = AesEncryptUtil.desEncrypt(result.getString("data"), "YOUR_AES_KEY_16B", getIv());
                    Log.e(TAG, "signList+onSuccess: " + data);
                    JSONObject jsonObject = JSONObject.parseObject(data);
                    SignListBean signListBean = JSONObject.toJavaObject(jsonObject, SignListBean.class);
                    mIHomeView.signListSuccess(signListBean);

                }

            }
        };

        // The request is built first and then handed to the shared execute helper with the
        // observer above; the same two steps are used by every fetch that follows.
        Observable<JSONObject> observable = getService(HomeService.class).signList();
        execute(observable, commonObserver);

    }

    /**
     * Fetches the daily reward state and passes the integers "money" and "show" to the view. Note
     * that the view receives them as (money, show), the reverse of the order in which they are
     * read.
     */
    public void everyDayReward() {
        CommonObserver<JSONObject> commonObserver = new CommonObserver<JSONObject>() {

            @Override
            public void onSuccess(JSONObject result) {
                Log.e(TAG, result.toString());
                if (result.getIntValue("code") == 0) {
                    String data = AesEncryptUtil.desEncrypt(result.getString("data"), "YOUR_AES_KEY_16B", getIv());
                    Log.e(TAG, "everyDayReward+onSuccess: " + data);
                    JSONObject jsonObject = JSONObject.parseObject(data);
                    // Both fields are unboxed into int, so the decrypted JSON must contain "show"
                    // and "money".
                    int show = jsonObject.getInteger("show");
                    int money = jsonObject.getInteger("money");
                    mIHomeView.everyDayReward(money, show);

                }

            }
        };

        Observable<JSONObject> observable = getService(HomeService.class).everyDayReward();
        execute(observable, commonObserver);

    }

    /**
     * Asks whether the rewarded-video entry should appear. It passes show, showCountdown and
     * expireTime to the view only when show is non-zero.
     */
    public void incentiveVideoShow() {
        CommonObserver<JSONObject> commonObserver = new CommonObserver<JSONObject>() {

            @Override
            public void onSuccess(JSONObject result) {
                Log.e(TAG, "\u6fc0\u52b1\u89c6\u9891\u6570\u636e-->>" + result.toString());
                if (result.getIntValue("code") == 0) {
                    String data = AesEncryptUtil.desEncrypt(result.getString("data"), "YOUR_AES_KEY_16B", getIv());
                    Log.e(TAG, "VideoShow+onSuccess: " + data);
                    JSONObject jsonObject = JSONObject.parseObject(data);
                    Integer show = jsonObject.getInteger("show");
                    // When show is 0 the view receives nothing, so whatever video state it already
                    // shows stays as it is.
                    if (show == 0) {
                        return;
                    }
                    Integer showCountdown = jsonObject.getInteger("showCountdown");
                    // Defaults to 0 so the view always gets a value. The server's "expireTime" is
                    // read only when showCountdown is 1; for example, showCountdown 0 gives (show,
                    // 0, 0).
                    Long expireTime = 0L;
                    if (showCountdown == 1) {
                        expireTime = jsonObject.getLong("expireTime");
                    }
                    mIHomeView.incentiveVideoShow(show, showCountdown, expireTime);
                }
            }
        };

        Observable<JSONObject> observable = getService(HomeService.class).incentiveVideoShow();
        execute(observable, commonObserver);

    }

    /**
     * Fetches the gold task list into HomeGoldInfo. Server-side failures send "msg" to onError,
     * the same as the diamond and Leto lists.
     */
    public void goldTaskList() {
        CommonObserver<JSONObject> commonObserver = new CommonObserver<JSONObject>() {

            @Override
            public void onSuccess(JSONObject result) {
                Log.e(TAG, "\u9ec4\u91d1\u4efb\u52a1-->>" + result.toString());
                if (result.getIntValue("code") == 0) {
                    String data = AesEncryptUtil.desEncrypt(result.getString("data"), "YOUR_AES_KEY_16B", getIv());
                    Log.e(TAG, "goldTaskList+onSuccess: " + data);
                    JSONObject jsonObject = JSONObject.parseObject(data);
                    HomeGoldInfo goldInfo = JSONObject.toJavaObject(jsonObject, HomeGoldInfo.class);
                    mIHomeView.goldTaskSuccess(goldInfo);
                } else {
                    String msg = result.getString("msg");
                    mIHomeView.onError(msg);
                }

            }
        };

        // Uses the same build-then-execute pattern as signList.
        Observable<JSONObject> observable = getService(HomeService.class).goldTaskList();
        execute(observable, commonObserver);

    }

    /**
     * Returns an adapter for gold task rows inflated from layout_home_gold_item. Its convert binds
     * no fields, so each row shows only what the layout itself defines.
     */
    public RVAdapter getGoldAdapter() {
        return new RVAdapter<HomeGoldInfo.ListBean>(R.layout.layout_home_gold_item) {

            @Override
            protected void convert(ViewHolder holder, HomeGoldInfo.ListBean listBean, int position) {

            }
        };
    }

    /**
     * Logs the current member id into Leto so that later mini-game launches can skip a sync. The
     * result is recorded asynchronously in mSyncAccountSuccess.
     */
    private void syncLetoAccount() {
        String memberId = DeviceUtils.getMemberId();
        // For the fixed test member id no sync happens, so mSyncAccountSuccess stays false and
        // every mini-game click will run its own sync first.
        if (TextUtils.equals(memberId, "test-123456")) {
            return;
        }
        // The member id is read a second time here rather than reusing memberId; both reads go
        // through the same DeviceUtils call.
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
     * Fetches the diamond task groups into HomeDiamondInfo. Each group is later shown by
     * getDiamondAdapter as a titled row holding a horizontal inner list.
     */
    public void diamondTaskList() {
        CommonObserver<JSONObject> commonObserver = new CommonObserver<JSONObject>() {

            @Override
            public void onSuccess(JSONObject result) {
                Log.e(TAG, "\u94bb\u77f3\u4efb\u52a1-->" + result.toString());
                if (result.getIntValue("code") == 0) {
                    String data = AesEncryptUtil.desEncrypt(result.getString("data"), "YOUR_AES_KEY_16B", getIv());
                    Log.e(TAG, "diamondTaskList+onSuccess: " + data);
                    JSONObject jsonObject = JSONObject.parseObject(data);
                    HomeDiamondInfo diamondInfo = JSONObject.toJavaObject(jsonObject, HomeDiamondInfo.class);
                    mIHomeView.diamondTaskSuccess(diamondInfo);
                } else {
                    String msg = result.getString("msg");
                    mIHomeView.onError(msg);
                }
            }

        };

        Observable<JSONObject> observable = getService(HomeService.class).diamondTaskList();
        execute(observable, commonObserver);

    }

    /**
     * Outer adapter for diamond groups. Each row loads the group image, builds a new horizontal
     * inner RecyclerView adapter, fills it with the group's games and wires the click handling for
     * that inner list.
     */
    public RVAdapter getDiamondAdapter() {
        return new RVAdapter<HomeDiamondInfo.ListBean>(R.layout.layout_home_diamonds_item) {

            @Override
            protected void convert(ViewHolder holder, HomeDiamondInfo.ListBean listBean, int position) {
                ImageView imageView = holder.getView(R.id.iv_type_icon);
                View lineView = holder.getView(R.id.item_line);
                String homeImg = listBean.getHomeImg();
                Glide.with(context).load(homeImg).into(imageView);
                RecyclerView recyclerView = holder.getView(R.id.diamonds_item_recycler_view);
                // The layout manager and inner adapter are replaced on every bind, so a recycled
                // row never keeps the games of the group it showed before.
                recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                RVAdapter innerAdapter = getDiamondInnerAdapter();
                recyclerView.setAdapter(innerAdapter);
                // replaceAll receives the group's game list as returned, which decides what the
                // inner row shows.
                innerAdapter.replaceAll(listBean.getGameList());
                // The divider under a row is hidden only for the last item. For example, with 3
                // groups, positions 0 and 1 show the line and position 2 hides it.
                if (position == getDataSize() - 1) {
                    lineView.setVisibility(View.GONE);
                } else {
                    lineView.setVisibility(View.VISIBLE);
                }
                // The click listener is attached after the data is in place, and a fresh listener
                // is attached to each fresh inner adapter.
                setOnInnerListener(innerAdapter);
            }

        };
    }

    /**
     * Routes a click on a diamond game. Alliance games go to allianceGame; all others open
     * HnWebActivity with the task id and a detail URL.
     */
    private void setOnInnerListener(RVAdapter innerAdapter) {

        innerAdapter.setOnItemClickListener(new RVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object item, int position) {
                HomeDiamondInfo.ListBean.GameListBean game = (HomeDiamondInfo.ListBean.GameListBean) item;
                // A null detail URL becomes "" so the startsWith checks below and allianceGame's
                // contains checks cannot throw.
                String detailUrl = game.getDetailUrl() == null ? "" : game.getDetailUrl();
                // Only the exact string "1" marks an alliance game; null or any other value takes
                // the web-page branch.
                if (TextUtils.equals("1", game.getIsAllianceGame())) {
                    allianceGame(detailUrl, game.getHaveDetail(), game.getId());
                } else {
                    Log.e(TAG, "\u8fdb\u5165--Activity----: 11111");
                    Intent intent = new Intent(context, HnWebActivity.class);
                    intent.putExtra("title", "\u4efb\u52a1\u8be6\u60c5");
                    intent.putExtra("fastTaskId", game.getId());
                    // URLs that are already absolute are passed through as they are; relative
                    // ones, including "", are appended to the fixed content base.
                    if (detailUrl.startsWith("http:") || detailUrl.startsWith("https:")) {
                        intent.putExtra("url", detailUrl);
                    } else {
                        intent.putExtra("url", "http://cdn.example/" + detailUrl);
                    }
                    context.startActivity(intent);
                }
            }
        });

    }

    /**
     * Inner diamond item: name, rounded icon and a total-reward line rendered from HTML markup.
     */
    public RVAdapter getDiamondInnerAdapter() {
        return new RVAdapter<HomeDiamondInfo.ListBean.GameListBean>(R.layout.layout_home_diamonds_inner_item) {

            @Override
            protected void convert(ViewHolder holder, HomeDiamondInfo.ListBean.GameListBean gameListBean, int position) {
                holder.setText(R.id.tv_diamonds_name, gameListBean.getName());
                ImageView imageView = holder.getView(R.id.iv_diamonds_icon);
                // RoundedCorners(10) rounds the bitmap corners by 10 pixels, applied as a
                // transform during loading.
                RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(10));
                Glide.with(context).load(gameListBean.getIconPath()).apply(options).into(imageView);
                // For normal games the money is stored in hundredths and divided by 100 as a
                // float; for example, 250 is shown as 2.5.
                String desc = "\u603b\u5956<big><strong><font color='#D48A3A'>" + ((float) gameListBean.getMoney() / 100) + "</font></strong></big>\u5143";
                // Alliance games show their money value without the division, so for them 250 is
                // shown as 250.
                if (TextUtils.equals("1", gameListBean.getIsAllianceGame())) {
                    desc = "\u603b\u5956<big><strong><font color='#D48A3A'>" + gameListBean.getMoney() + "</font></strong></big>\u5143";
                }
                TextView textView = holder.getView(R.id.tv_diamonds_desc);
                textView.setText(Html.fromHtml(desc));
            }
        };
    }

    /**
     * Fetches the Leto mini-game groups into HomeLetoInfo and reports them through
     * letoTaskSuccess.
     */
    public void letoTaskList() {
        CommonObserver<JSONObject> commonObserver = new CommonObserver<JSONObject>() {

            @Override
            public void onSuccess(JSONObject result) {
                Log.e(TAG, result.toString());
                if (result.getIntValue("code") == 0) {
                    String data = AesEncryptUtil.desEncrypt(result.getString("data"), "YOUR_AES_KEY_16B", getIv());
                    Log.e(TAG, "letoTaskList+onSuccess: " + data);
                    JSONObject jsonObject = JSONObject.parseObject(data);
                    HomeLetoInfo letoInfo = JSONObject.toJavaObject(jsonObject, HomeLetoInfo.class);
                    mIHomeView.letoTaskSuccess(letoInfo);

                } else {
                    String msg = result.getString("msg");
                    mIHomeView.onError(msg);
                }
            }
        };

        Observable<JSONObject> observable = getService(HomeService.class).letoTaskList();
        execute(observable, commonObserver);

    }

    /**
     * A second Leto list from its own endpoint. It parses into the same HomeLetoInfo bean and
     * calls the same letoTaskSuccess, so the view cannot tell which of the two requests a result
     * came from.
     */
    public void letoTaskHongbaoList() {
        CommonObserver<JSONObject> commonObserver = new CommonObserver<JSONObject>() {

            @Override
            public void onSuccess(JSONObject result) {
                Log.e(TAG, "\u7ea2\u5305\u5c0f\u6e38\u620f-->>" + result.toString());
                if (result.getIntValue("code") == 0) {
                    String data = AesEncryptUtil.desEncrypt(result.getString("data"), "YOUR_AES_KEY_16B", getIv());
                    Log.e(TAG, "letoTaskList+onSuccess: " + data);
                    JSONObject jsonObject = JSONObject.parseObject(data);
                    HomeLetoInfo letoInfo = JSONObject.toJavaObject(jsonObject, HomeLetoInfo.class);
                    mIHomeView.letoTaskSuccess(letoInfo);

                } else {
                    String msg = result.getString("msg");
                    mIHomeView.onError(msg);
                }
            }
        };

        Observable<JSONObject> observable = getService(HomeService.class).letoTaskHongbaoList();
        execute(observable, commonObserver);

    }

    /**
     * Outer adapter for Leto groups. It reuses the diamond row layout and divider rule, but fills
     * the inner list with LetoGameBean items and uses Leto click handling.
     */
    public RVAdapter getLetoAdapter() {
        return new RVAdapter<HomeLetoInfo.ListBean>(R.layout.layout_home_diamonds_item) {

            @Override
            protected void convert(ViewHolder holder, HomeLetoInfo.ListBean listBean, int position) {
                ImageView imageView = holder.getView(R.id.iv_type_icon);
                View lineView = holder.getView(R.id.item_line);
                String homeImg = listBean.getHomeImg();
                Glide.with(context).load(homeImg).into(imageView);
                RecyclerView recyclerView = holder.getView(R.id.diamonds_item_recycler_view);
                recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                RVAdapter innerAdapter = getLetoInnerAdapter();
                recyclerView.setAdapter(innerAdapter);
                // Each bind replaces the inner list with this group's Leto games.
                innerAdapter.replaceAll(listBean.getLetoGameList());
                if (position == getDataSize() - 1) {
                    lineView.setVisibility(View.GONE);
                } else {
                    lineView.setVisibility(View.VISIBLE);
                }
                // Attaches the Leto launch handler to the freshly created inner adapter.
                setOnLetoInnerListener(innerAdapter);
            }
        };
    }

    /**
     * Opens a Leto mini game by its Leto id. If the constructor's sync has not succeeded, it syncs
     * the account first and launches only when that sync succeeds.
     */
    private void setOnLetoInnerListener(RVAdapter adapter) {
        adapter.setOnItemClickListener(new RVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object item, int position) {
                HomeLetoInfo.ListBean.LetoGameBean gameBean = (HomeLetoInfo.ListBean.LetoGameBean) item;
                // Reads the flag set asynchronously by syncLetoAccount; a tap that comes before
                // that callback takes the sync-then-launch branch.
                if (mSyncAccountSuccess) {
                    Leto.getInstance().jumpMiniGameWithAppId(context, gameBean.getLetoId());
                } else {
                    // A successful sync here launches the game but does not set
                    // mSyncAccountSuccess, so the next tap syncs again. A failed sync shows a
                    // centered toast instead of a launch.
                    Leto.getInstance().syncAccount(context, DeviceUtils.getMemberId(), null, true, new SyncUserInfoListener() {
                        @Override
                        public void onSuccess(LoginResultBean loginResultBean) {
                            Leto.getInstance().jumpMiniGameWithAppId(context, gameBean.getLetoId());
                        }

                        @Override
                        public void onFail(String code, String message) {
                            ToastUtil.showCenterToast(context, "\u6253\u5f00\u5c0f\u6e38\u620f\u5931\u8d25");
                        }
                    });
                }
            }
        });
    }

    /**
     * Inner Leto item: name and rounded icon only.
     */
    public RVAdapter getLetoInnerAdapter() {
        return new RVAdapter<HomeLetoInfo.ListBean.LetoGameBean>(R.layout.layout_home_diamonds_inner_item) {

            @Override
            protected void convert(ViewHolder holder, HomeLetoInfo.ListBean.LetoGameBean letoGameBean, int position) {
                holder.setText(R.id.tv_diamonds_name, letoGameBean.getName());
                ImageView imageView = holder.getView(R.id.iv_diamonds_icon);
                RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(10));
                Glide.with(context).load(letoGameBean.getIconPath()).apply(options).into(imageView);
                TextView textView = holder.getView(R.id.tv_diamonds_desc);
                // The description view is hidden, since Leto games have no reward text to show.
                textView.setVisibility(View.GONE);
            }
        };
    }

    /**
     * Fetches the withdrawal ranking into HomeCashInfo. Besides server-side error codes, it also
     * overrides onFail so that failure messages from CommonObserver reach the view.
     */
    public void withdrawGeniusList() {
        CommonObserver<JSONObject> commonObserver = new CommonObserver<JSONObject>() {

            @Override
            public void onSuccess(JSONObject result) {
                Log.e(TAG, "\u63d0\u73b0\u5927\u725b\u699c-->>" + result.toString());
                if (result.getIntValue("code") == 0) {
                    String data = AesEncryptUtil.desEncrypt(result.getString("data"), "YOUR_AES_KEY_16B", getIv());
                    Log.e(TAG, "withdrawGeniusList+onSuccess: " + data);
                    JSONObject jsonObject = JSONObject.parseObject(data);
                    HomeCashInfo cashInfo = JSONObject.toJavaObject(jsonObject, HomeCashInfo.class);
                    mIHomeView.withdrawGeniusListSuccess(cashInfo);
                } else {
                    String msg = result.getString("msg");
                    mIHomeView.onError(msg);
                }
            }

            // super.onFail runs first so the base observer's handling still happens, and then the
            // message is forwarded to the view.
            @Override
            public void onFail(String message) {
                super.onFail(message);
                mIHomeView.onError(message);
            }
        };

        Observable<JSONObject> observable = getService(HomeService.class).withdrawGeniusList();
        execute(observable, commonObserver);

    }

    /**
     * Adapter for ranking task items. It reuses the inner diamond layout, showing the task name, a
     * rounded icon and a bold cost line.
     */
    public RVAdapter getWithdrawGeniusAdapter() {
        return new RVAdapter<HomeCashInfo.ListBean.TaskListBean>(R.layout.layout_home_diamonds_inner_item) {

            @Override
            protected void convert(ViewHolder holder, HomeCashInfo.ListBean.TaskListBean taskListBean, int position) {
                holder.setText(R.id.tv_diamonds_name, taskListBean.getTaskName());
                ImageView imageView = holder.getView(R.id.iv_diamonds_icon);
                RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(10));
                Glide.with(context).load(taskListBean.getIconPath()).apply(options).into(imageView);
                int coins = taskListBean.getMemberCost();
                TextView textView = holder.getView(R.id.tv_diamonds_desc);
                // memberCost is in hundredths; for example, 150 is shown as "+1.5".
                textView.setText("+" + String.valueOf((float) coins / 100));
                textView.setTypeface(Typeface.DEFAULT_BOLD);
                // The result of sp2px, a pixel count, is passed to setTextSize, which reads its
                // argument in sp units.
                textView.setTextSize(DensityUtil.sp2px(context, 5.0F));
            }
        };
    }

    /**
     * Sign-in day adapter: the reward in units of one hundredth, divided by 100, plus one of two
     * fixed status strings.
     */
    public RVAdapter getSignListAdapter() {
        return new RVAdapter<SignListBean.ListEntity>(R.layout.layout_sign_list_item) {

            @Override
            protected void convert(ViewHolder holder, SignListBean.ListEntity listEntity, int position) {
                // For example, a num of 50 is shown as "0.5".
                holder.setText(R.id.tv_reward, String.valueOf((float) listEntity.getNum() / 100));
                // alreadySign 0 selects the first status string; any other value, not only 1,
                // selects the second.
                if (listEntity.getAlreadySign() == 0) {
                    holder.setText(R.id.tv_status, "\u5f85\u9886\u53d6");
                } else {
                    holder.setText(R.id.tv_status, "\u5df2\u9886\u53d6");
                }
            }
        };
    }

    /**
     * Adapter for recommended tasks. The context parameter shadows the field, so Glide here uses
     * the caller's Context.
     */
    public RVAdapter getRcTaskAdapter(Context context) {
        return new RVAdapter<RecommendTaskInfo.ListBean>(R.layout.item_task_info_layout) {

            @Override
            protected void convert(ViewHolder holder, RecommendTaskInfo.ListBean listBean, int position) {
                RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(10));
                Glide.with(context).load(listBean.getIconPath()).apply(options).into((ImageView) holder.getView(R.id.iv_icon));
                holder.setText(R.id.tv_name, listBean.getName());
                // Money is divided by 100 as a float; for example, 1000 gives "+10.0" followed by
                // the unit string.
                holder.setText(R.id.tv_money, "+" + (float) listBean.getMoney() / 100 + "\u5143");
            }
        };
    }

    /**
     * Header grid adapter that draws each item's image as the background of its earn_rl layout
     * instead of into an ImageView.
     */
    public RVAdapter getFirstAdapter() {
        return new RVAdapter<HeaderTaskInfo.ListBean>(R.layout.layout_home_header_item) {

            @Override
            protected void convert(ViewHolder holder, HeaderTaskInfo.ListBean listBean, int position) {
                holder.setText(R.id.tv_value, listBean.getName());
                RelativeLayout rlEarn = holder.getView(R.id.earn_rl);
                // A SimpleTarget receives the loaded Drawable so it can be set as a background;
                // the image appears once onResourceReady runs.
                Glide.with(context).load(listBean.getImgPath()).into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        rlEarn.setBackground(resource);
                    }
                });

            }
        };
    }

    /**
     * Header icon adapter using the caller's Context, with circle-cropped images and a name.
     */
    public RVAdapter getHeaderAdapter(Context context) {
        return new RVAdapter<HeaderTaskInfo.ListBean>(R.layout.item_header_view_layout) {

            @Override
            protected void convert(ViewHolder holder, HeaderTaskInfo.ListBean listBean, int position) {
                Glide.with(context).load(listBean.getImgPath()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into((ImageView) holder.getView(R.id.iv_icon));
                holder.setText(R.id.tv_name, listBean.getName());
            }
        };
    }

    /**
     * Routes a tap on a recommended task. With no detail URL, flags "1", "2" and "3" open task
     * pages built from the task id. With a URL, alliance games go to allianceGame and every other
     * task opens HnWebActivity.
     */
    public void openWebActivity(RecommendTaskInfo.ListBean item) {
        Log.e(TAG, "openWebActivity: " + item.getDetailUrl());
        String detailUrl = item.getDetailUrl();
        Integer haveDetail = item.getHaveDetail();
        long id = item.getId();
        Log.e(TAG, "\u8fdb\u5165--idididid----: " + id);
        // An empty or null URL with a flag other than "1", "2" or "3" matches no branch, so the
        // tap opens nothing.
        if (TextUtils.isEmpty(detailUrl)) {
            // Flags "1" and "2" lead to the same path fragment; flag "3" uses a different one.
            if (TextUtils.equals("1", item.getFlag())) {
                gotoWeb(item.getTaskId(), "gain@fast?id=");
            } else if (TextUtils.equals("2", item.getFlag())) {
                gotoWeb(item.getTaskId(), "gain@fast?id=");
            } else if (TextUtils.equals("3", item.getFlag())) {
                gotoWeb(item.getTaskId(), "gain@info2?id=");
            }
        } else {

            // The numeric item id is passed to allianceGame, while the web branch below passes the
            // string task id as "fastTaskId".
            if (TextUtils.equals("1", item.getIsAllianceGame())) {
                allianceGame(detailUrl, haveDetail, id);

            } else {

                Log.e(TAG, "\u8fdb\u5165--Activity----: 11111");
                Intent intent = new Intent(context, HnWebActivity.class);
                intent.putExtra("title", "\u4efb\u52a1\u8be6\u60c5");
                intent.putExtra("fastTaskId", item.getTaskId());
                // An absolute URL is used as it is; a relative one is appended to the fixed
                // content base.
                if (detailUrl.startsWith("http:") || detailUrl.startsWith("https:")) {
                    intent.putExtra("url", detailUrl);
                } else {
                    intent.putExtra("url", "http://cdn.example/" + detailUrl);
                }
                context.startActivity(intent);
            }
        }
    }

    /**
     * Opens HnWebActivity at the content base followed by the given path fragment and then the id.
     */
    private void gotoWeb(String id, String url) {
        Log.e(TAG, "\u8fdb\u5165--Activity----: 222222");
        Intent intent = new Intent(context, HnWebActivity.class);
        intent.putExtra("title", "\u4efb\u52a1\u8be6\u60c5");
        intent.putExtra("fastTaskId", id);
        // For example, the fragment "gain@fast?id=" with id "12" gives base + "gain@fast?id=12".
        intent.putExtra("url", "http://cdn.example/" + url + id);
        context.startActivity(intent);
    }

    /**
     * Routes a tap on a ranking task using taskType instead of isAllianceGame. An empty URL with
     * type "1" builds a page from the flag; type "2" goes to allianceGame; anything else opens
     * HnWebActivity.
     */
    public void openCashTask(HomeCashInfo.ListBean.TaskListBean item) {
        Log.e(TAG, "openWebActivity: " + item.getDetailUrl());
        // Normalizing null to "" keeps the startsWith checks below free of null.
        String detailUrl = item.getDetailUrl() == null ? "" : item.getDetailUrl();
        Integer haveDetail = item.getHaveDetail();
        long id = item.getId();
        Log.e(TAG, "\u8fdb\u5165--idididid----: " + id);
        // An empty URL with a taskType other than "1" does not enter this branch. It falls to the
        // else branch: type "2" goes to allianceGame with "", and any other type opens the bare
        // content base.
        if (TextUtils.isEmpty(detailUrl) && TextUtils.equals("1", item.getTaskType())) {
            if (TextUtils.equals("1", item.getFlag())) {
                gotoWeb(item.getTaskId(), "gain@fast?id=");
            } else if (TextUtils.equals("2", item.getFlag())) {
                gotoWeb(item.getTaskId(), "gain@fast?id=");
            } else if (TextUtils.equals("3", item.getFlag())) {
                gotoWeb(item.getTaskId(), "gain@info2?id=");
            }
        } else {
            // For type "2", allianceGame gets the normalized URL, the haveDetail flag and the
            // numeric id.
            if (TextUtils.equals("2", item.getTaskType())) {
                allianceGame(detailUrl, haveDetail, id);
            } else {
                Log.e(TAG, "\u8fdb\u5165--Activity----: 33333");
                Intent intent = new Intent(context, HnWebActivity.class);
                intent.putExtra("title", "\u4efb\u52a1\u8be6\u60c5");
                intent.putExtra("fastTaskId", item.getTaskId());
                if (detailUrl.startsWith("http:") || detailUrl.startsWith("https:")) {
                    intent.putExtra("url", detailUrl);
                } else {
                    intent.putExtra("url", "http://cdn.example/" + detailUrl);
                }
                context.startActivity(intent);
            }
        }
    }

    /**
     * Picks where a third-party game opens. A haveDetail of 1 opens the in-app details screen.
     * Otherwise the detail URL's host decides between several SDK entry points, and any URL with
     * no known host opens HnWebActivity.
     */
    private void allianceGame(String detailUrl, Integer haveDetail, long id) {
        String idStr = String.valueOf(id);
        // The null check comes before unboxing, so a missing haveDetail goes to the URL-based
        // routing instead of throwing.
        if (haveDetail != null && haveDetail == 1) {
            Intent intent = new Intent(context, GameDetailsActivity.class);
            intent.putExtra("id", idStr);
            context.startActivity(intent);
        } else {
            // Each host test is a plain substring check made in a fixed order, so a URL that
            // contains several of these markers goes to the first one that matches.
            if (detailUrl.contains("m.playmy.cn")) {
                Log.i(TAG, "\u8fdb\u5165--\u86cb\u86cb----: 44444");
                PlayMeUtil.openAdDetail(context, "YOUR_PLAYME_APP_ID", detailUrl);
            } else if (detailUrl.contains("xianwan.com")) {
                // The ad id is read only from the part before the first "&". For example,
                // "...?adid=42&k=v" gives a first part of "...?adid=42", and the text after its
                // last "=" is "42".
                if (detailUrl.contains("&")) {
                    String[] urlSplit = detailUrl.split("&");
                    if (urlSplit[0].contains("adid=")) {
                        // Taking the text after the last "=" means a first part like "?x=1?adid=7"
                        // still yields "7".
                        String adId = urlSplit[0].substring(urlSplit[0].lastIndexOf("=") + 1);
                        try {
                            XWADPageConfig config = new XWADPageConfig.Builder(DeviceUtils.getMemberId())
                                    .pageType(1)
                                    .msaOAID(DeviceUtils.getOaid())
                                    .advertID(adId)
                                    .build();
                            XWADPage.jumpToAD(config);
                        } catch (Exception e) {
                            Log.i(TAG, "\u8fdb\u5165--Activity----: 44444");
                            Intent intent = new Intent(context, HnWebActivity.class);
                            intent.putExtra("url", detailUrl);
                            intent.putExtra("title", "\u6e38\u620f\u8be6\u60c5");
                            context.startActivity(intent);
                        }
                        // Returning here stops the generic web fallback below from also opening,
                        // whether or not the SDK jump succeeded.
                        return;
                    }
                }
                Log.i(TAG, "\u8fdb\u5165--Activity----: 55555");
                Intent intent = new Intent(context, HnWebActivity.class);
                intent.putExtra("title", "\u6e38\u620f\u8be6\u60c5");
                intent.putExtra("url", detailUrl);
                context.startActivity(intent);
            } else if (detailUrl.contains("api.aibianxian")) {
                Log.i(TAG, "\u8fdb\u5165\u6e38\u620f\u8be6\u60c5--Activity----: 1111");
                Intent intent = new Intent(context, AiBianXianActivity.class);
                intent.putExtra("url", detailUrl);
                context.startActivity(intent);
            } else if (detailUrl.contains("yuwan.xinliangxiang.com")) {
                // The game id is everything after "#/detail/", a marker 9 characters long. For
                // example, "...#/detail/55" gives "55". If the marker is absent, lastIndexOf
                // returns -1 and substring(8) is used instead.
                int index = detailUrl.lastIndexOf("#/detail/");
                String gameId = detailUrl.substring(index + 9);
                YwSDK_WebActivity.Companion.open(context, gameId);
            } else if (detailUrl.contains("h5.ads66.com") && detailUrl.contains("tasks/")) {
                // Takes the text between "tasks/" and the next "?". For example,
                // ".../tasks/77?from=a" gives "77", and ".../tasks/77" with no query gives "77"
                // too.
                int start = detailUrl.indexOf("tasks/");
                int end = detailUrl.indexOf("?", start);
                String gameId = end < 0 ? detailUrl.substring(start + 6) : detailUrl.substring(start + 6, end);
                DyAdApi.getDyAdApi().jumpAdDetail(context, DeviceUtils.getMemberId(), gameId);
                // The title bar color is set after the jump call.
                DyAdApi.getDyAdApi().setTitleBarColor(R.color.titlebg);
            } else {
                Log.i(TAG, "\u8fdb\u5165--Activity----: 66666");
                Intent intent = new Intent(context, HnWebActivity.class);
                intent.putExtra("title", "\u6e38\u620f\u8be6\u60c5");
                intent.putExtra("url", detailUrl);
                context.startActivity(intent);
            }
        }
    }

    /**
     * Handles a header grid tap. Type 4 items whose url is "startLeto" or "yilanyun" open the Leto
     * game center or YiUiLittleActivity. A url containing "/" opens WebViewActivity. Otherwise an
     * item whose name contains a fixed marker opens the novel reader.
     */
    public void openHeaderInfo(HeaderTaskInfo.ListBean item) {
        String url = item.getUrl();
        // The type 4 checks return early only on an exact match; a type 4 item with any other url
        // goes on to the URL rules below.
        if (item.getType()==4){
            if (TextUtils.equals("startLeto",item.getUrl())){
                startLeto(context, DeviceUtils.getMemberId());
                return;
            }
            if (TextUtils.equals("yilanyun",item.getUrl())){
                Intent intent = new Intent(context, YiUiLittleActivity.class);
                context.startActivity(intent);
                return;
            }
        }
        // Any "/" in the url counts as a page path, and the page title comes from the item name.
        if (!TextUtils.isEmpty(url) && url.contains("/")) {
            Log.i(TAG, "\u8fdb\u5165ss--Activity----: ss");
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("title", item.getName());
            // A single leading slash is removed before the path is appended to the content base;
            // for example, "/a/b.html" becomes base + "a/b.html".
            if (url.startsWith("/")) {
                String html = url.substring(1);
                intent.putExtra("url", "http://cdn.example/" + html);
            } else {
                intent.putExtra("url", "http://cdn.example/" + url);
            }
            context.startActivity(intent);

        } else {
            // Items without a usable url and without a name do nothing.
            String name = item.getName();
            if (TextUtils.isEmpty(name)) {
                return;
            }
            if (name.contains("\u5c0f\u8bf4")) {
                openReader();
            }
        }
    }

    /**
     * Syncs the user into Leto and opens the game center. The game center starts right after the
     * asynchronous sync is requested, without waiting for its result.
     */
    private void startLeto(Context context, String userId) {
        WeakReference<Context> contextWeakRef = new WeakReference<>(context);
        Log.i(TAG, "\u8bbf\u95ee\u65b9\u6cd5\uff1astartGameCenter");
        // The callbacks only log; whether the sync succeeds does not change what happens next.
        MgcAccountManager.syncAccount(contextWeakRef.get(), userId, "", true,
                new SyncUserInfoListener() {
                    @Override
                    public void onSuccess(LoginResultBean resultBean) {
                        Log.i(TAG, "\u540c\u6b65\u6210\u529f");

                    }

                    @Override
                    public void onFail(String code, String msg) {
                        Log.i(TAG, "\u540c\u6b65\u5931\u8d25" + msg);

                    }
                });
        // The Context is read again through the weak reference, and the object is still reachable
        // because the context parameter holds it.
        Leto.getInstance().startGameCenter(contextWeakRef.get());
    }

    /**
     * Sets up and opens the novel reader. Every call initializes it again with the member id and
     * title bar colors before opening.
     */
    public void openReader() {
        // The setup runs on a pool thread, so this method returns before the reader opens.
        ThreadPoolUtil.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                YmConfig.initNovel(ZjswApplication.getInstance(), "YOUR_YM_APP_ID");
                YmConfig.setOutUserId(DeviceUtils.getMemberId());
                YmConfig.setTitleBarColors(Color.WHITE, Color.BLACK);
                YmConfig.openReader();
            }
        });
    }

    /**
     * Handles a banner tap by its type string: "1" opens WebViewActivity with a path under the
     * content base, "3" opens BrowserActivity with the raw URL, and "4" maps a screen name to an
     * EventBus event or an activity.
     */
    public void clickBannerJump(HeaderTaskInfo.BannerListBean bannerListBean) {
        if (bannerListBean == null) return;
        String type = bannerListBean.getType();
        // A null type matches none of the TextUtils.equals checks, so the banner does nothing.
        if (TextUtils.equals(type, "1")) {
            Log.i(TAG, "\u8fdb\u5165ss--Activity----: ssss");
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("url", "http://cdn.example/" + bannerListBean.getUrl());
            intent.putExtra("title", bannerListBean.getName());
            context.startActivity(intent);
        } else if (TextUtils.equals(type, "2")) {

        } else if (TextUtils.equals(type, "3")) {
            Log.i(TAG, "\u8fdb\u5165s--Activity----: s");
            Intent intent = new Intent(context, BrowserActivity.class);
            intent.putExtra("url", bannerListBean.getUrl());
            context.startActivity(intent);
        }
        // This check is a separate if statement rather than an else-if, but it is exclusive anyway
        // because the type equals only one string.
        if (TextUtils.equals(type, "4")) {
            if (TextUtils.equals(bannerListBean.getUrl(), "InviteFragment")) {
               EventBus.getDefault().post(new EventMainTab(3));
            } else if (TextUtils.equals(bannerListBean.getUrl(), "GameFragment")) {
                EventBus.getDefault().post("go_game");
            } else if (TextUtils.equals(bannerListBean.getUrl(), "FastTaskFragment")) {
                EventBus.getDefault().post("go_application");
            } else if (TextUtils.equals(bannerListBean.getUrl(), "MineFragment")) {
                EventBus.getDefault().post(new EventMainTab(4));
            }else if (TextUtils.equals(bannerListBean.getUrl(), "YiUiLittleActivity")) {
                Intent intent = new Intent(context, YiUiLittleActivity.class);
                context.startActivity(intent);
            }
        }
    }

    /**
     * Handles a manual entry. An entry named with a fixed label opens its url, or a built-in chat
     * link when the url is empty, through ACTION_VIEW. Other entries open only when their url
     * starts with "http".
     */
    public void openRankConfig(HeaderTaskInfo.ListBean manualBean) {
        Log.i(TAG, "\u8bbf\u95ee\u65b9\u6cd5\uff1astartQQ");
        String url = manualBean.getUrl();
        if (TextUtils.equals("\u5ba2\u670d", manualBean.getName())) {
            try {
                String str = "mqqwpa://im/chat?chat_type=wpa&uin=123456789&version=1";
                // The entry's own url takes priority over the built-in link whenever it is
                // non-empty.
                String link = TextUtils.isEmpty(url) ? str : url;
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.showLong(context, "\u8bf7\u68c0\u67e5\u662f\u5426\u5b89\u88c5QQ");
            }
        } else if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("url", url);
            context.startActivity(intent);
        }
    }

    public void openFastTaskDetail(HomeGoldInfo.ListBean listBean) {

    }

    /**
     * Initializes YwSDK with the member id and the OAID. If the SDK throws, the exception is
     * printed and the caller goes on.
     */
    public void initXlx(Application application) {
        String oaid = "";
        try {
            // getOaid is called twice; an empty or null result leaves oaid as "".
            if (!TextUtils.isEmpty(DeviceUtils.getOaid())) {
                oaid = DeviceUtils.getOaid();
            }
            YwSDK.Companion.init(application, "YOUR_YW_APP_SECRET", "YOUR_YW_APP_ID", DeviceUtils.getMemberId(), "1", oaid);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports that a rewarded video was watched. On code 0 it decrypts the gold earned, posts an
     * index refresh and shows the reward dialog. Any other code shows the server message in a
     * toast.
     */
    public void postVideoReward() {
        HnHttpClient.getInstance()
                .getService(HomeService.class)
                .incentiveVideo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        // The video visibility is requested again before the reply is examined, so
                        // the entry state is refreshed whether the reward succeeded or not.
                        incentiveVideoShow();
                        Integer code = result.getIntValue("code");
                        String msg = result.getString("msg");
                        if (code == 0) {

                            String data = AesEncryptUtil.desEncrypt(result.getString("data"), "YOUR_AES_KEY_16B", getIv());
                            Log.e(TAG, "VideoShow+onSuccess: " + data);
                            JSONObject jsonObject = JSONObject.parseObject(data);
                            Log.e("VideoShow", "\u7b7e\u5230\u6210\u529f");


                            // showVideoDialog takes an int, so a reply without "thisTimeGold"
                            // fails on unboxing at the call below.
                            Integer thisTimeGold = jsonObject.getInteger("thisTimeGold");
                            // Posting the plain string "update_index_info" lets EventBus
                            // subscribers to String refresh their index data; it is posted before
                            // the dialog is shown.
                            EventBus.getDefault().post("update_index_info");

                            showVideoDialog(thisTimeGold);

                        } else {

                            Log.e("VideoShow", "\u7b7e\u5230\u5931\u8d25");
                            ToastUtil.showCenterToast(ApplicationUtil.getInstance().getApplicationContext(), msg);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The error path also refreshes the video state, and then lets
                        // CommonObserver handle the error.
                        incentiveVideoShow();
                        super.onError(e);
                        Log.e("VideoShow", "\u7b7e\u5230\u5931\u8d252");
                    }
                });
    }

    /**
     * Shows the gold reward dialog with the given amount. The dialog is built once, and listeners
     * and text are set again on every call.
     */
    private void showVideoDialog(int thisTimeGold) {
        if (mVideoRewardDialog == null) {
            // The cast requires the presenter's Context to be an Activity.
            mVideoRewardDialog = new VideoRewardDialog((Activity) context, true);
        }
        mVideoRewardDialog.setOnCloseSignDialogListener(new VideoRewardDialog.CloseSignDialogListener() {
            @Override
            public void closeDialogListener() {

            }
        });
        // The button text and type are set before show, while the reward listener is set after
        // show.
        mVideoRewardDialog.setBtnGetGoldRewardText("\u9886\u53d6\u91d1\u5e01", VideoRewardDialog.BUTTON_TYPE_GET_GOLD);
        mVideoRewardDialog.setTvGoldReward(thisTimeGold);
        mVideoRewardDialog.show();
        mVideoRewardDialog.setOnGetGoldRewardListener(new VideoRewardDialog.OnGetGoldRewardListener() {
            @Override
            public void getGoldRewardListener(int buttonType, int goldNum) {

            }
        });
    }

    /**
     * Counts down from the given milliseconds, writing mm:ss into textView every 500 ms. When it
     * finishes it clears the text and allows the video click.
     */
    public void startCountTime(long incentiveVideoTime, TextView textView) {
        // A negative duration starts no timer, while zero starts one that finishes almost at once.
        if (incentiveVideoTime < 0) return;
        // The new timer replaces the reference in mCountDownTimer, so cancelCountDownTimer stops
        // the most recently started one.
        mCountDownTimer = new CountDownTimer(incentiveVideoTime, 500) {

            @Override
            public void onTick(long millisUntilFinished) {
                Log.e(TAG, "onTick: " + millisUntilFinished);
                // Skips the text update while the Activity is finishing; this also requires the
                // Context to be an Activity.
                if (!((Activity) context).isFinishing()) {
                    textView.setText(formatLongToTimeStr(millisUntilFinished));
                }
            }

            @Override
            public void onFinish() {
                // onFinish updates the view without the finishing check that onTick uses.
                textView.setText("");
                isCanClickVideo = true;
            }
        }.start();
    }

    /**
     * Tells callers whether the video entry may be tapped; it is true after a countdown ends or
     * after setCanClickVideo(true).
     */
    public boolean isCanClickVideo() {
        return isCanClickVideo;
    }

    /**
     * Lets callers lock or unlock the video click directly, for example after a tap starts a new
     * video.
     */
    public void setCanClickVideo(boolean canClickVideo) {
        isCanClickVideo = canClickVideo;
    }

    /**
     * Stops the latest countdown so it makes no more calls to its TextView.
     */
    public void cancelCountDownTimer() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            // Clearing the reference makes a second call a no-op.
            mCountDownTimer = null;
        }
    }

    // Formats the remaining time as mm:ss; whole hours are not shown.
    private String formatLongToTimeStr(Long millis) {
        // Integer division truncates partial seconds. For example, 3725900 ms gives 3725 s, hour 1
        // and rest 125, which yields minute 2 and second 5, so the result is "02:05".
        long totalSeconds = millis / 1000;
        long hour = totalSeconds / 3600;
        long rest = totalSeconds - 3600 * hour;
        long minute = rest / 60;
        long second = rest - 60 * minute;
        return unitFormat(minute) + ":" + unitFormat(second);
    }

    /**
     * Pads a single digit with a leading zero: 7 becomes "07", while 12 stays "12".
     */
    private String unitFormat(long i) {
        String retStr = null;
        // Values outside 0 to 9, including negatives, are printed unpadded; for example, -3 is
        // "-3".
        if (i >= 0 && i < 10)
            retStr = "0" + i;
        else
            retStr = String.valueOf(i);
        return retStr;
    }
}
