/*
 * Hosts two pages in a NoScrollViewPager linked to a TabLayout, plus a "my task" link that opens
 * MyTaskActivity. initData uses the views found in initView, so it depends on initView having run
 * first. Other code can switch the visible page by posting an EventEarnTab, which onBaseEvent
 * handles, and the status bar is set up through ImmersionBar with keyboard handling turned off.
 */
package com.norvivel.jinniu.union.fragments;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.norvivel.jinniu.union.R;
import com.norvivel.jinniu.union.activities.MyTaskActivity;
import com.norvivel.jinniu.union.adapter.TabPagerAdapter;
import com.norvivel.jinniu.union.base.BaseFragment;
import com.norvivel.jinniu.union.bean.EventEarnTab;
import com.norvivel.jinniu.union.widget.NoScrollViewPager;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Variant of the earn-money host with a "游戏类" page backed by GameNewFragment, an "应用类" page
 * backed by ApplicationFragment, and its own layout. titles and fragmentList are paired by index and must stay aligned.
 */
public class EarnMoneyNewFragment extends BaseFragment {

    /**
     * Tab labels, read by the adapter by page index.
     */
    private String[] titles = {"游戏类", "应用类"};

    private TabLayout mTabLayout;
    private NoScrollViewPager mViewPager;
    private TextView mTvMyTask;

    /**
     * Child pages; rebuilt in initData.
     */
    private List<Fragment> fragmentList = new ArrayList<>();


    @Override
    protected void initView() {
        mTabLayout = findViewById(R.id.tab_layout);
        mViewPager = findViewById(R.id.scroll_view);
        mViewPager.setNoScroll(false);
        mTvMyTask = findViewById(R.id.tv_my_task);
        initListener();
    }

    @Override
    protected void initData() {
        // Cleared first so re-running initData keeps each page once.
        fragmentList.clear();
        fragmentList.add(new GameNewFragment());
        fragmentList.add(new ApplicationFragment());
        // The child fragment manager is used because these pages are nested inside this fragment.
        mViewPager.setAdapter(new TabPagerAdapter(getChildFragmentManager(), fragmentList, titles));
        // The tabs take their labels from the adapter's titles, so their order follows titles.
        mTabLayout.setupWithViewPager(mViewPager);
        // Keeps every page alive.
        mViewPager.setOffscreenPageLimit(fragmentList.size());

    }

    private void initListener() {
        // Only this text view gets a click listener; it opens the task list.
        mTvMyTask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(MyTaskActivity.class);
            }
        });
    }

    @Override
    public void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        // Logged at error level as a trace each time the page becomes visible.
        Log.e(TAG, "onFragmentResume: 用户可见");

    }

    @Override
    public void onBaseEvent(Object event) {
        super.onBaseEvent(event);
        if (event instanceof EventEarnTab) {
            // The index is not range-checked here; ViewPager clamps it to the page range, so 5
            // selects page 1 and -1 selects page 0.
            int tabIndex = ((EventEarnTab) event).getTabIndex();

            // 0 is the games page, 1 the fast-task (application) page.
            mViewPager.setCurrentItem(tabIndex);
        }
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        // Applied after the base setup so these settings are the last ones this fragment makes.
        ImmersionBar.with(this).keyboardEnable(false).init();

    }



    @Override
    protected int getLayoutId() {
        // Uses its own layout, which must contain tab_layout, scroll_view and tv_my_task for
        // initView's lookups.
        return R.layout.fragment_earn_money_new_layout;
    }

}
