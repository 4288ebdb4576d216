/*
 * Runs the same two-pane game browser as the other game fragment, but backed by GameNewPresenter.
 * Games are keyed by the Leto type id, and a tapped game is launched through the Leto library. On
 * first visibility the types are fetched. The gameType callback fills the left list and requests
 * page 1 for the first type. gameList and onError then replace, append to or roll back the right
 * list. The listeners and callbacks coordinate through page, gameId and mIsPullRefresh, and the
 * search button and keyboard search open SearchActivity.
 */
package com.norvivel.jinniu.union.fragments;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvivel.jinniu.union.R;
import com.norvivel.jinniu.union.activities.SearchActivity;
import com.norvivel.jinniu.union.activities.WebViewActivity;
import com.norvivel.jinniu.union.adapter.RVAdapter;
import com.norvivel.jinniu.union.base.BaseFragment;
import com.norvivel.jinniu.union.bean.GameListBean;
import com.norvivel.jinniu.union.bean.GameTypeBean;
import com.norvivel.jinniu.union.earnMoney.GameNewPresenter;
import com.norvivel.jinniu.union.earnMoney.IGameView;
import com.norvivel.jinniu.union.utils.HnKeyBoardUtils;
import com.norvivel.jinniu.union.utils.ToastUtil;
import com.norvivel.jinniu.union.widget.DividerItemDecoration;
import com.norvivel.jinniu.union.widget.krv.BaseRecyclerView;
import com.norvivel.jinniu.union.widget.krv.KRecyclerView;
import com.ledong.lib.leto.Leto;

import java.util.List;

public class GameNewFragment extends BaseFragment implements IGameView {
    private KRecyclerView mLeftRecyclerView;
    private KRecyclerView mRightRecyclerView;
    private TextView mTvSearch;
    private EditText mEtSearchContent;
    private GameNewPresenter mGamePresenter;
    private RVAdapter mLeftAdapter;
    private RVAdapter mRightAdapter;
    private View mErrorView;
    /**
     * Last page requested, starting at 1. Page 1 means the response replaces the right list, and a
     * higher page means it is appended. onError lowers it after a failed load-more, so a failed
     * page 4 leaves page at 3 and the next load-more asks for 4 again.
     */
    private int page = 1;
    /**
     * True only while a pull-to-refresh is waiting for its response. The callback that handles the
     * response calls refreshComplete and clears it.
     */
    private boolean mIsPullRefresh;
    /**
     * Holds a Leto type id, not a game type id. It is taken from the first type on load and from
     * each left-list click.
     */
    private int gameId;
    private boolean mSyncAccountSuccess;

    private ImageView iv_game_bg;

    @Override
    protected void initView() {
        mLeftRecyclerView = findViewById(R.id.left_recycle_view);
        mRightRecyclerView = findViewById(R.id.right_recycle_view);
        mTvSearch = findViewById(R.id.tv_search);
        mEtSearchContent = findViewById(R.id.et_search_content);
        mErrorView = findViewById(R.id.game_error);
        iv_game_bg = findViewById(R.id.iv_game_bg);
    }

    private void initListener() {
        iv_game_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("title", "游戏榜");
                bundle.putString("url", "http://cdn.app.example/user@income@ranking1 ");
                startActivity(WebViewActivity.class, bundle);
            }
        });
        mRightRecyclerView.setOnRefreshLoadMoreListener(new KRecyclerView.OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh() {
                mIsPullRefresh = true;
                // Page 1 makes the next gameList call replace the whole list.
                page = 1;
                mGamePresenter.getGameList(gameId, page);
            }

            @Override
            public void onLoadMore() {
                // Raised before the request is sent; onError takes it back down on failure.
                page++;
                mGamePresenter.getGameList(gameId, page);
            }
        });
        mLeftRecyclerView.setOnItemClickListener(new BaseRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(BaseRecyclerView parent, View view, int position) {
                // Exactly one row, the clicked one, ends up selected. The cast assumes the left
                // adapter holds GameTypeBean.ListBean items.
                List data = mLeftAdapter.getData();
                for (int i = 0; i < data.size(); i++) {
                    GameTypeBean.ListBean typeBean = (GameTypeBean.ListBean) data.get(i);
                    if (i == position) {
                        typeBean.setSelect(true);
                    } else {
                        typeBean.setSelect(false);
                    }
                }
                if (position != data.size()) {
                    mLeftAdapter.notifyDataSetChanged();
                }
                GameTypeBean.ListBean clickedType = (GameTypeBean.ListBean) mLeftAdapter.getData(position);
                // A type with this exact name opens the fixed web page, and gameId and page stay
                // as they were.
                if (TextUtils.equals(clickedType.getTypeName(), "游")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("title", "游戏榜");
                    bundle.putString("url", "http://cdn.app.example/user@income@ranking1 ");
                    startActivity(WebViewActivity.class, bundle);
                } else {
                    showLoading();
                    mErrorView.setVisibility(View.GONE);
                    // Switching type resets to page 1 at the top of the list with load-more on, so
                    // the response replaces the previous type's games.
                    gameId = clickedType.getLetoTypeId();
                    page = 1;
                    mRightRecyclerView.scrollToTop();
                    mRightRecyclerView.setLoadMoreEnabled(true);
                    mGamePresenter.getGameList(gameId, page);
                }
            }
        });
        mRightRecyclerView.setOnItemClickListener(new BaseRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(BaseRecyclerView parent, View view, int position) {
                GameListBean.ListBean data = (GameListBean.ListBean) mRightAdapter.getData(position);
                // The game is launched by its Leto id through the Leto library instead of through
                // the presenter.
                Leto.getInstance().jumpMiniGameWithAppId(getContext(), data.getLetoId());
            }
        });
        mTvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String searchContent = mEtSearchContent.getText().toString();
                // An empty query only shows a toast.
                if (TextUtils.isEmpty(searchContent)) {
                    ToastUtil.showLong(mContext, "请收入搜索内容!");
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("search_content", searchContent);
                startActivity(SearchActivity.class, bundle);
            }
        });

        mEtSearchContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard closes for any editor action. Returning false on every path leaves
                // the action unconsumed.
                HnKeyBoardUtils.closeKeyboard(mEtSearchContent, mContext);
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String searchContent = mEtSearchContent.getText().toString();
                    if (TextUtils.isEmpty(searchContent)) {
                        ToastUtil.showLong(mContext, "请收入搜索内容!");
                        return false;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("search_content", searchContent);
                    startActivity(SearchActivity.class, bundle);
                }
                return false;
            }
        });
    }

    /**
     * 初始化左边布局
     */
    private void initLeftRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        mLeftRecyclerView.setLayoutManager(linearLayoutManager);
        mLeftRecyclerView.setLoadMoreEnabled(false);
        mLeftRecyclerView.setRefreshEnabled(false);
        mLeftRecyclerView.setAdapter(mLeftAdapter);
    }

    @Override
    protected void initData() {
        // The adapters come from the presenter, so it is built first. Both lists and the listeners
        // then rely on those adapters being non-null.
        mGamePresenter = new GameNewPresenter(mContext, this);
        mLeftAdapter = mGamePresenter.getLeftAdapter(mContext, R.layout.item_left_recycler_view_layout);
        mRightAdapter = mGamePresenter.getRightAdapter(mContext, R.layout.item_right_recycler_view_layout);
        initLeftRecyclerView();
        initRightRecyclerView();
        initListener();
    }

    private void initRightRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        mRightRecyclerView.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
        mRightRecyclerView.setLayoutManager(linearLayoutManager);
        mRightRecyclerView.setLoadMoreEnabled(true);
        mRightRecyclerView.setRefreshEnabled(true);
        mRightRecyclerView.setAdapter(mRightAdapter);
    }

    @Override
    public void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        showLoading();
        // Only types are fetched here; the gameType callback chains the first game-list request.
        mGamePresenter.getGameType();
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
    }

    @Override
    public void gameType(GameTypeBean gameTypeBean) {
        mLeftAdapter.replaceAll(gameTypeBean.getList());
        gameId = gameTypeBean.getList().get(0).getLetoTypeId();
        mGamePresenter.getGameList(gameId, page);
    }

    @Override
    public void gameList(GameListBean gameListBean, boolean noMore) {
        if (page == 1) {
            hideLoading();
            if (mIsPullRefresh) {
                mIsPullRefresh = false;
                mRightRecyclerView.refreshComplete();
            }
            if (gameListBean != null) {
                mRightAdapter.replaceAll(gameListBean.getList());
            }
        } else {
            if (noMore) {
                mRightRecyclerView.hasNoMore();
            } else {
                if (gameListBean != null) {
                    mRightAdapter.addAll(gameListBean.getList());
                }
                mRightRecyclerView.loadMoreComplete();
            }
        }
    }

    @Override
    public void onError(String msg) {
        hideLoading();
        if (mIsPullRefresh) {
            mIsPullRefresh = false;
            mRightRecyclerView.refreshComplete();
        }
        if (page > 1) {
            page--;
            mRightRecyclerView.loadMoreComplete();
        }
        // Only this exact message reaches the branch that can show mErrorView. Any other error
        // leaves the list and the error view unchanged.
        if(TextUtils.equals(msg,"无游戏")){
            if (mRightAdapter != null) {
                mRightAdapter.replaceAll(mRightAdapter.getData());
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                mErrorView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_game_new_layout;
    }
}
