/*
 * Lists part-time positions in a vertical RecyclerView whose adapter comes from PartActPresenter,
 * which also reports results back through the IPartActView callbacks. initData relies on the
 * presenter created in initView, since it asks that presenter for the adapter. Fetching starts in
 * onFragmentFirstVisible behind a loading indicator that both callbacks hide. Tapping an item
 * builds a job detail URL and opens it in WebViewActivity, adding the member ID only when a token
 * is stored.
 */
package com.norvivel.jinniu.union.part.ui.fragments;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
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

public class PartPositionFragment extends BaseFragment implements IPartActView {
    private RecyclerView mRecyclerView;
    private RVAdapter mPositionAdapter;
    /**
     * Supplies the adapter and delivers results to getFindInfo or onError.
     */
    private PartActPresenter mPartActPresenter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_part_act_layout;
    }

    @Override
    protected void initView() {
        mRecyclerView = findViewById(R.id.recycle_view);
        mPartActPresenter = new PartActPresenter(mContext, this);
    }

    @Override
    protected void initData() {
        initRecyclerView();
    }

    private void initRecyclerView() {
        mPositionAdapter = mPartActPresenter.getPositionAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(mPositionAdapter);
        // Attached only after mPositionAdapter is assigned, because initListener dereferences it.
        initListener();
    }

    private void initListener() {
        mPositionAdapter.setOnItemClickListener(new RVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object o, int position) {
                // The cast requires every item the presenter places in the adapter to be a
                // PartHomeInfo.ListBean.
                PartHomeInfo.ListBean data = (PartHomeInfo.ListBean) mPositionAdapter.getData(position);
                clickItem(data);
            }
        });
    }

    @Override
    public void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        // showLoading here is matched by hideLoading in both getFindInfo and onError, so either
        // outcome dismisses it.
        showLoading();
        mPartActPresenter.detailTag(5);
    }

    @Override
    public void initImmersionBar() {
        statusBarDarkFont();
    }

    private void clickItem(PartHomeInfo.ListBean bean) {
        String token = StoreUtils.getString(ZjswApplication.getInstance(), Constants.SpConstants.SP_TOKEN);
        String jobDetailId = bean.getJobDetailId();
        // For jobDetailId 42 and a stored token the query becomes jobDetailId=42&memberId=<member
        // id>; with no token the memberId parameter is left off.
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append("http://cdn.partjob.example/part_time/detail.html?")
                .append("jobDetailId=")
                .append(jobDetailId);
        if (!TextUtils.isEmpty(token)) {
            urlBuilder.append("&memberId=")
                    .append(DeviceUtils.getMemberId());
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("from_part", true);
        bundle.putString("url", urlBuilder.toString());
        startActivity(WebViewActivity.class, bundle);
    }

    @Override
    public void getFindInfo(PartHomeInfo info) {
        hideLoading();
        // A null result still clears loading but leaves the current list untouched; otherwise
        // replaceAll swaps in the new list.
        if (info == null) {
            return;
        }
        mPositionAdapter.replaceAll(info.getList());
    }

    @Override
    public void onError(String err) {
        // The error text is ignored; only the loading indicator is dismissed and the list stays as
        // it was.
        hideLoading();
    }
}
