/*
 * Hosts a two-tab sub-page with activities (PartActFragment) and positions (PartPositionFragment)
 * in a child pager linked to a TabLayout. The titles array supplies the tab labels in the same
 * order as the fragments.
 */
package com.norvivel.jinniu.union.part.ui.fragments;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;

import com.norvivel.jinniu.union.R;
import com.norvivel.jinniu.union.adapter.TabPagerAdapter;
import com.norvivel.jinniu.union.base.BaseFragment;
import com.norvivel.jinniu.union.widget.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class PartJobFindFragment extends BaseFragment {
    private TabLayout mTabLayout;
    private NoScrollViewPager mViewPager;
    private String[] titles = {"活动", "职位"};
    private List<Fragment> fragmentList = new ArrayList<>();

    @Override
    protected void initView() {
        mTabLayout = findViewById(R.id.tab_layout);
        mViewPager = findViewById(R.id.scroll_view);
        mViewPager.setNoScroll(false);
    }

    @Override
    protected void initData() {
        // Clearing first means a repeated initData does not stack extra copies of the two pages.
        fragmentList.clear();
        fragmentList.add(new PartActFragment());
        fragmentList.add(new PartPositionFragment());
        // The child fragment manager is used because these pages are nested inside this fragment,
        // not the activity.
        mViewPager.setAdapter(new TabPagerAdapter(getChildFragmentManager(), fragmentList, titles));
        mTabLayout.setupWithViewPager(mViewPager);
        // The limit is 2, so both tabs stay attached while switching.
        mViewPager.setOffscreenPageLimit(fragmentList.size());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_part_find_layout;
    }

    @Override
    public void initImmersionBar() {
        statusBarDarkFont();
    }

}
