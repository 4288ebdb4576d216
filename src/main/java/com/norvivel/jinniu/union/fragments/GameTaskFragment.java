/*
 * Shows game tasks as a paged list with pull-to-refresh and load-more, and opens a task's detail
 * when its row is tapped. GameTaskPresenter fetches each page and reports back through
 * getGameTaskSuccess or onError. The field page is shared by all of these: refresh resets it to 1,
 * load-more raises it, and a failed load-more lowers it again. Success and error both use it to
 * decide whether to replace the list or append to it. initData uses mRecyclerView, so it depends
 * on initView having run first.
 */
package com.norvivel.jinniu.union.fragments;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.norvivel.jinniu.union.R;
import com.norvivel.jinniu.union.adapter.RVAdapter;
import com.norvivel.jinniu.union.base.BaseFragment;
import com.norvivel.jinniu.union.bean.GameTaskBean;
import com.norvivel.jinniu.union.myTask.GameTaskPresenter;
import com.norvivel.jinniu.union.myTask.IGameTaskView;
import com.norvivel.jinniu.union.widget.krv.BaseRecyclerView;
import com.norvivel.jinniu.union.widget.krv.KRecyclerView;

public class GameTaskFragment extends BaseFragment implements IGameTaskView {

    /**
     * Page number of the latest request, starting at 1. Page 1 replaces the list and any higher
     * page appends to it.
     */
    private int page = 1;
    private View mEmptyView;
    private KRecyclerView mRecyclerView;
    private RVAdapter mAdapter;
    private GameTaskPresenter mPresenter;
    /**
     * Set only by pull-to-refresh, so the callbacks end the refresh animation only for a refresh.
     * The first load uses showLoading instead.
     */
    private boolean mIsPullRefresh;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_game_task_layout;
    }

    @Override
    protected void initView() {
        mRecyclerView = findViewById(R.id.recycle_view);
        mEmptyView = findViewById(R.id.empty_view);
    }

    @Override
    protected void initData() {
        mPresenter = new GameTaskPresenter(mContext, this);
        // Must run before initRecyclerView, which attaches mAdapter to the list.
        mAdapter = mPresenter.getAdapter(R.layout.item_game_task_layout);
        initRecyclerView();
        initListener();
    }

    private void initListener() {
        mRecyclerView.setOnRefreshLoadMoreListener(new KRecyclerView.OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh() {
                mIsPullRefresh = true;
                // Going back to page 1 makes the success callback replace the items rather than
                // append to them.
                page = 1;
                mPresenter.getGameTaskInfo(page);
            }

            @Override
            public void onLoadMore() {
                // Raised before the request is sent. For example, if page 3 fails, onError lowers
                // it back to 2, so the next load-more asks for page 3 again.
                page ++;
                mPresenter.getGameTaskInfo(page);
            }
        });

        mRecyclerView.setOnItemClickListener(new BaseRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(BaseRecyclerView recyclerView, View itemView, int position) {
                // The cast relies on the adapter holding only ListBean items, which replaceAll and
                // addAll supply from bean.getList().
                GameTaskBean.ListBean item = (GameTaskBean.ListBean) mAdapter.getData(position);
                mPresenter.openGameDetail(item);
            }
        });
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setLoadMoreEnabled(true);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        // The first fetch waits until the fragment is first visible. page is still 1 here, so the
        // result replaces the list.
        showLoading();
        mPresenter.getGameTaskInfo(page);
    }

    @Override
    public boolean immersionBarEnabled() {
        return false;
    }

    @Override
    public void getGameTaskSuccess(GameTaskBean bean, boolean noMore) {
        hideLoading();

        // Page 1 covers both the first load and a pull-to-refresh. noMore is not consulted on this
        // path.
        if(page == 1) {
            if(mIsPullRefresh) {
                mRecyclerView.refreshComplete();
                mIsPullRefresh = false;
            }
            // A null bean or list shows the empty view and leaves the current items in place. An
            // empty list shows it too.
            if(bean != null && bean.getList() != null) {
               mEmptyView.setVisibility(bean.getList().isEmpty() ? View.VISIBLE : View.GONE);
                mAdapter.replaceAll(bean.getList());
            } else {
                mEmptyView.setVisibility(View.VISIBLE);
            }
        } else {
            // A null bean or noMore marks the list as having no more pages, and in that case
            // nothing is appended.
            if (bean != null && !noMore) {
                mAdapter.addAll(bean.getList());
                mRecyclerView.loadMoreComplete();
            } else {
                mRecyclerView.hasNoMore();
            }
        }
    }

    @Override
    public void onError(String s) {
        hideLoading();
        // Clearing the flag stops a later page-1 success from ending a refresh that is no longer
        // running.
        if (mIsPullRefresh) {
            mIsPullRefresh = false;
            mRecyclerView.refreshComplete();
        }
        // Only a failed load-more rolls page back. A failed page-1 load leaves the items and the
        // empty view as they were.
        if (page > 1) {
            page--;
            mRecyclerView.loadMoreComplete();
        }
    }
}
