/*
 * Hosts the four-tab main screen: a ViewPager of fragments kept in step with a custom footer radio
 * group, each updating the other through onItemChanged and onPageSelected. Tab switches also
 * arrive from EventBus events and from new intents, and these can post an EventEarnTab to pick a
 * sub-tab inside the earn page. On creation it starts an update check and, on a worker thread,
 * sets up reward ads, deletes a cached path, binds push and runs a device check that can raise a
 * warning dialog. Each onStart registers the mini-game coin callback, which posts coins to the
 * server and reports the outcome back to the game SDK.
 */
package com.norvivel.jinniu.union.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.norvivel.jinniu.union.BaseActivity;
import com.norvivel.jinniu.union.R;
import com.norvivel.jinniu.union.ZjswApplication;
import com.norvivel.jinniu.union.adapter.TabPagerAdapter;
import com.norvivel.jinniu.union.bean.EventEarnTab;
import com.norvivel.jinniu.union.bean.EventMainTab;
import com.norvivel.jinniu.union.dialog.HnDialog;
import com.norvivel.jinniu.union.download.DownloadUtil;
import com.norvivel.jinniu.union.fragments.EarnMoneyFragment;
import com.norvivel.jinniu.union.fragments.HomeFragment;
import com.norvivel.jinniu.union.fragments.InviteFragment;
import com.norvivel.jinniu.union.fragments.MineFragment;
import com.norvivel.jinniu.union.home.HomeService;
import com.norvivel.jinniu.union.login.LoginActivity;
import com.norvivel.jinniu.union.pangolin.RewardVideoAd;
import com.norvivel.jinniu.union.recognite.EmulatorCheckUtil;
import com.norvivel.jinniu.union.retrofit.CommonObserver;
import com.norvivel.jinniu.union.retrofit.HnHttpClient;
import com.norvivel.jinniu.union.retrofit.HttpUtil;
import com.norvivel.jinniu.union.utils.ActivityUtils;
import com.norvivel.jinniu.union.utils.ApplicationUtil;
import com.norvivel.jinniu.union.utils.DeleteFileUtil;
import com.norvivel.jinniu.union.utils.FileUtils;
import com.norvivel.jinniu.union.utils.PermissionsUtil;
import com.norvivel.jinniu.union.utils.ThreadPoolUtil;
import com.norvivel.jinniu.union.utils.ToastUtil;
import com.norvivel.jinniu.union.widget.CustomRadioGroup;
import com.norvivel.jinniu.union.widget.NoScrollViewPager;
import com.ledong.lib.leto.Leto;
import com.mgc.leto.game.base.mgc.thirdparty.IMintage;
import com.mgc.leto.game.base.mgc.thirdparty.MintageRequest;
import com.mgc.leto.game.base.mgc.thirdparty.MintageResult;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HnMainActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, PermissionsUtil.IPermissionsCallback {

    private CustomRadioGroup mFooter;
    /**
     * The order of additions in initView fixes the tab indexes: 0 home, 1 earn, 2 invite, 3 mine.
     * The event handlers below rely on index 1 being the earn tab.
     */
    List<Fragment> fragments = new ArrayList<>();
    private NoScrollViewPager mViewPager;
    private String TAG = "HnMainActivity";
    private int oldPosition;
    private HnDialog mHnDialog;
    /**
     * Time of the last back press in milliseconds. It starts at 0, so the first press always
     * exceeds the 2000 ms window and only shows the toast.
     */
    private long mExitTime;
    private int MY_READ_PHONE_STATE = 0;
    private PermissionsUtil permissionsUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hn_main);
        // Registered here and unregistered in onDestroy, so events reach onEvent for the whole
        // life of the activity.
        EventBus.getDefault().register(this);
        initView();
        DownloadUtil.updateApp(this, null, 0);
        initData();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every onStart rather than once, so the coin callback is set again each time the
        // activity comes back to the foreground.
        initMinGame();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void initData() {
        // The setup below runs off the main thread; only the dialog is handed back through
        // runOnUiTask, because views must be built on the UI thread.
        ThreadPoolUtil.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // 初始化广告
                RewardVideoAd.getInstance().init(HnMainActivity.this, true);
                DeleteFileUtil.deleteFile(FileUtils.HU_NIU_EARN_PATH);
                HttpUtil.bindPushRequest();
                try {
                    // A true result from the check shows the dialog. Any exception is caught and
                    // printed, so a failing check shows nothing.
                    if (EmulatorCheckUtil.getSingleInstance().readSysProperty(HnMainActivity.this, null)) {
                        ZjswApplication.getInstance().runOnUiTask(new Runnable() {
                            @Override
                            public void run() {
                                mHnDialog = new HnDialog(HnMainActivity.this);
                                mHnDialog.setOneButton().setLeftDesc("联系客服")
                                        .setContent("您的账号有异常行为！请联系客服。")
                                        .showDialog();
                                // The single button opens the chat intent and then dismisses the
                                // dialog.
                                mHnDialog.setTvLeftListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        openQQ();
                                        mHnDialog.disMiss();
                                    }
                                });
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Fires an ACTION_VIEW intent on a custom chat scheme. If no installed app handles it,
     * startActivity throws, and the catch shows a toast asking the user to install the app.
     */
    public void openQQ() {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=123456789&version=1"));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showLong(this, "请检查是否安装QQ");
        }
    }

    private ImageView iv_ad_center_bg;

    private void initView() {
        mViewPager = findViewById(R.id.main_content);
        iv_ad_center_bg = findViewById(R.id.iv_ad_center_bg);
        iv_ad_center_bg.setOnClickListener(this);
        mFooter = findViewById(R.id.main_footer);
        // The titles come from the same array resource as the footer labels, so the adapter's page
        // titles line up by index with the fragments list.
        String[] text = ApplicationUtil.getStringArrayFromResource(HnMainActivity.this, R.array.main_tab_item_text);
        mFooter.initItems(this, R.array.main_tab_item_text, R.array.main_tab_item_icon_unselect, R.array.main_tab_item_icon_select);
        fragments.add(new HomeFragment());
        fragments.add(new EarnMoneyFragment());
        fragments.add(new InviteFragment());
        fragments.add(new MineFragment());
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), fragments, text);
        mViewPager.setAdapter(adapter);
        // The pager and the footer both start at index 0, so they begin in step.
        mViewPager.setCurrentItem(0);
        mFooter.setCheckedIndex(0);
        initListener();
    }

    private static final int YI_UI_CODE = 1001;

    private void initListener() {
        mFooter.setOnItemChangedListener(new CustomRadioGroup.OnItemChangedListener() {
            @Override
            public void onItemChanged(int checkedIndex) {
                // Passing false jumps straight to the page without animating. Setting the
                // offscreen limit to fragments.size() (4) keeps every page alive after the first
                // tap, so switching tabs does not rebuild fragments.
                mViewPager.setCurrentItem(checkedIndex, false);
                mViewPager.setOffscreenPageLimit(fragments.size());
            }
        });
        mViewPager.addOnPageChangeListener(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // Both extras default to 0, so an intent without them lands on the home tab and the
            // first earn sub-tab.
            int homeIndex = intent.getIntExtra("index", 0);
            int earnIndex = intent.getIntExtra("index_type", 0);
            switchFragment(homeIndex);
            // Posted on every new intent, even when homeIndex does not select the earn tab.
            EventBus.getDefault().post(new EventEarnTab(earnIndex));
        }

    }

    private void switchFragment(int index) {
        // Both views are set directly, because ViewPager only fires onPageSelected when the page
        // actually changes; re-selecting the current index would otherwise leave the footer as it
        // was.
        mViewPager.setCurrentItem(index);
        mFooter.setCheckedIndex(index);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // With mExitTime 10000, a press at 11500 gives 1500 and exits, while a press at 12500
            // gives 2500 and shows the toast again, restarting the window.
            if (System.currentTimeMillis() - mExitTime > 2000) {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                mExitTime = System.currentTimeMillis();
            } else {
                // Marks the device inactive before closing every activity.
                HnHttpClient.getInstance().setActiveDevice(false);
                ActivityUtils.finishAllActivity();
            }
            // Returning true consumes the back key, so the default handling never finishes this
            // activity on its own.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Object object) {
        if (object instanceof EventMainTab) {
            int index = ((EventMainTab) object).getTabIndex();
            Log.e(TAG, "onEvent:index=" + index);
            switchFragment(index);
        } else if (object instanceof String) {
            String s = (String) object;
            if (TextUtils.equals("go_to_login", s)) {
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
            }
            // 跳转到游戏
            if (TextUtils.equals("go_game", s)) {
                // Only the pager is moved here; onPageSelected then syncs the footer. The
                // EventEarnTab with 0 selects the first earn sub-tab.
                mViewPager.setCurrentItem(1);
                EventBus.getDefault().post(new EventEarnTab(0));
                Log.e(TAG, "onEvent: 切换到游戏");
            }
            // 跳转到应用
            if (TextUtils.equals("go_application", s)) {
                Log.e(TAG, "onEvent: 切换到应用");
                mViewPager.setCurrentItem(1);
                // Same as go_game, but selects earn sub-tab 1.
                EventBus.getDefault().post(new EventEarnTab(1));
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        oldPosition = position;
        // Keeps the footer matched when the page changes by swipe or by setCurrentItem.
        mFooter.setCheckedIndex(position);

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPermissionsGranted(int requestCode, String... perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, String... perms) {

    }


    public void initMinGame() {
        // 小游戏金币提交回调
        Leto.getInstance().setThirdpartyMintage(new IMintage() {
            @Override
            public void requestMintage(Context context, MintageRequest request) {
                Map<String, Object> params = new HashMap<>();
                // Held in a final local so both observer callbacks can report the same amount.
                final int coin = request.getCoin();
                params.put("coin", coin);
                params.put("guid", request.getGuid());
                params.put("gameId", request.getGameId());
                params.put("token", request.getToken());
                params.put("userId", request.getUserId());
                params.put("callbackTime", System.currentTimeMillis());
                // One result object, filled in by whichever callback runs, so the game SDK is
                // always notified exactly once per request.
                final MintageResult result = new MintageResult();
                HnHttpClient.getInstance().getService(HomeService.class).postLetoGoldCoin(params)
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new CommonObserver<JSONObject>() {
                            @Override
                            public void onSuccess(JSONObject jsonObject) {
                                // A server code of 0 means success and triggers the index-info
                                // refresh event.
                                if (jsonObject.getInteger("code") == 0) {
                                    EventBus.getDefault().post("update_index_info");
                                }
                                result.setCoin(coin);
                                // Maps the server code to 0 or 1: code 0 gives errCode 0, and any
                                // other code, for example 2, gives 1.
                                result.setErrCode(jsonObject.getInteger("code") == 0 ? 0 : 1);
                                request.notifyMintageResult(result);
                            }

                            @Override
                            public void onFail(String msg) {
                                // On a request failure the same coin amount is reported with
                                // errCode 1.
                                result.setCoin(coin);
                                result.setErrCode(1);
                                request.notifyMintageResult(result);
                            }
                        });
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Opens the daily red-packet page in WebViewActivity, passing its title and url as extras
        // under request code YI_UI_CODE.
        if (v.getId() == R.id.iv_ad_center_bg) {
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("title", "每日红包");
            intent.putExtra("url", "http://cdn.example/activity@dayVideo");
            startActivityForResult(intent, YI_UI_CODE);
        }
    }
}
