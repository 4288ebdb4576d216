/*
 * Shows a two-column grid of part-time activity entries loaded through PartActPresenter, which
 * supplies the adapter and calls back into getFindInfo or onError. Loading starts only the first
 * time the fragment becomes visible, and the spinner stays up until one of those callbacks hides
 * it. Tapping an entry opens WebViewActivity on a job detail page built from the entry's
 * jobDetailId.
 */
package com.norvivel.jinniu.union.part.ui.fragments;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.norvivel.jinniu.union.Constants;
import com.norvivel.jinniu.union.R;
import com.norvivel.jinniu.union.ZjswApplication;
import com.norvivel.jinniu.union.activities.WebViewActivity;
import com.norvivel.jinniu.union.adapter.RVAdapter;
import com.norvivel.jinniu.union.base.BaseFragment;
import com.norvivel.jinniu.union.part.entity.PartHomeInfo;
import com.norvivel.jinniu.union.part.http.IPartActView;
import com.norvivel.jinniu.union.part.http.PartActPresenter;
import com.norvivel.jinniu.union.utils.DeviceUtils;
import com.norvivel.jinniu.union.utils.StoreUtils;

public class PartActFragment extends BaseFragment implements IPartActView {

    private RecyclerView mRecyclerView;
    private RVAdapter mAdapter;

    private PartActPresenter mActPresenter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_part_act_layout;
    }

    @Override
    protected void initView() {
        mRecyclerView = findViewById(R.id.recycle_view);
    }

    @Override
    protected void initData() {
        // The presenter must exist before getAdapter, and the grid shows that same adapter
        // instance, so replaceAll in getFindInfo updates the visible list.
        mActPresenter = new PartActPresenter(mContext, this);
        mAdapter = mActPresenter.getAdapter();
        // The span count of 2 lays the entries out in two columns.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 2);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
        initListener();
    }

    private void initListener() {
        mAdapter.setOnItemClickListener(new RVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object item, int position) {
                // The cast assumes every adapter item is a PartHomeInfo.ListBean, which holds
                // while the data only comes from info.getList() in getFindInfo.
                PartHomeInfo.ListBean info = (PartHomeInfo.ListBean) mAdapter.getData(position);
                clickItem(info);
            }
        });
    }

    private void clickItem(PartHomeInfo.ListBean info) {
        // A stored token only gates the member parameter and is never put into the URL. For
        // example, jobDetailId 42 with a token gives detail.html?jobDetailId=42&memberId=<member
        // id>, and without one it gives only detail.html?jobDetailId=42.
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
        // WebViewActivity receives the from_part flag and the finished URL in the same bundle.
        bundle.putBoolean("from_part", true);
        bundle.putString("url", builder.toString());
        startActivity(WebViewActivity.class, bundle);
    }

    @Override
    public void onError(String message) {
        hideLoading();
    }

    @Override
    public void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        // Runs once, after initData has created the presenter.
        showLoading();
        mActPresenter.detailTag(9);
    }

    @Override
    public void initImmersionBar() {
        statusBarDarkFont();
    }

    @Override
    public void getFindInfo(PartHomeInfo info) {
        hideLoading();
        // A null result leaves the previous grid contents untouched, but the spinner has already
        // been hidden.
        if (info==null)
            return;
        mAdapter.replaceAll(info.getList());
    }
}
