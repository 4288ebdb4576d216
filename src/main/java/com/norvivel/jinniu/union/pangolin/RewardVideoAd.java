/*
 * Singleton that shows a rewarded video from one of two ad SDKs, TT through TTRewardVideoUtil or
 * GDT through RewardVideoAD, chosen per request by a count kept per day in SharedPreferences. init
 * must run first: it stores the Activity, starts a GDT load and preloads a TT ad. Each loadAdFrom
 * method records which caller made the request and calls loadAd, which picks a source and shows
 * its ad. SDK callbacks then report the reward through ExtraRewardListener or an EventBus post,
 * load a fresh ad after one closes, and retry loadAd once on error.
 */
package com.norvivel.jinniu.union.pangolin;

import android.app.Activity;
import android.util.Log;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.norvivel.jinniu.union.Constants;
import com.norvivel.jinniu.union.ZjswApplication;
import com.norvivel.jinniu.union.bean.AdConfigBean;
import com.norvivel.jinniu.union.bean.SignRewardBean;
import com.norvivel.jinniu.union.listener.ExtraRewardListener;
import com.norvivel.jinniu.union.utils.ApplicationUtil;
import com.norvivel.jinniu.union.utils.DateUtil;
import com.norvivel.jinniu.union.utils.SharedPreferencesUtils;
import com.norvivel.jinniu.union.utils.TTRewardVideoUtil;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RewardVideoAd {
    private static final String TAG = "RewardVideoAd====";
    private ExtraRewardListener mRewardListener;

    /**
     * volatile is needed for the double-checked locking below, so another thread never sees a
     * half-built instance.
     */
    private static volatile RewardVideoAd mInstance;

    public static RewardVideoAd getInstance() {
        if (mInstance == null) {
            synchronized (RewardVideoAd.class) {
                if (mInstance == null) {
                    mInstance = new RewardVideoAd();
                }
            }
        }
        return mInstance;
    }

    private RewardVideoAD rewardVideoAD;
    private TTRewardVideoUtil mTtRewardVideoUtil;
    private Activity activity;
    /**
     * mInitAd marks the start-up load, during which errors never trigger a fallback.
     * mIsErrorReLoad records that the single fallback for the current request has been used.
     */
    private boolean mInitAd, mIsErrorReLoad;

    /**
     * Must run before any loadAdFrom method, because loadAd reads activity and the show paths need
     * rewardVideoAD and mTtRewardVideoUtil. Before this, the TT branch does nothing and
     * showGDTRewardVideo returns at its null check.
     */
    public void init(Activity activity, boolean initAdLoad) {
        this.activity = activity;
        this.mInitAd = initAdLoad;
        try {
            rewardVideoAD = new RewardVideoAD(activity, "YOUR_GDT_REWARD_POS_ID", gdtRewardVideoADListener);
            // These flags are cleared for the new instance, so showGDTRewardVideo refuses to show
            // until onADLoad sets adLoaded. A failure here is caught, so the TT preload below
            // still runs.
            adLoaded = false;
            videoCached = false;
            rewardVideoAD.loadAD();
        } catch (Exception e) {
            e.printStackTrace();
        }

        //显示穿山甲-激励视频广告
        mTtRewardVideoUtil = new TTRewardVideoUtil(activity, rewardAdInteractionListener);
        mTtRewardVideoUtil.preloadTTAd();//预加载视频

    }

    private SignRewardBean signRewardBean;
    private boolean fromSign;

    /**
     * Each entry point clears the other callers' flags, so only this caller's reward branch fires
     * in the callbacks. loadAdFromHome does not replace mRewardListener.
     */
    public void loadAdFromSign(boolean isFromSign, ExtraRewardListener extraRewardListener) {

        mInitAd = false;
        mIsErrorReLoad = false;
        isFromHome = false;
        isFromTiroRedPacket = false;
        mRewardListener = extraRewardListener;

        fromSign = isFromSign;
        loadAd();

    }

    private boolean isFromTiroRedPacket;

    public void loadAdFromTiroRedPacket(boolean isFromTiroRedPacket, SignRewardBean signRewardBean, ExtraRewardListener rewardListener) {
        mInitAd = false;
        mIsErrorReLoad = false;
        this.signRewardBean = signRewardBean;

        this.isFromTiroRedPacket = isFromTiroRedPacket;
        isFromHome = false;
        fromSign = false;
        //设置监听
        mRewardListener = rewardListener;
        loadAd();

    }

    private boolean isFromHome;

    public void loadAdFromHome(boolean isFromHome) {
        mInitAd = false;
        mIsErrorReLoad = false;
        isFromTiroRedPacket = false;
        fromSign = false;

        this.isFromHome = isFromHome;
        loadAd();
    }

    //轮换计数，按当天已展示次数取广告类型
    private int type = 0;
    /**
     * Key of the day that type was last read for. When the date changes, the key no longer matches
     * and the stored count is read again.
     */
    private String typeKey;

    public void loadAd() {
        // The date suffix gives each day its own stored count, which starts at 0.
        String rewardVideoKey = Constants.SpConstants.SP_REWARD_VIDEO_TYPE + DateUtil.getDate("yyyyMMdd");
        // While type is 0, and on a new day, the stored count for today is read; after that the
        // count is kept in memory and incremented.
        if (type == 0 || !rewardVideoKey.equals(typeKey)) {
            typeKey = rewardVideoKey;
            type = SharedPreferencesUtils.getInstance(ZjswApplication.getInstance().getApplicationContext()).getInt(rewardVideoKey, 0);
        } else {
            type++;
        }
        Log.i(TAG, "加载激励视频方法 type：" + type);

        //0:穿山甲   1:广点通
        int videoAdType;
        AdConfigBean adConfig = (AdConfigBean) SharedPreferencesUtils.getInstance(ApplicationUtil.getInstance().getApplicationContext()).getShareObject(activity, Constants.SpConstants.SP_AD_CONFIG);
        if (adConfig != null && adConfig.getRewardVideoList() != null && adConfig.getRewardVideoList().size() > 0) {
            List<Integer> typeList = adConfig.getRewardVideoList();
            // Example: rewardVideoList [0, 0, 1] and type 4 give index 4 % 3 = 1, so the value is
            // 0 and TT is shown.
            videoAdType = typeList.get(type % typeList.size());

        } else {
            // Without a config list the sources alternate: even counts show TT and odd counts show
            // GDT.
            videoAdType = type % 2;
        }

        if (videoAdType == 0) {
            if (mTtRewardVideoUtil != null) {
                mTtRewardVideoUtil.showTTRewardVideo();
            }

        } else {
            showGDTRewardVideo();
        }

        // Storing type + 1 lets a later reread, after type resets to 0 or the key changes,
        // continue after this request. It is written whether or not an ad was actually shown.
        SharedPreferencesUtils.getInstance(ZjswApplication.getInstance().getApplicationContext()).setInt(rewardVideoKey, type + 1);

    }

    private boolean videoCached;
    private boolean adLoaded;

    public void showGDTRewardVideo() {
        Log.e(TAG, "showGDTRewardVideo: 显示广点通视频");
        // When no ad is ready, this returns without showing anything and without starting the
        // error fallback.
        if (!adLoaded || rewardVideoAD == null) {
            Log.i(TAG, "广点通----此条广告已经展示过，请再次请求广告后进行广告展示！");
            return;
        }
        if (rewardVideoAD.hasShown()) {
            Log.i(TAG, "广点通----此条广告已经展示过，请再次请求广告后进行广告展示！");
            return;
        }
        rewardVideoAD.showAD();
    }

    private RewardVideoADListener gdtRewardVideoADListener = new RewardVideoADListener() {
        @Override
        public void onADLoad() {
            adLoaded = true;
        }

        @Override
        public void onVideoCached() {
            videoCached = true;
            Log.e(TAG, "广点通----onVideoCached");
        }

        @Override
        public void onADShow() {
            Log.i(TAG, "广点通----onADShow");
        }

        @Override
        public void onADExpose() {
            Log.i(TAG, "广点通----onADExpose");
        }

        @Override
        public void onReward() {
            Log.i(TAG, "广点通----onReward");
        }

        @Override
        public void onADClick() {
            Log.i(TAG, "广点通----onADClick");
        }

        @Override
        public void onVideoComplete() {
            Log.e(TAG, "广点通----onVideoComplete: ");

            // For GDT, the reward is granted when the video completes. TT grants it in
            // onRewardVerify instead.
            if (isFromTiroRedPacket && mRewardListener != null) {
                //发送信号量
                mRewardListener.obtainRewardSuccess();
            }

            if (isFromHome) {
                // postRewardCoin posts the "reward_video" string on the default EventBus, and
                // subscribers react to it.
                postRewardCoin(100);//首页多得奖励
            }

            if (fromSign && mRewardListener != null) {
                //发送信号量
                mRewardListener.obtainRewardSuccess();
            }

        }

        @Override
        public void onADClose() {
            Log.e(TAG, "广点通----onADClose: ");


            // A new load is requested only once the current ad has been shown, so the next
            // showGDTRewardVideo has a fresh ad.
            if (rewardVideoAD != null && rewardVideoAD.hasShown()) {
                rewardVideoAD.loadAD();
            }
        }

        @Override
        public void onError(AdError adError) {
            Log.e(TAG, "广点通----onError: " + adError.getErrorMsg());

            // One fallback to the next source per request: the flag, cleared by each loadAdFrom
            // method, stops a second error from loading again.
            if (!mInitAd && !mIsErrorReLoad) {
                mIsErrorReLoad = true;
                loadAd();
            }

        }
    };

    //设置播放监听
    private TTRewardVideoAd.RewardAdInteractionListener rewardAdInteractionListener = new TTRewardVideoAd.RewardAdInteractionListener() {

        @Override
        public void onAdShow() {
            Log.i(TAG, "穿山甲----激励视频显示");
        }

        @Override
        public void onAdVideoBarClick() {
        }

        @Override
        public void onAdClose() {
            Log.e(TAG, "穿山甲----onAdClose");
            if (mTtRewardVideoUtil != null) {
                // Preloading after each close keeps a TT ad ready for the next showTTRewardVideo.
                mTtRewardVideoUtil.preloadTTAd();
            }
        }

        @Override
        public void onVideoComplete() {
            Log.d(TAG, "穿山甲----rewardVideoAd complete");
        }

        @Override
        public void onVideoError() {
            Log.e(TAG, "穿山甲----onVideoError");
            // One fallback to the next source per request: the flag, cleared by each loadAdFrom
            // method, stops a second error from loading again.
            if (!mInitAd && !mIsErrorReLoad) {
                // loadAd increments type on this call, so the retry follows the rotation to the
                // next entry instead of repeating the source that failed.
                mIsErrorReLoad = true;
                loadAd();
            }


        }

        @Override
        public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
            Log.d(TAG, "穿山甲----verify:" + rewardName + " amount:" + errorCode +
                    " name:" + errorMsg);

            // An unverified reward grants nothing to any caller.
            if (!rewardVerify) {
                return;
            }

            // These are the same three caller branches as the GDT onVideoComplete, so either SDK
            // rewards the caller in the same way.
            if (isFromTiroRedPacket && mRewardListener != null) {
                //发送信号量
                mRewardListener.obtainRewardSuccess();
            }

            if (isFromHome) {
                postRewardCoin(100);//首页多得奖励
            }

            if (fromSign && mRewardListener != null) {
                //发送信号量
                mRewardListener.obtainRewardSuccess();
            }


        }

        @Override
        public void onSkippedVideo() {
            Log.e(TAG, "穿山甲----rewardVideoAd has onSkippedVideo");
        }
    };

    private void postSignReward() {
    }

    private void postRewardCoin(int coin) {

        EventBus.getDefault().post("reward_video");

    }

    /**
     * Drops the listener held by the singleton, so rewards from later ads no longer call back into
     * a caller that has finished with it.
     */
    public void clearExtraRewardListener() {
        if (mRewardListener != null) {
            mRewardListener = null;
        }
    }

}
