/*
 * Builds the featured page from two lists fed by PartFeaturePresenter: a vertical top list filled
 * by featureInfo after hotList, and a two-column bottom grid filled by everybodySelect after
 * detailEverybodySelect. The presenter and both adapters are created in initView through
 * initTopRecyclerView, which must run before initListener because the listeners are set on those
 * adapters. The first time the page becomes visible it starts both requests under a single loading
 * indicator. The change button repeats only hotList. Tapping an item in either list opens the same
 * web detail page.
 */
package com.norvivel.jinniu.union.part.ui.fragments;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.norvivel.jinniu.union.Constants;
import com.norvivel.jinniu.union.R;
import com.norvivel.jinniu.union.ZjswApplication;
import com.norvivel.jinniu.union.activities.WebViewActivity;
import com.norvivel.jinniu.union.adapter.RVAdapter;
import com.norvivel.jinniu.union.base.BaseFragment;
import com.norvivel.jinniu.union.part.entity.PartHotInfo;
import com.norvivel.jinniu.union.part.http.IPartFeatureView;
import com.norvivel.jinniu.union.part.http.PartFeaturePresenter;
import com.norvivel.jinniu.union.utils.DeviceUtils;
import com.norvivel.jinniu.union.utils.StoreUtils;

public class PartJobFeaturedFragment extends BaseFragment implements IPartFeatureView {

    private RecyclerView mTopRecyclerView;
    private RecyclerView mBottomRecyclerView;

    private TextView mTvChange;

    private RVAdapter mTopAdapter;
    private RVAdapter mBottomAdapter;

    private PartFeaturePresenter mFeaturePresenter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_part_job_feature;
    }

    @Override
    protected void initView() {
        mTopRecyclerView = findViewById(R.id.top_recycler_view);
        mBottomRecyclerView = findViewById(R.id.bottom_recycler_view);
        // With nested scrolling off, each list does not scroll on its own inside a
        // nested-scrolling parent and moves along with it instead.
        mTopRecyclerView.setNestedScrollingEnabled(false);
        mBottomRecyclerView.setNestedScrollingEnabled(false);
        mTvChange = findViewById(R.id.tv_rec_change);
        // Order matters: initTopRecyclerView creates mTopAdapter and mBottomAdapter, and
        // initListener dereferences both.
        initTopRecyclerView();
        initListener();
    }

    private void initListener() {
        mTvChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Re-requests only the top list and shows no spinner. featureInfo still calls
                // hideLoading when the result arrives.
                mFeaturePresenter.hotList();
            }
        });
        mTopAdapter.setOnItemClickListener(new RVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object item, int position) {
                // The top and bottom handlers differ only in which adapter they read from, and
                // both cast the item to PartHotInfo.ListBean.
                PartHotInfo.ListBean info = (PartHotInfo.ListBean) mTopAdapter.getData(position);
                clickItem(info);
            }
        });
        mBottomAdapter.setOnItemClickListener(new RVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object item, int position) {
                PartHotInfo.ListBean info = (PartHotInfo.ListBean) mBottomAdapter.getData(position);
                clickItem(info);
            }
        });
    }

    /**
     * Left empty because all setup happens in initView and loading waits for
     * onFragmentFirstVisible.
     */
    @Override
    protected void initData() {

    }

    private void initTopRecyclerView() {
        mFeaturePresenter = new PartFeaturePresenter(this, mContext);
        mTopAdapter = mFeaturePresenter.getTopAdapter();
        mBottomAdapter = mFeaturePresenter.getBottomAdapter();
        // The top list scrolls vertically in normal order, so false means no reversed layout.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mTopRecyclerView.setLayoutManager(layoutManager);
        mTopRecyclerView.setAdapter(mTopAdapter);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 2);
        mBottomRecyclerView.setLayoutManager(gridLayoutManager);
        mBottomRecyclerView.setAdapter(mBottomAdapter);
    }

    private void clickItem(PartHotInfo.ListBean info) {
        // The member id is appended only when a login token is stored. For example, jobDetailId 7
        // with a token gives detail.html?jobDetailId=7&memberId=<member id>.
        String token = StoreUtils.getString(ZjswApplication.getInstance(), Constants.SpConstants.SP_TOKEN);
        String jobDetailId = info.getJobDetailId();
        StringBuilder builder = new StringBuilder("https://cdn.parttime.example/part_time/detail.html?");
        builder.append("jobDetailId=");
        builder.append(jobDetailId);
        if (!TextUtils.isEmpty(token)) {
            builder.append("&memberId=");
            builder.append(DeviceUtils.getMemberId());
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("from_part", true);
        bundle.putString("url", builder.toString());
        startActivity(WebViewActivity.class, bundle);
    }

    @Override
    public void initImmersionBar() {
        statusBarDarkFont();
    }

    @Override
    public void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        showLoading();
        // Two requests run under one showLoading. Whichever callback arrives first, or onError,
        // hides the indicator even if the other request is still pending.
        mFeaturePresenter.hotList();
        mFeaturePresenter.detailEverybodySelect();
    }

    @Override
    public void featureInfo(PartHotInfo info) {
        hideLoading();
        if (info==null)
            return;
        // Only the top adapter changes here, and a null info leaves both lists as they were.
        mTopAdapter.replaceAll(info.getList());
    }
    @Override
    public void everybodySelect(PartHotInfo info) {
        hideLoading();
        if (info==null)
            return;
        // Fills the two-column bottom grid, independent of the top list.
        mBottomAdapter.replaceAll(info.getList());
    }
    @Override
    public void onError(String message) {
        // On failure both lists keep whatever they last showed.
        hideLoading();
    }
}
