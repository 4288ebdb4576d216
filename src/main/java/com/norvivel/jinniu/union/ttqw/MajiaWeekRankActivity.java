/*
 * Shows a weekly ranking list by acting as the view for TtqwPresenter. The presenter supplies the
 * list adapter and fetches the ranking, then calls back rankInfo with the data or onError with a
 * message. onCreate attaches the adapter before starting the fetch, so the result always has a
 * list to fill.
 */
package com.norvivel.jinniu.union.ttqw;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.norvivel.jinniu.union.BaseActivity;
import com.norvivel.jinniu.union.R;
import com.norvivel.jinniu.union.adapter.RVAdapter;
import com.norvivel.jinniu.union.bean.IndexInfo;
import com.norvivel.jinniu.union.ttqw.entity.TtqwRankingInfo;
import com.norvivel.jinniu.union.ttqw.http.ITtquView;
import com.norvivel.jinniu.union.ttqw.http.presenter.TtqwPresenter;
import com.gyf.immersionbar.ImmersionBar;

public class MajiaWeekRankActivity extends BaseActivity implements ITtquView {


    private RecyclerView mRecyclerView;
    private RVAdapter mAdapter;
    private TtqwPresenter mTtqwPresenter;
    private LinearLayout mLlWeekRank;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_majia_week_rank);
        ImmersionBar.with(this).statusBarColor(R.color.color_ttqw_bg).fitsSystemWindows(true).keyboardEnable(true).init();

        mRecyclerView = findViewById(R.id.recycle_view);
        // The activity is passed in both constructor positions, and the presenter reports back
        // through the ITtquView methods below.
        mTtqwPresenter = new TtqwPresenter(this,this);
        mLlWeekRank = findViewById(R.id.ll_week_rank);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        initRecyclerView();
        initData();
    }

    private void initRecyclerView() {
        // The adapter comes from the presenter rather than being created here.
        mAdapter = mTtqwPresenter.getAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
    }

    private void initData() {
        // The loading indicator stays up until rankInfo or onError is called, and both hide it.
        showLoading();
        mTtqwPresenter.getIncomeRanking();
    }

    @Override
    public void rankInfo(TtqwRankingInfo info) {
        hideLoading();
        // A null result hides the whole ranking section instead of showing an empty list.
        if (info == null){
            mLlWeekRank.setVisibility(View.GONE);
            return;
        }
        // Replaces the adapter's rows with the new list rather than appending to them.
        mAdapter.replaceAll(info.getList());
    }

    @Override
    public void indexInfo(IndexInfo info) {

    }

    @Override
    public void onError(String msg) {
        hideLoading();
    }

    @Override
    public void everyDayReward(float money, int show) {

    }
}
