/*
 * Settings screen that lists links taken from the application's cached mine config and offers a
 * logout confirmation. onCreate reads the config before initView, because initView uses it to
 * decide whether to build the list. A tap on a list row reaches onItemClick through
 * SettingAdapter, which opens the page in BrowserActivity. A tap on the exit text shows HnDialog:
 * its left button logs out and its right button only dismisses it.
 */
package com.norvivel.jinniu.union.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.norvivel.jinniu.union.BaseActivity;
import com.norvivel.jinniu.union.BrowserActivity;
import com.norvivel.jinniu.union.Constants;
import com.norvivel.jinniu.union.R;
import com.norvivel.jinniu.union.ZjswApplication;
import com.norvivel.jinniu.union.bean.MineConfigBean;
import com.norvivel.jinniu.union.dialog.HnDialog;
import com.norvivel.jinniu.union.fragments.adapter.SettingAdapter;
import com.norvivel.jinniu.union.mine.IMineView;
import com.norvivel.jinniu.union.retrofit.HnHttpClient;
import com.norvivel.jinniu.union.utils.ActivityUtils;
import com.norvivel.jinniu.union.utils.ApplicationUtil;
import com.norvivel.jinniu.union.utils.SharedPreferencesUtils;
import com.norvivel.jinniu.union.utils.StoreUtils;

import java.util.ArrayList;
import java.util.List;

public class SettingActivity extends BaseActivity implements View.OnClickListener, SettingAdapter.ItemOnClick {

    private TextView tv_exit_app;
    private HnDialog mHnDialog;
    private ZjswApplication application;
    private IMineView mMineView;
    private MineConfigBean mineConfigBean;
    private RecyclerView mRecyclerView;
    private ArrayList<MineConfigBean.List4Bean> allList;
    private List<MineConfigBean.List4Bean> lists;
    private SettingAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_acty);
        // Read before initView, which treats a null value here as nothing to list.
        mineConfigBean = ZjswApplication.getInstance().getMineConfigBean();
        initView();
    }

    private void initView() {
        tv_exit_app = findViewById(R.id.tv_exit_app);
        tv_exit_app.setOnClickListener(this);
        mHnDialog = new HnDialog(this);
        // Logout clears the stored token and records the exit flag as true. It then marks the HTTP
        // client's device inactive and finishes all activities through ActivityUtils.
        mHnDialog.setTvLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StoreUtils.setString(ZjswApplication.getInstance(), Constants.SpConstants.SP_TOKEN, "");
                SharedPreferencesUtils.getInstance(ApplicationUtil.getInstance().getApplicationContext()).setBoolean(Constants.SpConstants.SP_EXIT_APP, true);
                HnHttpClient.getInstance().setActiveDevice(false);
                ActivityUtils.finishAllActivity();
            }
        });
        mHnDialog.setTvRightListener(new View.OnClickListener() {
            //取消按钮
            @Override
            public void onClick(View v) {
                mHnDialog.disMiss();
            }
        });
        // Created even when no list is shown, so this field is set after every initView.
        allList = new ArrayList<>();
        mRecyclerView = findViewById(R.id.recycle_view);
        // With no config, or a null list4, the RecyclerView gets no adapter and shows nothing.
        if (mineConfigBean == null || "".equals(mineConfigBean) || "".equals(mineConfigBean.getList4()) || mineConfigBean.getList4() == null) {

        } else {
            initRecyclerView();
        }
    }

    private void initRecyclerView() {
        mRecyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setEnabled(false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // This one-span grid replaces the linear manager set just above, so rows lay out in a
        // single column.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        lists = mineConfigBean.getList4();
        // Copies the config's items into allList, which is the list the adapter holds, instead of
        // handing the adapter the config's own list object.
        allList.addAll(lists);
        adapter = new SettingAdapter(this, allList);
        mRecyclerView.setAdapter(adapter);
        // Registers this activity so that row taps come back through onItemClick.
        adapter.setItemOnClick(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_exit_app) {
            mHnDialog.showDialog();
        }
    }

    @Override
    public void onItemClick(String url) {
        Intent intent = new Intent(SettingActivity.this, BrowserActivity.class);
        // The item's value is appended to a fixed host prefix, so a value a/b.html opens the
        // prefix followed by a/b.html. A null value would append the text null.
        intent.putExtra("url", "http://cdn.example/" + url);
        startActivity(intent);
    }
}
