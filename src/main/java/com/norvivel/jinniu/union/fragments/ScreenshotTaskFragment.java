/*
 * Shows screenshot tasks as four swipeable tabs, each backed by its own ScreenDetailFragment.
 * initView looks up the tab strip and the pager. initData depends on those fields: it builds one
 * child page per title, hands the pages to the pager through TabPagerAdapter and links the tabs to
 * the pager.
 */
package com.norvivel.jinniu.union.fragments;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;

import com.norvivel.jinniu.union.R;
import com.norvivel.jinniu.union.adapter.TabPagerAdapter;
import com.norvivel.jinniu.union.base.BaseFragment;
import com.norvivel.jinniu.union.widget.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class ScreenshotTaskFragment extends BaseFragment {
    /**
     * Tab labels in display order. initData walks them in this order, so page i always matches
     * label i.
     */
    private static final String[] titles = {"全部", "进行中", "已完成", "失败"};
    private TabLayout mTabLayout;
    private NoScrollViewPager mViewPager;

    public ScreenshotTaskFragment() {

    }

    @Override
    protected void initView() {
        mTabLayout = findViewById(R.id.tab_layout);
        mViewPager = findViewById(R.id.scroll_view);
    }

    @Override
    protected void initData() {
        List<Fragment> list = new ArrayList<>();
        // Each title maps to the number passed to newInstance, for example 已完成 gives 2. A title
        // with no case adds no page and leaves the labels and the pages out of step.
        for (String title : titles) {
            switch (title) {
                case "全部":
                    list.add(ScreenDetailFragment.newInstance(3));
                    break;
                case "进行中":
                    list.add(ScreenDetailFragment.newInstance(0));
                    break;
                case "已完成":
                    list.add(ScreenDetailFragment.newInstance(2));
                    break;
                case "失败":
                    list.add(ScreenDetailFragment.newInstance(4));
                    break;
            }

        }

        TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager(), list, titles);
        mViewPager.setAdapter(adapter);
        mTabLayout.setupWithViewPager(mViewPager);
        // A limit equal to the page count, here 4, keeps every tab's fragment alive while swiping.
        mViewPager.setOffscreenPageLimit(list.size());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_screen_shot_task_layout;
    }

    @Override
    public boolean immersionBarEnabled() {
        return false;
    }
}
