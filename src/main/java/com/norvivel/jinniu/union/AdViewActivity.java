/*
 * Shows one splash ad before leaving the screen, rotating among three ad SDKs: bytedance's TT SDK,
 * GDT and the Fox (TuiA) SDK. A per-day counter in shared preferences picks the network, either as
 * an index into the server-supplied splash list or modulo 3. Each attempt stores the counter plus
 * one, so the next launch moves on. When a network reports an error, reloadAdSdk clears the
 * container and tries the next index once; a second failure leaves. Every exit follows one rule:
 * when started with the from_background extra it only finishes, otherwise it opens login or the
 * main screen depending on a stored token.
 */
package com.norvivel.jinniu.union;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.MainThread;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.norvivel.jinniu.union.activities.HnMainActivity;
import com.norvivel.jinniu.union.bean.AdConfigBean;
import com.norvivel.jinniu.union.login.LoginActivity;
import com.norvivel.jinniu.union.pangolin.TTAdManagerHolder;
import com.norvivel.jinniu.union.utils.ActivityUtils;
import com.norvivel.jinniu.union.utils.AppMarkUtil;
import com.norvivel.jinniu.union.utils.ApplicationUtil;
import com.norvivel.jinniu.union.utils.DateUtil;
import com.norvivel.jinniu.union.utils.DeviceUtils;
import com.norvivel.jinniu.union.utils.GDTUtil;
import com.norvivel.jinniu.union.utils.SharedPreferencesUtils;
import com.norvivel.jinniu.union.utils.StoreUtils;
import com.norvivel.jinniu.union.utils.ToastUtil;
import com.lechuan.midunovel.view.holder.FoxNativeAdHelper;
import com.lechuan.midunovel.view.holder.FoxNativeSplashHolder;
import com.lechuan.midunovel.view.holder.FoxSplashAd;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import java.lang.ref.WeakReference;
import java.util.List;

public class AdViewActivity extends BaseActivity {
    private static final String TAG = "SplashAD====";
    private AppMarkUtil mAppMarkUtil;
    /**
     * True when the activity was launched with the from_background extra; every exit path then
     * only finishes instead of opening login or main.
     */
    private boolean isBackground;
    private SplashAD splashAD;
    private FrameLayout adContainer;
    private FoxNativeSplashHolder foxNativeSplashHolder;
    /**
     * Milliseconds passed to the TT splash request as its load timeout.
     */
    private static final int AD_TIME_OUT = 3000;
    /**
     * Rotation counter read from today's preference key; reloadAdSdk increments it so the retry
     * picks the next entry.
     */
    private int adType;
    private String mKey;
    private TTAdNative mTTAdNative;
    /**
     * Set by the first reloadAdSdk call, which limits the screen to a single retry.
     */
    private boolean isReload = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_view);
        isBackground = getIntent().getBooleanExtra("from_background",false);
        adContainer = this.findViewById(R.id.container);

        // 配置穿山甲存在广点通sdk
        try {
            // A failed GDT init is only logged, so loading still goes ahead with whichever network
            // is chosen.
            GDTUtil.initGDT(new WeakReference<>(this));
        } catch (Exception e) {
            Log.i(TAG, String.valueOf(e.getMessage()));
        }
        mAppMarkUtil = new AppMarkUtil();
        // The key ends in today's date as yyyyMMdd, so each new day starts at the default 0 and
        // the rotation restarts from the first entry.
        adType = SharedPreferencesUtils.getInstance(ApplicationUtil.getInstance().getApplicationContext()).getInt(Constants.SpConstants.SP_LASH_AD_KEY + DateUtil.getDate("yyyyMMdd"),0);
        Log.i(TAG, "开始加载 开屏广告");
        try {
            // Any exception while choosing or starting a network skips the ad and leaves at once.
            initAdSdk();
        } catch (Exception e) {
            Log.i(TAG, String.valueOf(e.getMessage()));
            if (isBackground) {
                finishAdViewActivity();
            } else {
                goToMainActivity();
            }
        }
    }

    /**
     * Maps the counter to a network code: 0 is TT, 1 is GDT, anything else is Fox. With a
     * configured list [0, 2, 1] and counter 4, 4 % 3 = 1 selects entry 2, so Fox; with no list, 4
     * % 3 = 1 selects GDT.
     */
    private void initAdSdk() {
        AdConfigBean bean = (AdConfigBean) SharedPreferencesUtils.getInstance(this).getShareObject(this, Constants.SpConstants.SP_AD_CONFIG);
        // This local code shadows the field, which keeps the raw counter.
        int adType;
        if (bean != null && bean.getSplashList() != null && bean.getSplashList().size() > 0) {
            List<Integer> splashList = bean.getSplashList();
            adType = splashList.get(this.adType % splashList.size());
        } else {
            adType = this.adType % 3;
        }

        Log.e(TAG, "initAdSdk===================: " + adType);
        if (adType == 0) {
            loadSplashAd();
        } else if (1 == adType) {
            fetchSplashAD(null);
        } else {
            initTuiAdSDK();
        }
        // Stores the field plus one, not the chosen code. After a retry the field has already been
        // bumped, so counter 5 stores 6, a failure retries with 6, and that attempt stores 7.
        SharedPreferencesUtils.getInstance(ApplicationUtil.getInstance().getApplicationContext()).setInt(Constants.SpConstants.SP_LASH_AD_KEY + DateUtil.getDate("yyyyMMdd"), this.adType + 1);
    }

    /**
     * Called from SDK failure callbacks. The first call moves to the next network; a later call
     * gives up and leaves through the usual exit rule.
     */
    private void reloadAdSdk() {
        Log.i(TAG, "重载 开屏广告");
        if (!isReload) {
            // Clears any partial view from the failed network before the next network adds its
            // own.
            adContainer.removeAllViews();
            ++adType;
            isReload = true;
            initAdSdk();
        } else {
            if (isBackground) {
                finishAdViewActivity();
            } else {
                goToMainActivity();
            }
        }
    }

    /**
     * 加载开屏广告
     */
    private void loadSplashAd() {
        Log.i(TAG, "穿山甲开屏广告");
        mTTAdNative = TTAdManagerHolder.get().createAdNative(AdViewActivity.this);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_PANGLE_SPLASH_CODE_ID")
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .build();

        // The last argument is the timeout; onTimeout then triggers the retry path.
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            @MainThread
            public void onError(int code, String message) {
                Log.e(TAG, "穿山甲=======onError: ");
                reloadAdSdk();
            }

            @Override
            @MainThread
            public void onTimeout() {
                Log.e(TAG, "穿山甲=======onTimeout: ");
                reloadAdSdk();
            }

            @Override
            @MainThread
            public void onSplashAdLoad(TTSplashAd ad) {
                Log.e(TAG, "穿山甲=======开屏广告请求成功");
                // A null ad switches straight to GDT without going through reloadAdSdk, so the
                // one-retry flag stays unset.
                if (ad == null) {
                    fetchSplashAD(null);
                    return;
                }

                Log.e(TAG, "穿山甲=======onSplashAdLoad: ");
                //获取SplashView
                View view = ad.getSplashView();
                // Attaches the view only while the activity is not finishing and both the view and
                // the container exist; otherwise the ad is dropped and the screen leaves.
                if (view != null && adContainer != null && !AdViewActivity.this.isFinishing()) {
                    adContainer.removeAllViews();
                    //把SplashView 添加到ViewGroup中
                    adContainer.addView(view);
                } else {
                    if (isBackground) {
                        finishAdViewActivity();
                    } else {
                        goToMainActivity();
                    }
                }

                //设置开屏广告交互回调
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        Log.e(TAG, "onAdClicked");
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        Log.e(TAG, "onAdShow");
                    }

                    @Override
                    public void onAdSkip() {
                        Log.e(TAG, "穿山甲=======onAdSkip");
                        // Skipping the ad and reaching the end of its countdown both leave through
                        // the same exit rule.
                        if (isBackground) {
                            finishAdViewActivity();
                        } else {
                            goToMainActivity();
                        }
                    }

                    @Override
                    public void onAdTimeOver() {
                        Log.e(TAG, "穿山甲=======onAdTimeOver");
                        if (isBackground) {
                            finishAdViewActivity();
                        } else {
                            goToMainActivity();
                        }
                    }
                });
                // The download listener is attached only to ads whose interaction downloads an
                // app; its visible effect is a toast when the download finishes.
                if (ad.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                    ad.setDownloadListener(new TTAppDownloadListener() {
                        boolean hasShow = false;

                        @Override
                        public void onIdle() {
                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            if (!hasShow) {
                                hasShow = true;
                            }
                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                            ToastUtil.showLong(AdViewActivity.this, "下载完成...");
                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {
                        }
                    });
                }
            }
        }, AD_TIME_OUT);
    }

    /**
     * 加载推啊 开屏广告
     */
    private void initTuiAdSDK() {
        Log.i(TAG, "推啊 开屏广告");
        foxNativeSplashHolder = FoxNativeAdHelper.getNativeSplashHolder();
        // Requests a Fox splash with a fixed slot number and the member id from DeviceUtils.
        foxNativeSplashHolder.loadSplashAd(381274, DeviceUtils.getMemberId(), new FoxNativeSplashHolder.LoadSplashAdListener() {
            @Override
            public void onReceiveAd() {
            }

            @Override
            public void onFailedToReceiveAd() {
            }

            @Override
            public void onAdClick() {
            }

            @Override
            public void onError(String s) {
                Log.e(TAG, "推啊======Error-" + s);
                reloadAdSdk();
            }

            @Override
            public void splashAdSuccess(FoxSplashAd foxSplashAd) {
                Log.e(TAG, "推啊======splashAdSuccess");
                View view = null;
                if (foxSplashAd != null) {
                    // FIT_XY stretches the ad image to fill the view, ignoring its aspect ratio.
                    foxSplashAd.setScaleType(ImageView.ScaleType.FIT_XY);
                    view = foxSplashAd.getView();
                }
                // Uses the same guard as the TT path: the ad is shown only into a live, non-null
                // container, otherwise the screen leaves.
                if (view != null && adContainer != null && !AdViewActivity.this.isFinishing()) {
                    adContainer.removeAllViews();
                    adContainer.addView(view);
                } else {
                    if (isBackground) {
                        finishAdViewActivity();
                    } else {
                        goToMainActivity();
                    }
                }
            }

            @Override
            public void onTimeOut() {
                Log.e(TAG, "推啊======onTimeOut");
                // Unlike onError and onLoadFailed, a timeout leaves directly rather than retrying
                // another network.
                if (isBackground) {
                    finishAdViewActivity();
                } else {
                    goToMainActivity();
                }
            }

            @Override
            public void onLoadFailed() {
                Log.e(TAG, "推啊====加载失败==");
                reloadAdSdk();
            }

            @Override
            public void onCloseClick() {
                // Closing the ad and returning from the ad's own activity both leave through the
                // usual exit rule.
                if (isBackground) {
                    finishAdViewActivity();
                } else {
                    goToMainActivity();
                }
            }

            @Override
            public void onAdExposure() {
            }

            @Override
            public void onAdActivityClose(String s) {
                if (isBackground) {
                    finishAdViewActivity();
                } else {
                    goToMainActivity();
                }
            }
        });
    }

    /**
     * 加载广点通 开屏广告
     */
    private void fetchSplashAD(View skipView) {
        Log.i(TAG, "广点通 开屏广告");
        // Without a container the method returns without showing an ad or leaving, so the screen
        // stays open.
        if (adContainer == null) {
            return;
        }

        // The listener reacts only to dismissal, which leaves, and to no-fill, which retries; its
        // other callbacks are empty.
        splashAD = new SplashAD(this, skipView, "YOUR_GDT_SPLASH_POS_ID", new SplashADListener() {
            @Override
            public void onADClicked() {}

            @Override
            public void onADExposure() {}

            @Override
            public void onADTick(long l) {}

            @Override
            public void onADPresent() {}

            @Override
            public void onADLoaded(long expireTime) {}

            @Override
            public void onADDismissed() {
                Log.e(TAG, "GDT=======onADDismissed: ");
                if (isBackground) {
                    finishAdViewActivity();
                } else {
                    goToMainActivity();
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                Log.e(TAG, "GDT=======onNoAD: " + adError.getErrorMsg());
                reloadAdSdk();
            }
        }, 0);
        // Empties the container before the SDK fetches the ad and shows it there.
        adContainer.removeAllViews();
        splashAD.fetchAndShowIn(adContainer);
    }

    private void goToMainActivity() {
        // An empty or missing token sends the user to login, any other value to the main screen.
        if (TextUtils.isEmpty(StoreUtils.getString(ZjswApplication.getInstance(), Constants.SpConstants.SP_TOKEN))) {
            startActivity(new Intent(this, LoginActivity.class));
        } else {
            startActivity(new Intent(this, HnMainActivity.class));
        }
        // finish() removes this screen from the back stack, and the fade pair replaces the default
        // transition.
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Used when the ad was shown on return from background: it only closes this screen, revealing
     * the activity beneath it, with the same fade.
     */
    public void finishAdViewActivity() {
        finish();
        overridePendingTransition(android.R.anim.fade_in,
                android.R.anim.fade_out);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Asks ActivityUtils to finish SplashActivity once this screen starts, so it does not stay
        // beneath the ad.
        ActivityUtils.finishActivity(SplashActivity.class);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back keeps the default handling, Home is consumed by returning true, and other keys fall
        // through to the default.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                return super.onKeyDown(keyCode, event);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
