package com.norvivel.jinniu.union.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ledong.lib.leto.Leto;
import com.liulishuo.filedownloader.FileDownloader;
import com.norvivel.jinniu.union.AdViewActivity;
import com.norvivel.jinniu.union.SplashActivity;
import com.norvivel.jinniu.union.pangolin.TTAdManagerHolder;
import com.norvivel.jinniu.union.retrofit.HnHttpClient;
import com.qq.e.comm.managers.GDTADManager;

/**
 * The application and the start-up work of its SDKs.
 */
public class ApplicationUtil {

    private static final String TAG = "ApplicationUtil";
    private static final ApplicationUtil instance = new ApplicationUtil();
    private Application mApplication;
    private int mStartedActivities;
    private boolean mWentToBackground;

    public static ApplicationUtil getInstance() {
        return instance;
    }

    public ApplicationUtil setApplication(Application application) {
        mApplication = application;
        return this;
    }

    public Context getApplicationContext() {
        return mApplication;
    }

    public static String[] getStringArrayFromResource(Context context, int arrayId) {
        return context.getResources().getStringArray(arrayId);
    }

    /**
     * Keeps ActivityUtils' list of live activities, and shows the splash ad again
     * (AdViewActivity with "from_background") when the app comes back to the foreground.
     */
    public void initActivityLifecycle(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                ActivityUtils.addActivity(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                mStartedActivities++;
                if (mStartedActivities == 1 && mWentToBackground) {
                    mWentToBackground = false;
                    if (!(activity instanceof SplashActivity) && !(activity instanceof AdViewActivity)) {
                        Intent intent = new Intent(activity, AdViewActivity.class);
                        intent.putExtra("from_background", true);
                        activity.startActivity(intent);
                    }
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                mStartedActivities--;
                if (mStartedActivities == 0 && !activity.isFinishing()) {
                    mWentToBackground = true;
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                ActivityUtils.removeActivity(activity);
            }
        });
    }

    /**
     * The MSA OAID SDK is not part of this build, so the device has no OAID.
     */
    public void getOaid(Context context) {
        DeviceUtils.setOaid("");
    }

    /**
     * X5 pages run on the system WebView here; there is no kernel to load.
     */
    public void initX5() {
        L.i(TAG, "initX5");
    }

    /**
     * The 一览云 video library is not part of this build.
     */
    public void initYLUI(Context context) {
        L.i(TAG, "initYLUI");
    }

    public void initGDTAd() {
        GDTADManager.getInstance().initWith(mApplication, GDTUtil.GDT_APP_ID);
    }

    public void initOkHttp(Context context) {
        FileDownloader.setup(context);
    }

    public void initHnClient() {
        HnHttpClient.getInstance();
    }

    public void initCsjAd() {
        TTAdManagerHolder.init(mApplication);
    }

    public void initLeto(Context context) {
        Leto.getInstance();
    }

    /**
     * The 小量星 ad SDK is not part of this build.
     */
    public void initXlx(Context context) {
        L.i(TAG, "initXlx");
    }

    /**
     * XianWan needs no set-up before its pages open.
     */
    public void initXianWan(Context context) {
        L.i(TAG, "initXianWan");
    }
}
