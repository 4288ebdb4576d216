/*
 * Process-wide entry point that keeps a static reference to itself, so any code can reach shared
 * beans and the main-thread handler through getInstance(). onCreate sets that reference first.
 * Then, only in the main process, it creates the handler and initialises the HTTP clients and a
 * series of ad and UI SDKs on the main thread, leaving push, analytics, sharing and the task wall
 * to a pool thread. The game detail, profile config and ad config beans are plain fields that
 * screens write and read later. getChannel reduces the packaging channel to its prefix for
 * analytics.
 */
package com.norvivel.jinniu.union;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.duoyou.task.openapi.DyAdApi;
import com.norvivel.jinniu.union.bean.AdvertisingConfigurationBean;
import com.norvivel.jinniu.union.bean.GameDetailBean;
import com.norvivel.jinniu.union.bean.MineConfigBean;
import com.norvivel.jinniu.union.utils.AppUtils;
import com.norvivel.jinniu.union.utils.ApplicationUtil;
import com.norvivel.jinniu.union.utils.L;
import com.norvivel.jinniu.union.utils.ProcessUtils;
import com.norvivel.jinniu.union.utils.ThreadPoolUtil;
import com.norvivel.jinniu.union.walle.WalleChannelReader;
import com.norvivel.jinniu.union.widget.NumberProgressBar;
import com.lechuan.midunovel.view.FoxSDK;
import com.pceggs.workwall.util.PceggsWallUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.utils.UMUtils;
import com.umeng.socialize.PlatformConfig;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class ZjswApplication extends Application {

    private Handler uiHandler;
    /**
     * Null until onCreate runs; getInstance returns it as is.
     */
    private static ZjswApplication instance;
    private static final String TCP_SERVER = "mazu.3g.qq.com";
    private static final String TAG = ZjswApplication.class.getName();

    static volatile boolean mBresult = false;
    public static boolean isDebugModel = false;//是否为调试模式
    //版本号
    public int appVersionCode;
    //广告元素Tv
    public static Map<Integer, TextView> downloadTvMap = new HashMap<>();
    public static Map<Integer, NumberProgressBar> mNumberProgressBarMap = new HashMap<>();
    //游戏详情
    private GameDetailBean gameDetailBean;
    //我的信息
    private MineConfigBean mineConfigBean;
    //广告配置
    private AdvertisingConfigurationBean advertisingConfigurationBean;

    public GameDetailBean getGameDetailBean() {
        return gameDetailBean;
    }
    public void setGameDetailBean(GameDetailBean gameDetailBean) {
        this.gameDetailBean = gameDetailBean;
    }

    public MineConfigBean getMineConfigBean() {
        return mineConfigBean;
    }
    public void setMineConfigBean(MineConfigBean mineConfigBean) {
        this.mineConfigBean = mineConfigBean;
    }

    public AdvertisingConfigurationBean getAdvertisingConfigurationBean() {
        return advertisingConfigurationBean;
    }
    public void setAdvertisingConfigurationBean(AdvertisingConfigurationBean advertisingConfigurationBean) {
        this.advertisingConfigurationBean = advertisingConfigurationBean;
    }


    public static ZjswApplication getInstance() {
        return instance;
    }



    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Runs before the main-process check, so ApplicationUtil setup and the version code happen
        // in every process of the app.
        ApplicationUtil applicationUtil = ApplicationUtil.getInstance().setApplication(this);
        appVersionCode = AppUtils.getAppVersionCode(ZjswApplication.instance);
        //只在主进程初始化内容,防止被多次初始化
        if (ProcessUtils.isMainProcess()) {
            // Created only here, so runOnUiTask works only in the main process.
            uiHandler = new Handler(Looper.getMainLooper());
            //注册Activity生命周期监听
            applicationUtil.initActivityLifecycle(this);
            //获取Oaid
            applicationUtil.getOaid(this);
            //初始化X5
            applicationUtil.initX5();
            //UI库
            applicationUtil.initYLUI(this);
            //广点通广告
            applicationUtil.initGDTAd();
            //okhttp初始化
            applicationUtil.initOkHttp(this);
            //http请求
            applicationUtil.initHnClient();
            FoxSDK.init(instance);
            applicationUtil.initCsjAd();
            applicationUtil.initLeto(this);//乐拓
            applicationUtil.initXlx(this);//小量星广告
            applicationUtil.initXianWan(this);//闲玩广告
            L.isDebug = false;
            //度游AD实例初始化
            DyAdApi.getDyAdApi().init(ZjswApplication.this, "YOUR_DY_APP_ID", "YOUR_DY_APP_SECRET");
            // These run on one pool thread in this order, so initUMeng finishes before initShare
            // starts and neither delays onCreate.
            ThreadPoolUtil.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    JPushInterface.setDebugMode(true);
                    JPushInterface.init(instance);
                    initUMeng();
                    initShare();
                    initXWSDK();
                }
            });

        }

    }
    //任务墙初始化
    private void initXWSDK() {
        PceggsWallUtils.init(ZjswApplication.this);
        PceggsWallUtils.setAuthorities("com.norvivel.app.workwall.fileprovider");
    }

    /**
     * One outer catch means a failing analytics setup is only logged and does not end the pool
     * thread's task. The reflection loop only logs the name and type of each field UMConfigure
     * declares.
     */
    private void initUMeng() {
        try {
            UMConfigure.setLogEnabled(true);
            try {
                Field[] fields = Class.forName("com.umeng.commonsdk.UMConfigure").getDeclaredFields();
                for (final Field ff : fields) {
                    Log.e(TAG, "ff=" + ff.getName() + "   " + ff.getType().getName());
                }
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            MobclickAgent.setScenarioType(ZjswApplication.this, MobclickAgent.EScenarioType.E_UM_NORMAL);//统计sdk发送日志的模式,适用在一般应用
            Log.e(TAG, "appKey=" + UMUtils.getAppkeyByXML(this));
            Log.e(TAG, "channel=" + UMUtils.getChannelByXML(this));
            String channel = getChannel();//动态获取渠道
            Log.e(TAG, "channel = " + channel);
            // Passes the shortened channel from getChannel rather than the manifest value logged
            // above.
            UMConfigure.init(this, "", channel,
                    UMConfigure.DEVICE_TYPE_PHONE, "");
        } catch (Exception e) {
            Log.e(TAG, "initUMeng: " + e);
        }
    }


    /**
     * Each platform has its own try block, so a failure on the first still lets the second be
     * configured.
     */
    private void initShare() {
        try {
            PlatformConfig.setWeixin("YOUR_WX_APP_ID", "YOUR_WX_APP_SECRET");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取应用渠道
     *
     * @return 渠道名,出错时为空字符串
     */
    public static String getChannel() {
        // Prefers the channel read by WalleChannelReader and falls back to the manifest value. A
        // non-empty result is cut at its first '_', or failing that at its first '-'. For example
        // "store_01" and "store-2" both give "store", while "a-b_c" gives "a-b" because the
        // underscore is checked first. An empty fallback is returned unchanged.
        try {
            String result = WalleChannelReader.getChannel(ZjswApplication.instance);
            if (TextUtils.isEmpty(result)) {
                result = UMUtils.getChannelByXML(ZjswApplication.instance);
            }
            if (!TextUtils.isEmpty(result)) {
                if (result.contains("_")) {
                    result = result.substring(0, result.indexOf("_"));
                } else if (result.contains("-")) {
                    result = result.substring(0, result.indexOf("-"));
                }
            }
            return result;
        } catch (Exception e) {
            // Any exception becomes an empty string, so callers never see an exception from here.
            e.printStackTrace();
            return "";
        }
    }


    /**
     * A zero delay still queues the task on the main looper instead of running it inline, even
     * when called from the main thread.
     */
    public void runOnUiTask(Runnable task) {
        runOnUiTask(task, 0);
    }

    /**
     * 在主线程延时执行任务
     */
    public void runOnUiTask(Runnable task, long delay) {
        // Requires the main process, where onCreate creates uiHandler.
        uiHandler.postDelayed(task, delay);
    }
}
