/*
 * Shows a sign-in reward dialog with a three-column grid of sign-in entries and two reward text
 * lines. The constructor inflates the layout and runs initView, which finds the views and takes
 * the list adapter from the HomeRedPresenter. Only then does it run initListener, because the
 * listeners attach to those views and that adapter. Callers can chain setTvTodayAndTotalReward and
 * setSignDialogDatas and then call showDialog. Tapping any grid item or the how-to text closes the
 * dialog and opens the same sign-in task page in WebViewActivity, while the close icon only closes
 * it.
 */
package com.norvivel.jinniu.union.dialog;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvivel.jinniu.union.R;
import com.norvivel.jinniu.union.activities.WebViewActivity;
import com.norvivel.jinniu.union.adapter.RVAdapter;
import com.norvivel.jinniu.union.bean.SignListBean;
import com.norvivel.jinniu.union.home.HomeRedPresenter;
import com.norvivel.jinniu.union.utils.StringUtils;
import com.norvivel.jinniu.union.widget.CustomDialog;

import java.util.List;

/**
 * dialog的封装，持有 context
 * 通用的Dialog可以用此类来封装
 */

public class SignRedRewardDialog {

    private final CustomDialog customDialog;
    private final View contentView;
    private Context context;
    private RecyclerView recyclerView;
    /**
     * Taken from the presenter rather than created here, so the grid shows whatever that presenter
     * adapter holds.
     */
    private RVAdapter signListAdapter;
    private TextView tvTodayReward;
    private TextView tvTotalReward;
    private TextView tvHowGetReward;
    private FrameLayout flAdContainer;
    private ImageView mIvClose;
    private HomeRedPresenter presenter;


    public SignRedRewardDialog(Context context, HomeRedPresenter presenter) {
        this.context = context;
        customDialog = new CustomDialog(context);
        contentView = View.inflate(context, R.layout.layout_sign_dialog, null);
        customDialog.setContentView(contentView);
        customDialog.setAttribute(0.75);
        customDialog.setCanceledOnTouchOutside(false);
        // With cancelling off, the back key and outside taps do nothing; the close icon and the
        // two page links are the ways out.
        customDialog.setCancelable(false);
        this.presenter = presenter;
        // initView must come first: initListener dereferences signListAdapter and tvHowGetReward,
        // which are only assigned there, so the presenter must return a non-null adapter.
        initView();
        initListener();
    }


    private void initListener() {
        signListAdapter.setOnItemClickListener(new RVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, Object item, int position) {
                // The tapped item and position are ignored, so every cell leads to the same page;
                // dismissing first means the dialog is not still open when the user comes back.
                disMissDialog();
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("title", "签到");
                intent.putExtra("url", "http://cdn.app.example/apprentice@signTask");
                context.startActivity(intent);
            }
        });

        tvHowGetReward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disMissDialog();
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("title", "签到");
                intent.putExtra("url", "http://cdn.app.example/apprentice@signTask");
                context.startActivity(intent);
            }
        });

        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disMissDialog();
            }
        });


    }

    private void initView() {
        flAdContainer = contentView.findViewById(R.id.fl_ad_container);
        recyclerView = contentView.findViewById(R.id.recycle_view);
        tvTodayReward = contentView.findViewById(R.id.tv_today_reward);
        tvTotalReward = contentView.findViewById(R.id.tv_total_reward);
        tvHowGetReward = contentView.findViewById(R.id.tv_how_get_reward);
        mIvClose = contentView.findViewById(R.id.iv_close);
        initRecyclerView();
    }

    private void initRecyclerView() {
        // Three columns, so for example seven entries are laid out as rows of 3, 3 and 1.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        signListAdapter = presenter.getSignListAdapter();
        recyclerView.setAdapter(signListAdapter);
    }

    /**
     * Both lines are built from the same rewardTotal value; returning this lets the setters be
     * chained before showDialog.
     */
    public SignRedRewardDialog setTvTodayAndTotalReward(float rewardTotal){
        String todayReward = String.format("快速赚%s元红包攻略", StringUtils.conversion(rewardTotal));
        String totalReward = String.format("一共可领取%s元红包",StringUtils.conversion(rewardTotal));
        tvTodayReward.setText(todayReward);
        tvTotalReward.setText(totalReward);
        return this;
    }

    /**
     * Replaces the adapter contents with datas; when there is no adapter nothing changes, and this
     * is still returned.
     */
    public SignRedRewardDialog setSignDialogDatas(List<SignListBean.ListEntity> datas){
        if(signListAdapter != null){
            signListAdapter.replaceAll(datas);
        }
        return this;
    }

    public void showDialog() {
        if (customDialog != null && !customDialog.isShowing()) {
            customDialog.show();
        }
    }

    /**
     * Only dismisses while showing, so a call on a dialog that is already closed does nothing.
     */
    public void disMissDialog() {
        if (customDialog != null && customDialog.isShowing()) {
            customDialog.dismiss();
        }
    }
}
