/*
 * Shows a sign-in reward dialog with a three-column grid of sign-in entries, two reward text lines
 * and a banner ad in a container of the layout. The constructor inflates the layout and runs
 * initView, which finds the views, starts the ad load and takes the list adapter from the
 * HomePresenter. Only then does it run initListener, which wires the grid, the how-to text and the
 * close icon. Grid items and the how-to text close the dialog and open the sign-in task page in
 * WebViewActivity. Every dismiss that closes a showing dialog also releases the banner.
 */
package com.norvivel.jinniu.union.dialog;

import android.app.Activity;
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
import com.norvivel.jinniu.union.home.HomePresenter;
import com.norvivel.jinniu.union.utils.ApplicationUtil;
import com.norvivel.jinniu.union.utils.BannerTTAdUtil;
import com.norvivel.jinniu.union.utils.DensityUtil;
import com.norvivel.jinniu.union.utils.StringUtils;
import com.norvivel.jinniu.union.widget.CustomDialog;

import java.util.List;

/**
 * 签到页dialog
 * dialog的封装，持有 context
 * 通用的Dialog可以用此类来封装
 */

public class SignRewardDialog {

    private final CustomDialog customDialog;
    private final View contentView;
    private Context context;
    private RecyclerView recyclerView;
    /**
     * Taken from the HomePresenter rather than created here, so setSignDialogDatas writes into
     * that presenter's adapter.
     */
    private RVAdapter signListAdapter;
    private TextView tvTodayReward;
    private TextView tvTotalReward;
    private TextView tvHowGetReward;
    private FrameLayout flAdContainer;
    private ImageView mIvClose;
    private HomePresenter presenter;
    /**
     * Created and loaded once in initView and released in disMissDialog; it is given the context
     * cast to Activity and the ad container.
     */
    private BannerTTAdUtil mBannerTTAdUtil;


    public SignRewardDialog(Context context, HomePresenter presenter) {
        this.context = context;
        customDialog = new CustomDialog(context);
        contentView = View.inflate(context, R.layout.layout_sign_dialog, null);
        customDialog.setContentView(contentView);
        customDialog.setAttribute(0.75);
        customDialog.setCanceledOnTouchOutside(false);
        customDialog.setCancelable(false);
        this.presenter = presenter;
        initView();
        // initListener needs signListAdapter and the views assigned in initView, so this order is
        // required.
        initListener();
    }


    private void initListener() {
        signListAdapter.setOnItemClickListener(new RVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, Object item, int position) {
                // The tapped item and position are ignored; every cell opens the same page, and
                // dismissing first also releases the banner.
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

        //定义bannerAd
        mBannerTTAdUtil =  new BannerTTAdUtil((Activity) context, flAdContainer);
        //需要传递的dp宽高
        float pxWidth = DensityUtil.getScreenWidth(context) * 0.75f;
        // The width is 0.75 of the screen width, the same factor passed to setAttribute, converted
        // from pixels to dp; for example a 1080 px screen gives 810 px, which at a density of 3 is
        // 270 dp.
        float expressViewWidth = DensityUtil.px2dip(ApplicationUtil.getInstance().getApplicationContext(), pxWidth);
        // The height stays fixed at 75 whatever the width works out to.
        float expressViewHeight = 75f;
        // 加载广告
        mBannerTTAdUtil.loadExpressAd(expressViewWidth, expressViewHeight,"YOUR_AD_SLOT_ID");


        // The ad load is requested before the grid is set up and before showDialog is ever called.
        initRecyclerView();
    }

    private void initRecyclerView() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        signListAdapter = presenter.getSignListAdapter();
        recyclerView.setAdapter(signListAdapter);
    }

    /**
     * Both lines use the same rewardTotal; returning this lets calls be chained.
     */
    public SignRewardDialog setTvTodayAndTotalReward(float rewardTotal){
        String todayReward = String.format("快速赚%s元红包攻略", StringUtils.conversion(rewardTotal));
        String totalReward = String.format("一共可领取%s元红包",StringUtils.conversion(rewardTotal));
        tvTodayReward.setText(todayReward);
        tvTotalReward.setText(totalReward);
        return this;
    }

    /**
     * Replaces the adapter contents with datas; with no adapter nothing changes, and this is still
     * returned.
     */
    public SignRewardDialog setSignDialogDatas(List<SignListBean.ListEntity> datas){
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
     * The banner is released only when a showing dialog is dismissed; on a closed dialog this call
     * does nothing. The ad is loaded only from the constructor, while this releases it on each
     * real dismiss.
     */
    public void disMissDialog() {
        if (customDialog != null && customDialog.isShowing()) {
            customDialog.dismiss();
            if (mBannerTTAdUtil != null) {
                mBannerTTAdUtil.onDestroy();
            }
        }
    }
}
