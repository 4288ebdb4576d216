/*
 * Settings screen with three fixed rows, each opening a web page in BrowserActivity, and an exit
 * entry that asks for confirmation through HnDialog before logging out. initView wires all four
 * views to this activity's onClick, which dispatches on the view id, and sets up the dialog's two
 * buttons. Unlike SettingActivity, it builds no list from the cached config: the rows are looked
 * up by id from the layout.
 */
package com.norvivel.jinniu.union.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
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

public class SettingNewActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_exit_app;
    private HnDialog mHnDialog;
    private ZjswApplication application;
    private IMineView mMineView;
    private MineConfigBean mineConfigBean;
    private RecyclerView mRecyclerView;
    private ArrayList<MineConfigBean.List4Bean> allList;
    private List<MineConfigBean.List4Bean> lists;
    private SettingAdapter adapter;
    /**
     * The three clickable rows; each maps to one fixed page address in onClick.
     */
    private RelativeLayout yinsi_zc_rlty,yonghu_xy_rlty,about_wm_rlty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_new_acty);
        mineConfigBean = ZjswApplication.getInstance().getMineConfigBean();
        initView();
    }

    private void initView() {
        yinsi_zc_rlty = findViewById(R.id.yinsi_zc_rlty);
        yonghu_xy_rlty = findViewById(R.id.yonghu_xy_rlty);
        about_wm_rlty = findViewById(R.id.about_wm_rlty);
        yinsi_zc_rlty.setOnClickListener(this);
        yonghu_xy_rlty.setOnClickListener(this);
        about_wm_rlty.setOnClickListener(this);
        tv_exit_app = findViewById(R.id.tv_exit_app);
        tv_exit_app.setOnClickListener(this);
        mHnDialog = new HnDialog(this);
        // Logout blanks the stored token, sets the exit flag in shared preferences and marks the
        // HTTP client's device inactive. Only after these steps does it finish all activities
        // through ActivityUtils.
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
                // Cancel only dismisses the dialog; nothing is stored.
                mHnDialog.disMiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each page row builds a new Intent and puts its target under the url key, the same key
        // that SettingActivity uses.
        switch (v.getId()) {
            case R.id.yinsi_zc_rlty:
                Intent intent = new Intent(SettingNewActivity.this, BrowserActivity.class);
                intent.putExtra("url", "http://cdn.example/yonghuxieyi/hide_notitle.html");
                startActivity(intent);
                break;
            case R.id.yonghu_xy_rlty:
                Intent intent1 = new Intent(SettingNewActivity.this, BrowserActivity.class);
                intent1.putExtra("url", "http://cdn.example/yonghuxieyi/protocol_notitle.html");
                startActivity(intent1);
                break;
            case R.id.about_wm_rlty:
                Intent intent2 = new Intent(SettingNewActivity.this, BrowserActivity.class);
                intent2.putExtra("url", "http://cdn.example/user@about");
                startActivity(intent2);
                break;
            // Exit does not log out directly. It shows the dialog, and the dialog's left button
            // does the logout.
            case R.id.tv_exit_app:
                mHnDialog.showDialog();
                break;
            // Any other id is ignored.
            default:
                break;
        }
    }

}
