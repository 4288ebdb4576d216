/*
 * Hosts the main four-tab screen: a pager of fragments kept in step with a custom footer, plus
 * app-wide startup work. On create it registers for EventBus events, builds the tabs, starts an
 * app update check and runs background setup that may show an account warning dialog. Tab changes
 * come from footer taps, new intents and EventBus posts; each path moves the pager and the footer
 * together. On every start it installs a coin-award handler for the Leto mini-game library that
 * forwards award requests to the server and reports the outcome back to the game.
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
import com.norvivel.jinniu.union.fragments.EarnMoneyNewFragment;
import com.norvivel.jinniu.union.fragments.HomeRedFragment;
import com.norvivel.jinniu.union.fragments.InviteNewFragment;
import com.norvivel.jinniu.union.fragments.MineNewFragment;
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

public class RedMainActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    /**
     * Request code for the web page opened from the centre banner.
     */
    private static final int YI_UI_CODE = 1001;
    private NoScrollViewPager mViewPager;
    private CustomRadioGroup mFooter;
    /**
     * Time in ms of the last back press that showed the exit toast; it starts at 0, so the first
     * press always shows the toast.
     */
    private long mExitTime;
    /**
     * Tab pages in footer order, so an index here is both the pager position and the footer index.
     */
    List<Fragment> fragments = new ArrayList<>();
    private HnDialog mHnDialog;
    private String TAG = "RedMainActivity";
    private ImageView iv_ad_center_bg;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_red_main);
        // Registered here and unregistered in onDestroy, so onEvent only receives posts while the
        // activity exists.
        EventBus.getDefault().register(this);
        initView();

        //应用更新
        DownloadUtil.updateApp(this, null, 0);
        initData();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every onStart, so the coin-award handler is installed again each time the
        // activity comes back to the foreground.
        initMinGame();
    }


    @Override
    protected void onStop() {
        super.onStop();
    }

    private void initData() {
        // Setup runs on a pool thread to keep it off the main thread; the only UI work is posted
        // back below.
        ThreadPoolUtil.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                RewardVideoAd.getInstance().init(RedMainActivity.this, true);
                DeleteFileUtil.deleteFile(FileUtils.HU_NIU_EARN_PATH);
                HttpUtil.bindPushRequest(); //绑定推送
                try {
                    // When readSysProperty returns true, a one-button dialog is built through
                    // runOnUiTask, because views may only be touched on the UI thread; its button
                    // opens the chat link and then dismisses the dialog.
                    if (EmulatorCheckUtil.getSingleInstance().readSysProperty(RedMainActivity.this, null)) {
                        ZjswApplication.getInstance().runOnUiTask(new Runnable() {
                            @Override
                            public void run() {
                                mHnDialog = new HnDialog(RedMainActivity.this);
                                mHnDialog.setOneButton()
                                        .setLeftDesc("联系客服")
                                        .setContent("您的账号有异常行为！请联系客服。")
                                        .showDialog();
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
                    // Any exception from the check is only printed, so no dialog appears in that
                    // case.
                    e.printStackTrace();
                }
            }
        });
    }

    public void openQQ() {
        try {
            String url = "mqqwpa://im/chat?chat_type=wpa&uin=123456789&version=1";
            // If no installed app handles this link, startActivity throws
            // ActivityNotFoundException, which the catch below turns into a toast.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showLong(this, "请检查是否安装QQ");
        }
    }

    private void initView() {
        mViewPager = findViewById(R.id.main_content);
        iv_ad_center_bg = findViewById(R.id.iv_ad_center_bg);
        iv_ad_center_bg.setOnClickListener(this);
        mFooter = findViewById(R.id.main_footer);
        // Titles come from the same array as the footer labels, so pager titles and footer items
        // line up.
        String[] titleItem = ApplicationUtil.getStringArrayFromResource(this, R.array.new_main_tab_item_text);
        mFooter.initItems(this, R.array.new_main_tab_item_text, R.array.new_main_tab_item_icon_unselect, R.array.new_main_tab_item_icon_select);
        fragments.add(new HomeRedFragment());
        fragments.add(new EarnMoneyNewFragment());
        fragments.add(new InviteNewFragment());
        fragments.add(new MineNewFragment());

        mViewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), fragments, titleItem));
        mViewPager.setCurrentItem(0);
        // The pager and the footer each keep their own selection, so both are set to the home tab
        // explicitly.
        mFooter.setCheckedIndex(0);
        initListener();
    }

    private void initListener() {
        mFooter.setOnItemChangedListener(new CustomRadioGroup.OnItemChangedListener() {
            @Override
            public void onItemChanged(int index) {
                // Passing false jumps straight to the page without the smooth-scroll animation.
                mViewPager.setCurrentItem(index, false);
                // The limit equals the fragment count (4), so after the first tab change every
                // page stays alive instead of being recreated when it goes off screen.
                mViewPager.setOffscreenPageLimit(fragments.size());
            }
        });
        // Covers the pager-to-footer direction; together with the footer listener it keeps both
        // selections in step.
        mViewPager.addOnPageChangeListener(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // Missing extras default to 0, which means the home tab. index_type is forwarded as
            // EventEarnTab for the earn page's inner tab; for example, index 1 with index_type 1
            // shows the earn page and asks it for its second inner tab.
            int index = intent.getIntExtra("index", 0);
            int indexType = intent.getIntExtra("index_type", 0);
            switchFragment(index);
            EventBus.getDefault().post(new EventEarnTab(indexType));
        }
    }

    private void switchFragment(int index) {
        mViewPager.setCurrentItem(index);
        mFooter.setCheckedIndex(index);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // With more than 2000 ms since the recorded press, only the toast shows. Example: a
            // press at 10000 (mExitTime 0) shows the toast and records 10000; a second press at
            // 11500 is only 1500 ms later, so the app exits.
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                mExitTime = System.currentTimeMillis();
            } else {
                // A second press within 2000 ms marks the device inactive on the HTTP client and
                // finishes every activity.
                HnHttpClient.getInstance().setActiveDevice(false);
                ActivityUtils.finishAllActivity();
            }
            // Returning true consumes Back, so default handling never finishes this activity on
            // its own; other keys fall through to the superclass.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Subscribing to Object delivers every posted event here on the main thread. Only EventMainTab
     * and three strings are acted on; the "update_index_info" string posted by initMinGame reaches
     * this method too but matches no branch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Object object) {
        if (object instanceof EventMainTab) {
            int index = ((EventMainTab) object).getTabIndex();
            Log.e(TAG, "onEvent:index=" + index);
            switchFragment(index);
        } else if (object instanceof String) {
            String content = (String) object;
            if (TextUtils.equals("go_to_login", content)) {
                //跳转登录页面
                startActivity(new Intent(this, LoginActivity.class));
            }
            // Both game and application jump to position 1 and then post EventEarnTab 0 or 1 to
            // pick the earn page's inner tab; the footer follows through onPageSelected.
            if (TextUtils.equals("go_game", content)) {
                //切换到游戏页面
                mViewPager.setCurrentItem(1);
                EventBus.getDefault().post(new EventEarnTab(0));
                Log.e(TAG, "onEvent: 切换到游戏");
            }

            if (TextUtils.equals("go_application", content)) {
                //切换到应用页面
                Log.e(TAG, "onEvent: 切换到应用");
                mViewPager.setCurrentItem(1);
                EventBus.getDefault().post(new EventEarnTab(1));
            }

        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    private int oldPosition;

    /**
     * 点击
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_ad_center_bg:
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("title", "每日红包");
                String url = "http://cdn.example/activity@dayVideo";
                intent.putExtra("url", url);
                // The page opens for a result under YI_UI_CODE, with its title and URL passed as
                // extras.
                startActivityForResult(intent, YI_UI_CODE);
                break;
        }

    }

    @Override
    public void onPageSelected(int position) {
        // Records the last selected page; the footer is synced here for swipes and programmatic
        // page changes alike.
        oldPosition = position;
        mFooter.setCheckedIndex(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    public void initMinGame() {
        // Leto calls requestMintage when a mini game asks to award coins; each request is sent to
        // the server and answered through notifyMintageResult.
        Leto.getInstance().setThirdpartyMintage(new IMintage() {
            @Override
            public void requestMintage(Context context, MintageRequest request) {
                Map<String, Object> params = new HashMap<>();
                final int coin = request.getCoin();
                params.put("coin", coin);
                params.put("guid", request.getGuid());
                params.put("gameId", request.getGameId());
                params.put("token", request.getToken());
                params.put("userId", request.getUserId());
                // Client time in ms at the moment the award request is built.
                params.put("callbackTime", System.currentTimeMillis());
                // Created before the async call so that either callback can fill it in and send
                // the same object back.
                final MintageResult result = new MintageResult();

                // The request runs on the io scheduler and its callbacks on the main thread.
                HnHttpClient.getInstance().getService(HomeService.class).postLetoGoldCoin(params)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new CommonObserver<JSONObject>() {
                            @Override
                            public void onSuccess(JSONObject jsonObject) {
                                // A code of 0 reports errCode 0 to the game and posts
                                // "update_index_info"; a refusal reports errCode 1.
                                if (jsonObject.getInteger("code") == 0) {
                                    EventBus.getDefault().post("update_index_info");
                                }
                                result.setCoin(coin);
                                result.setErrCode(jsonObject.getInteger("code") == 0 ? 0 : 1);
                                request.notifyMintageResult(result);
                            }

                            @Override
                            public void onFail(String e) {
                                // A failed request still answers the game, reporting the requested
                                // coin count with errCode 1.
                                result.setCoin(coin);
                                result.setErrCode(1);
                                request.notifyMintageResult(result);
                            }
                        });
            }
        });
    }

}
