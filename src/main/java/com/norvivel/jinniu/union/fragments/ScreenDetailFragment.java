/*
 * Shows a paged list of screenshot tasks for one task type, which is passed in through the
 * newInstance arguments. ScreenTaskPresenter builds the adapter, fetches pages and opens task
 * details, and its replies come back through screenTaskSuccess and onError. The page field is the
 * single paging cursor: swipe refresh and the "my_task_event" event reset it to 1, load-more
 * advances it, and a failed later page steps it back. Page 1 replies replace the list or show the
 * empty view, while later pages append.
 */
package com.norvivel.jinniu.union.fragments;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.norvivel.jinniu.union.R;
import com.norvivel.jinniu.union.adapter.RVAdapter;
import com.norvivel.jinniu.union.base.BaseFragment;
import com.norvivel.jinniu.union.bean.ScreenshotInfo;
import com.norvivel.jinniu.union.myTask.IScreenTaskView;
import com.norvivel.jinniu.union.myTask.ScreenTaskPresenter;
import com.norvivel.jinniu.union.widget.krv.BaseRecyclerView;
import com.norvivel.jinniu.union.widget.krv.KRecyclerView;

public class ScreenDetailFragment extends BaseFragment implements IScreenTaskView {
    private KRecyclerView mRecyclerView;
    private RVAdapter mAdapter;
    private ScreenTaskPresenter mPresenter;
    /**
     * Defaults to 3 and is replaced by the "taskType" argument whenever arguments exist;
     * Bundle.getInt yields 0 if that key is absent.
     */
    private int mType = 3;
    private int page = 1;
    private View mEmptyView;
    /**
     * Set only by a swipe, so refreshComplete is called just for refreshes the user started.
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
        Bundle bundle = getArguments();
        if (bundle != null) {
            mType = bundle.getInt("taskType");
        }
    }

    @Override
    protected void initData() {
        // The presenter must exist before initRecyclerView, which takes its adapter from it.
        mPresenter = new ScreenTaskPresenter(mContext, this,mType);
        initRecyclerView();
        initListener();
    }

    private void initListener() {
        mRecyclerView.setOnRefreshLoadMoreListener(new KRecyclerView.OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh() {
                mIsPullRefresh = true;
                page = 1;
                mPresenter.screenTaskInfo(page, mType);
            }

            @Override
            public void onLoadMore() {
                page++;
                mPresenter.screenTaskInfo(page, mType);
            }
        });
        mRecyclerView.setOnItemClickListener(new BaseRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(BaseRecyclerView baseRecyclerView, View view, int position) {
                // The clicked row is read from the adapter and handed to the presenter to open its
                // detail.
                ScreenshotInfo.ListBean listBean = (ScreenshotInfo.ListBean) mAdapter.getData(position);
                mPresenter.openScreenTaskDetail(listBean);
            }
        });
    }

    private void initRecyclerView() {
        mAdapter = mPresenter.getAdapter(R.layout.item_game_task_layout);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setLoadMoreEnabled(true);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        showLoading();
        mPresenter.screenTaskInfo(page, mType);
    }

    @Override
    public boolean immersionBarEnabled() {
        return false;
    }

    public static ScreenDetailFragment newInstance(int taskType) {
        ScreenDetailFragment fragment = new ScreenDetailFragment();
        Bundle args = new Bundle();
        args.putInt("taskType", taskType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void screenTaskSuccess(ScreenshotInfo screenshotInfo, boolean hasNoMore) {
        hideLoading();
        if (page == 1) {
            if (mIsPullRefresh) {
                mRecyclerView.refreshComplete();
                mIsPullRefresh = false;
            }
            // A null reply or list on page 1 shows the empty view, while a non-null empty list
            // hides it and clears the rows.
            if (screenshotInfo == null || screenshotInfo.getList() == null) {
                mEmptyView.setVisibility(View.VISIBLE);
                return;
            }
            mEmptyView.setVisibility(View.GONE);
            mAdapter.replaceAll(screenshotInfo.getList());
        } else {
            // On later pages a null reply or the hasNoMore flag ends paging; otherwise the rows
            // are appended.
            if (screenshotInfo == null || hasNoMore) {
                mRecyclerView.hasNoMore();
            } else {
                mAdapter.addAll(screenshotInfo.getList());
                mRecyclerView.loadMoreComplete();
            }
        }
    }

    @Override
    public void onError(String str) {
        hideLoading();
        if (mIsPullRefresh) {
            mIsPullRefresh = false;
            mRecyclerView.refreshComplete();
        }
        // Rolls back the cursor so a retry asks for the same page: a failed page 3 leaves page at
        // 2, and the next load-more requests 3 again.
        if (page > 1) {
            page--;
            mRecyclerView.loadMoreComplete();
        }
    }

    @Override
    public void onBaseEvent(Object event) {
        super.onBaseEvent(event);
        if (event instanceof String) {
            String tag = (String) event;
            // An external reload fetches page 1 without setting mIsPullRefresh, so the reply
            // replaces the list without touching the refresh indicator.
            if (TextUtils.equals("my_task_event", tag)) {
                page = 1;
                mPresenter.screenTaskInfo(page, mType);
            }
        }
    }
}
