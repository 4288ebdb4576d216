/*
 * Shows one game's details, fetched for the id passed in the launching intent, with the game's
 * categories as tabs and the selected category's items in a list. onCreate sets up the status bar,
 * then initView binds the views and sends the first request, and initRecyclerView connects
 * pull-to-refresh to the same request. getGameDetailsInfo posts the id as a JSON body, decrypts
 * the response data and stores the parsed bean, which showGameDetail renders and turns into tab
 * titles. Selecting a tab matches its text against the category names, and showCategory puts that
 * category's items into a new adapter. The refresh row and the pull gesture both re-run the
 * request for the same id.
 */
package com.norvivel.jinniu.union.fragments;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.norvivel.jinniu.union.Constants;
import com.norvivel.jinniu.union.R;
import com.norvivel.jinniu.union.ZjswApplication;
import com.norvivel.jinniu.union.bean.GameDetailBean;
import com.norvivel.jinniu.union.fragments.adapter.GameDetailAdapter;
import com.norvivel.jinniu.union.home.HomeService;
import com.norvivel.jinniu.union.retrofit.CommonObserver;
import com.norvivel.jinniu.union.retrofit.HnHttpClient;
import com.norvivel.jinniu.union.utils.AesEncryptUtil;
import com.norvivel.jinniu.union.utils.L;
import com.norvivel.jinniu.union.utils.StoreUtils;
import com.norvivel.jinniu.union.view.MySelfRecycleView;
import com.tencent.mm.opensdk.utils.Log;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import qiu.niorgai.StatusBarCompat;

public class GameDetailsActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView iv_game;
    private TextView tv_game_title;
    private TextView tv_game_size;
    private TextView tv_game_time;
    private TextView tv_game_money;
    private TextView activation_tv, tv_game_id;
    private ImageView shareBtn, back_iv;
    private LinearLayout headerParent, shua_xin_llyt;
    private MySelfRecycleView class_rv;
    private List<String> mTitles;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    private ImageView backHomeBtn;
    private String TAG = "GameDetailsActivity-->";//一个简单的String，作为TAG
    /**
     * Game id read from the intent's "id" extra in initView and reused by every refresh.
     */
    private String id;
    private int page;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details_acty);
        StatusBarCompat.translucentStatusBar(this);
        // darkStatusBar is true, so the status bar uses dark icons over content drawn beneath it.
        setAndroidNativeLightStatusBar(this, darkStatusBar);
        initData();
        initView();
        // Runs after initView because it uses refreshLayout, which initView looks up.
        initRecyclerView();
    }
    private void initData() {


    }

    private void initView() {
        // Created here because showCategory clears and refills this list on every tab change.
        allList = new ArrayList<>();
        iv_game = findViewById(R.id.iv_game);
        tv_game_title = findViewById(R.id.tv_game_title);
        tv_game_size = findViewById(R.id.tv_game_size);
        tv_game_time = findViewById(R.id.tv_game_time);
        tv_game_money = findViewById(R.id.tv_game_money);
        activation_tv = findViewById(R.id.activation_tv);
        tv_game_id = findViewById(R.id.tv_game_id);
        shua_xin_llyt = findViewById(R.id.shua_xin_llyt);
        shua_xin_llyt.setOnClickListener(this);
        shareBtn = findViewById(R.id.shareBtn);
        back_iv = findViewById(R.id.back_iv);
        headerParent = findViewById(R.id.headerParent);
        back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        refreshLayout = findViewById(R.id.sw_refresh);

        tabLayout = findViewById(R.id.tab_layout);
        class_rv = findViewById(R.id.class_rv);
        class_rv.setNestedScrollingEnabled(false);
        LinearLayoutManager layout = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        class_rv.setEnabled(false);
        class_rv.setLayoutManager(layout);
        // The one-column grid manager replaces the linear manager set just above, so items still
        // lay out one per row.
        class_rv.setLayoutManager(new GridLayoutManager(this, 1));

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener
                () {


            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                Log.e("response---点击了-->>:", tab.getText() + "");
                // gameDetailBean is only set after a successful response; tabs exist only after
                // initSelect builds them from that bean, so the listener only fires once the bean
                // is set.
                if (gameDetailBean.getCategoryList().size()>0){
                    for (int i=0;i<gameDetailBean.getCategoryList().size();i++){
                        // Each category whose name matches the tab's text is passed by index to
                        // showCategory.
                        if (gameDetailBean.getCategoryList().get(i).getCategoryName()==tab.getText()){
                            showCategory(i);
                        }
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // The id field is assigned inside the log call, so it is set before getGameDetailsInfo and
        // later refreshes use it.
        L.i("id===>>>>>" ,id = getIntent().getStringExtra("id"));
        getGameDetailsInfo(id);

    }

    private boolean darkStatusBar = true;

    /**
     * Both branches let content draw beneath the status bar; the false branch drops the
     * light-status-bar flag and adds LAYOUT_STABLE instead.
     */
    private static void setAndroidNativeLightStatusBar(Activity activity, boolean dark) {
        View decor = activity.getWindow().getDecorView();
        if (dark) {
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }



    public void getGameDetailsInfo(String id) {

        // The refresh spinner stops as soon as a request is sent, not when its response arrives.
        refreshLayout.setRefreshing(false);
        String token = StoreUtils.getString(ZjswApplication.getInstance(), Constants.SpConstants.SP_TOKEN);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("id", id);

        L.i("FastTaskPresenter===", "getFastTaskList1: ,typeId=" + id);
        // Computed once per request and captured by onSuccess for decrypting that response.
        String sixteen = AesEncryptUtil.subTokenSixteen(token);
        // The id goes out as a plain-text JSON body, for example {"id":"42"}.
        RequestBody body = RequestBody.create(MediaType.parse("text/plain"), jsonObject.toJSONString());
        HomeService service = HnHttpClient.getInstance().getService(HomeService.class);

        // The request runs on the io scheduler and the callbacks run on the main thread, so
        // onSuccess can update views directly.
        service.getPrimordialList(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        Integer code = jsonObject.getInteger("code");
                        String msg = jsonObject.getString("msg");
                        Log.e("response--11->>:", jsonObject.toString());
                        // Only code 0 is handled; for any other code the msg is read but not
                        // shown, and the screen keeps its previous content.
                        if (code == 0) {
                            String data = jsonObject.getString("data");
                            // response data is AES-encrypted, the IV is derived from the token
                            String desEncrypt = AesEncryptUtil.desEncrypt(data, "YOUR_AES_KEY_16B", sixteen);
                            Log.e("response---22-->>:", desEncrypt);
                            JSONObject detail = JSONObject.parseObject(desEncrypt);
                            // Kept in a field because the tab listener and showCategory read the
                            // categories later.
                            gameDetailBean = JSONObject.toJavaObject(detail, GameDetailBean.class);
                            showGameDetail(gameDetailBean);

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A failure is only logged here, and the screen keeps whatever it last
                        // showed.
                        L.i(TAG, "---失败--->>>");
                    }
                });


    }

    private boolean mIsPullRefresh;
    private SwipeRefreshLayout refreshLayout;

    public void showGameDetail(GameDetailBean gameDetailBean) {
        // The placeholder shows while the icon loads, and the fallback shows when the icon path is
        // null.
        RequestOptions myOptions = new RequestOptions().
                placeholder(R.drawable.ic_default_avatar).
                circleCrop().
                centerCrop().
                fallback(R.drawable.ic_default_avatar);
        Glide.with(this).load(gameDetailBean.getIconPath()).apply(myOptions).into(iv_game);
        tv_game_title.setText(gameDetailBean.getName());
        tv_game_money.setText(gameDetailBean.getMoney());
        tv_game_time.setText("到期时间:" + gameDetailBean.getEndDate());
        // Activation 1 sets the registered label; any other value leaves the text from the layout
        // or from an earlier response.
        if (gameDetailBean.getActivation() == 1) {
            activation_tv.setText("已注册");
        }
        tv_game_id.setText("金牛盟id：" + gameDetailBean.getMemberId());

        // Titles are rebuilt from the categories on each response; with no categories initSelect
        // is not called, so tabs from an earlier response remain.
        mTitles = new ArrayList<>();
        mTitles.clear();
        if (gameDetailBean.getCategoryList().size() > 0) {
            for (int i = 0; i < gameDetailBean.getCategoryList().size(); i++) {
                mTitles.add(gameDetailBean.getCategoryList().get(i).getCategoryName());
            }
            initSelect();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the refresh row registers this listener; it repeats the detail request for the same
        // id.
        switch (v.getId()) {
            case R.id.shua_xin_llyt:
                getGameDetailsInfo(id);
                break;
        }
    }

    /**
     * Each call builds a new adapter from that category's items and its flag.
     */
    public void showCategory(int index) {
        // allList is the list handed to the adapter, and clearing and refilling it swaps in the
        // items of category index, which must be a valid position in the category list.
        allList.clear();
        lists = gameDetailBean.getCategoryList().get(index).getGameDetailList();
        allList.addAll(lists);
        adapter = new GameDetailAdapter(this, allList, gameDetailBean.getCategoryList().get(index).getCategoryFlag());
        class_rv.setAdapter(adapter);
    }

    private void initSelect() {
        // Removing all tabs first keeps a refresh from duplicating them. Adding the first tab to
        // an empty TabLayout selects it, which fires onTabSelected and shows the first category.
        tabLayout.removeAllTabs();
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        //获得数据并设置Tab
        for (int i = 0; i < mTitles.size(); i++) {
            TabLayout.Tab tab = tabLayout.newTab().setText(mTitles.get(i));
            tabLayout.addTab(tab);
        }
    }

    private void initRecyclerView() {
        refreshLayout.setColorSchemeColors(Color.parseColor("#F44336"));
        // A pull sends the same request again, and getGameDetailsInfo stops the spinner at once.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mIsPullRefresh = true;
                getGameDetailsInfo(id);
            }
        });
    }


    private GameDetailBean gameDetailBean;
    private boolean time = true;
    private float currentPercentage = 0;
    /**
     * Items of the category most recently shown, taken directly from the bean.
     */
    private List<GameDetailBean.CategoryListDTO.GameDetailListDTO> lists;
    private ArrayList<GameDetailBean.CategoryListDTO.GameDetailListDTO> allList;
    private GameDetailAdapter adapter;
}
