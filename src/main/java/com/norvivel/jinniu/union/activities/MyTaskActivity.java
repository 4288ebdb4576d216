/*
 * Builds a two-page pager of GameTaskFragment and ScreenshotTaskFragment and binds the tab layout
 * to it, so tab labels come from the titles array by position and tab selection follows the pager.
 */
package com.norvivel.jinniu.union.activities;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;

import com.norvivel.jinniu.union.BaseActivity;
import com.norvivel.jinniu.union.R;
import com.norvivel.jinniu.union.adapter.TabPagerAdapter;
import com.norvivel.jinniu.union.fragments.GameTaskFragment;
import com.norvivel.jinniu.union.fragments.ScreenshotTaskFragment;
import com.norvivel.jinniu.union.ui.itoolbar.IToolBar;
import com.norvivel.jinniu.union.widget.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务记录: the member's joined games and screenshot-task records, as two tabs.
 */
public class MyTaskActivity extends BaseActivity {

    /**
     * Order must match the fragments list in onCreate: index 0 labels the game page and index 1
     * the screenshot page.
     */
    private static final String[] titles = {"游戏任务", "截图任务"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_task);
        IToolBar toolBar = findViewById(R.id.title);
        toolBar.setTitle("任务记录");
        TabLayout tabLayout = findViewById(R.id.tab_layout);
        NoScrollViewPager viewPager = findViewById(R.id.scroll_view);
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new GameTaskFragment());
        fragments.add(new ScreenshotTaskFragment());
        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), fragments, titles));
        // The limit equals the page count (2), so both pages stay created and neither is rebuilt
        // when the other tab is chosen.
        viewPager.setOffscreenPageLimit(fragments.size());
        tabLayout.setupWithViewPager(viewPager);
    }
}
