/*
 * Shows one task type's list in a three-column grid and loads it one page at a time. newInstance
 * stores the type in the arguments, initView reads it back and creates the presenter, and initData
 * builds the adapter and wires refresh, load-more and item clicks. The first request waits until
 * the fragment is first visible. The page counter and the mIsPullRefresh flag are shared between
 * the request side and the fastTaskDetail and onError callbacks, which use them to decide whether
 * a result replaces the list, appends to it or ends paging.
 */
package com.norvivel.jinniu.union.fragments;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.util.Log;
import android.view.View;

import com.norvivel.jinniu.union.R;
import com.norvivel.jinniu.union.adapter.RVAdapter;
import com.norvivel.jinniu.union.base.BaseFragment;
import com.norvivel.jinniu.union.bean.EventAppTab;
import com.norvivel.jinniu.union.bean.FastTaskDetailBean;
import com.norvivel.jinniu.union.bean.FastTaskTypeBean;
import com.norvivel.jinniu.union.earnMoney.FastTaskPresenter;
import com.norvivel.jinniu.union.earnMoney.IFastTaskView;
import com.norvivel.jinniu.union.widget.krv.BaseRecyclerView;
import com.norvivel.jinniu.union.widget.krv.KRecyclerView;

public class FastTaskFragment extends BaseFragment implements IFastTaskView {
    private KRecyclerView mRecyclerView;
    private View mEmptyView;
    private FastTaskPresenter mFastTaskPresenter;
    /**
     * Null when the fragment was built without arguments or without the fastType entry; every
     * request is skipped in that case, so the list stays empty.
     */
    private FastTaskTypeBean.ListBean mFastTypeBean;
    private RVAdapter mAdapter;
    /**
     * One-based page of the latest request: refresh resets it to 1, load-more raises it before
     * requesting, and onError lowers it after a failed later page.
     */
    private int page = 1;
    /**
     * Set only by pull-to-refresh, so the first-page result or an error knows to call
     * refreshComplete; the first load from onFragmentFirstVisible leaves it false.
     */
    private boolean mIsPullRefresh;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_fast_task_layout;
    }

    @Override
    protected void initView() {
        mRecyclerView = findViewById(R.id.recycle_view);
        mEmptyView = findViewById(R.id.empty_view);
        Bundle arguments = getArguments();
        if (arguments != null) {
            mFastTypeBean = (FastTaskTypeBean.ListBean) arguments.getSerializable("fastType");
        }
        mFastTaskPresenter = new FastTaskPresenter(mContext, this);

    }

    @Override
    protected void initData() {
        // The adapter comes from the presenter, so this must run after initView has created it;
        // the click handler in initListener reads mAdapter.
        mAdapter = mFastTaskPresenter.getAdapter(mContext, R.layout.item_fast_task_detail_layout);
        initListener();
        initRecyclerView();
    }

    private void initRecyclerView() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setLoadMoreEnabled(true);
        mRecyclerView.setRefreshEnabled(true);
        mRecyclerView.setAdapter(mAdapter);
    }

    private void initListener() {
        mRecyclerView.setOnRefreshLoadMoreListener(new KRecyclerView.OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh() {
                mIsPullRefresh = true;
                if (mFastTypeBean != null) {
                    // Resetting to 1 makes fastTaskDetail treat the response as a full replacement
                    // rather than an append.
                    page = 1;
                    mFastTaskPresenter.getFastTaskList(mFastTypeBean.getTypeId(), page);
                }
            }

            @Override
            public void onLoadMore() {
                if (mFastTypeBean != null) {
                    // Raised before the call, for example from 1 to 2, so the callback sees page >
                    // 1 and appends.
                    page++;
                    mFastTaskPresenter.getFastTaskList(mFastTypeBean.getTypeId(), page);

                }

            }
        });
        mRecyclerView.setOnItemClickListener(new BaseRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(BaseRecyclerView parent, View itemView, int position) {
                FastTaskDetailBean.ListBean data = (FastTaskDetailBean.ListBean) mAdapter.getData(position);
                mFastTaskPresenter.openFastTaskDetail(data);
            }
        });

    }

    public static FastTaskFragment newInstance(FastTaskTypeBean.ListBean fastTypeBean) {
        FastTaskFragment fastTaskFragment = new FastTaskFragment();
        Bundle bundle = new Bundle();
        // The key must match the one initView reads back.
        bundle.putSerializable("fastType", fastTypeBean);
        fastTaskFragment.setArguments(bundle);
        return fastTaskFragment;
    }

    @Override
    public void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        // The indicator shown here is hidden by fastTaskDetail on page 1 or by onError.
        showLoading();
        if (mFastTypeBean != null) {
            mFastTaskPresenter.getFastTaskList(mFastTypeBean.getTypeId(), page);
        }
    }


    @Override
    public void fastTaskDetail(FastTaskDetailBean fastTaskListBean, boolean hasNoMore) {
        // Page 1 (first load or refresh) replaces the whole list, and a null body shows the empty
        // view instead. A later page appends unless hasNoMore is set or the body is null, in which
        // case the list is marked finished.
        if (page == 1) {
            hideLoading();
            if (mIsPullRefresh) {
                mIsPullRefresh = false;
                mRecyclerView.refreshComplete();
            }
            if (fastTaskListBean != null) {
                mAdapter.replaceAll(fastTaskListBean.getList());
                mEmptyView.setVisibility(View.GONE);
            } else {
                mEmptyView.setVisibility(View.VISIBLE);
            }
        } else {
            if (!hasNoMore && fastTaskListBean != null) {
                mAdapter.addAll(fastTaskListBean.getList());
                mRecyclerView.loadMoreComplete();
            } else {
                mRecyclerView.hasNoMore();
            }
        }
    }

    @Override
    public void onError(String msg) {
        // An error stops the loading and refresh indicators; a failed load-more steps page back.
        hideLoading();
        if (mIsPullRefresh) {
            mIsPullRefresh = false;
            mRecyclerView.refreshComplete();
        }
        // For example, load-more raised page to 3 and failed, so page returns to 2 and the next
        // load-more asks for 3 again.
        if (page > 1) {
            page--;
            mRecyclerView.loadMoreComplete();
        }
    }

    @Override
    public void onBaseEvent(Object object) {
        super.onBaseEvent(object);
        // Only EventAppTab events are handled here, and only by logging their tab index.
        if (object instanceof EventAppTab) {
            Log.e(TAG, "onBaseEvent: " + ((EventAppTab) object).getTabIndex());
        }
    }
}
