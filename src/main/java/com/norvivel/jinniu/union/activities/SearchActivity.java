/*
 * Searches games by text and shows paged results in a pull-to-refresh list, with loading delegated
 * to SearchPresenter, which reports back through onError and searchResult. A search comes from the
 * intent extra on start, the search button, the keyboard action, a pull-down refresh or a
 * load-more; each sets page and optionally a pull flag first. The result callbacks use page to
 * choose between replacing and appending results, and use the flags to decide which list indicator
 * to complete.
 */
package com.norvivel.jinniu.union.activities;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norvivel.jinniu.union.BaseActivity;
import com.norvivel.jinniu.union.R;
import com.norvivel.jinniu.union.adapter.RVAdapter;
import com.norvivel.jinniu.union.bean.GameListBean;
import com.norvivel.jinniu.union.earnMoney.ISearchView;
import com.norvivel.jinniu.union.earnMoney.SearchPresenter;
import com.norvivel.jinniu.union.utils.HnKeyBoardUtils;
import com.norvivel.jinniu.union.utils.ToastUtil;
import com.norvivel.jinniu.union.widget.DividerItemDecoration;
import com.norvivel.jinniu.union.widget.krv.BaseRecyclerView;
import com.norvivel.jinniu.union.widget.krv.KRecyclerView;

public class SearchActivity extends BaseActivity implements ISearchView {

    private SearchPresenter mPresenter;
    private String mSearchContent;
    private KRecyclerView mRecyclerView;
    private RVAdapter mAdapter;

    /**
     * 1-based page index: reset to 1 for a new search or a refresh and incremented for each
     * load-more.
     */
    private int page = 1;
    /**
     * Only the pull gestures set these flags, so searches from the button or the keyboard leave
     * both false and no indicator is completed for them.
     */
    private boolean mIsPullRefresh;
    private boolean mIsPullUpLoadMore;
    private TextView mTvSearch;
    private EditText mEtSearchContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // The starting query comes from the "search_content" extra and is also shown in the input
        // field.
        mSearchContent = getIntent().getStringExtra("search_content");
        mRecyclerView = findViewById(R.id.recycle_view);
        mTvSearch = findViewById(R.id.tv_search);
        mEtSearchContent = findViewById(R.id.et_search_content);
        mEtSearchContent.setText(mSearchContent);
        initData();
        initListener();
    }

    private void initListener() {
        mTvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = mEtSearchContent.getText().toString();
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.showLong(SearchActivity.this, "请输入搜索内容!");
                    return;
                }
                mSearchContent = content;
                // Resetting to page 1 makes searchResult replace the list rather than append to
                // it.
                page = 1;
                mPresenter.searchGame(mSearchContent, page);
            }
        });

        mRecyclerView.setOnRefreshLoadMoreListener(new KRecyclerView.OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh() {
                mIsPullRefresh = true;
                page = 1;
                mPresenter.searchGame(mSearchContent, page);
            }

            @Override
            public void onLoadMore() {
                mIsPullUpLoadMore = true;
                // The page advances before the request, for example from 1 to 2, and the result is
                // then appended.
                page++;
                mPresenter.searchGame(mSearchContent, page);
            }
        });
        mRecyclerView.setOnItemClickListener(new BaseRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(BaseRecyclerView parent, View view, int position) {
                // Each adapter item is cast to GameListBean.ListBean and handed to the presenter
                // to open its details.
                final GameListBean.ListBean listBean = (GameListBean.ListBean) mAdapter.getData(position);
                mPresenter.openGameDetail(listBean);
            }
        });

        mEtSearchContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard closes on every editor action, even when the field is empty.
                HnKeyBoardUtils.closeKeyboard(mEtSearchContent, SearchActivity.this);
                String content = mEtSearchContent.getText().toString();
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.showLong(SearchActivity.this, "请输入搜索内容!");
                    return false;
                }
                mSearchContent = content;
                page = 1;
                mPresenter.searchGame(mSearchContent, page);
                // Returning false in both branches leaves the action to the editor's default
                // handling.
                return false;
            }
        });
    }

    private void initData() {
        mPresenter = new SearchPresenter(this, this);
        // The first search uses the extra's query at page 1.
        mPresenter.searchGame(mSearchContent, page);
        mAdapter = mPresenter.getAdapter(this, R.layout.item_right_recycler_view_layout);
        initRecyclerView();
    }

    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // Load-more is enabled so that scrolling to the end can fire onLoadMore.
        mRecyclerView.setLoadMoreEnabled(true);
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Clears whichever pull flag is set and completes its indicator. A failed load-more steps page
     * back, so the next load-more asks for the same page again.
     */
    @Override
    public void onError(String msg) {
        ToastUtil.showCenterToast(this, msg);
        if (mIsPullRefresh) {
            mIsPullRefresh = false;
            mRecyclerView.refreshComplete();
        }
        if (mIsPullUpLoadMore) {
            mIsPullUpLoadMore = false;
            page--;
            mRecyclerView.loadMoreComplete();
        }
    }

    @Override
    public void searchResult(GameListBean gameListBean, boolean isFirst) {
        // On page 1 a pending refresh indicator is completed, then the list is replaced with the
        // results, or a "no games" toast shows when the result is null.
        if (page == 1) {
            if (mIsPullRefresh) {
                mIsPullRefresh = false;
                mRecyclerView.refreshComplete();
            }
            if (gameListBean != null) {
                mAdapter.replaceAll(gameListBean.getList());
            }
            if (gameListBean == null) {
                ToastUtil.showCenterToast(this, "没有游戏");
            }
        } else {
            if (mIsPullUpLoadMore) {
                mIsPullUpLoadMore = false;
                // Later pages are handled only when a load-more is pending. When isFirst is true
                // the list is marked as having no more data and stays unchanged; otherwise, for
                // example on page 3, the results are appended and the load-more indicator is
                // completed.
                if (isFirst) {
                    mRecyclerView.hasNoMore();
                } else {
                    mAdapter.addAll(gameListBean.getList());
                    mRecyclerView.loadMoreComplete();
                }
            }
        }
    }
}
