/*
 * Runs the part-time job section as a pager of four fragments (home, find, featured, mine) driven
 * by a custom radio-group footer. Tapping a footer item moves the pager without animation, and
 * every page selection writes its index back into the footer, so the two stay aligned in both
 * directions. The activity registers with EventBus in onCreate and unregisters in onDestroy. While
 * it is registered, a posted String equal to 精选 jumps both pager and footer to index 2, the
 * featured page.
 */
package com.norvivel.jinniu.union.part.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;

import com.norvivel.jinniu.union.BaseActivity;
import com.norvivel.jinniu.union.R;
import com.norvivel.jinniu.union.adapter.TabPagerAdapter;
import com.norvivel.jinniu.union.part.ui.fragments.PartJobFeaturedFragment;
import com.norvivel.jinniu.union.part.ui.fragments.PartJobFindFragment;
import com.norvivel.jinniu.union.part.ui.fragments.PartJobHomeFragment;
import com.norvivel.jinniu.union.part.ui.fragments.PartJobMineFragment;
import com.norvivel.jinniu.union.utils.ActivityUtils;
import com.norvivel.jinniu.union.utils.ApplicationUtil;
import com.norvivel.jinniu.union.widget.CustomRadioGroup;
import com.norvivel.jinniu.union.widget.NoScrollViewPager;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PartJobActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    private static final int YI_UI_CODE = 1001;

    /**
     * Page order here fixes the pager and footer indexes: 0 home, 1 find, 2 featured, 3 mine.
     * onEvent relies on index 2 being the featured fragment.
     */
    List<Fragment> fragments = new ArrayList<>();

    private NoScrollViewPager mViewPager;
    private CustomRadioGroup mFooter;
    private String TAG = "PartJobActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_part_job);
        ActivityUtils.addActivity(this);
        // This registration is paired with unregister in onDestroy, because EventBus keeps a
        // reference to every registered subscriber until it is removed.
        EventBus.getDefault().register(this);
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).statusBarColor(R.color.global_white_color)
                .fitsSystemWindows(true).keyboardEnable(true).init();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Mirrors the addActivity call in onCreate, so ActivityUtils holds this activity only
        // while it is alive.
        ActivityUtils.removeActivity(this);
    }

    private void initView() {
        mViewPager = findViewById(R.id.main_content);
        mFooter = findViewById(R.id.main_footer);

        String[] titles = ApplicationUtil.getStringArrayFromResource(this, R.array.main_tab_item_text);
        // 底部切换Tab的文字、未选中图标、选中图标
        mFooter.initItems(this, R.array.part_main_tab_item_text, R.array.part_main_tab_item_icon_unselect, R.array.part_main_tab_item_icon_select);

        fragments.add(new PartJobHomeFragment());
        fragments.add(new PartJobFindFragment());
        fragments.add(new PartJobFeaturedFragment());
        fragments.add(new PartJobMineFragment());
        // 将Fragment装入ViewPager中
        mViewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), fragments, titles));
        // A limit equal to the page count keeps all four fragments attached, so switching tabs
        // never destroys and rebuilds a page.
        mViewPager.setOffscreenPageLimit(fragments.size());

        // Pager and footer are both set to 0 here because the listeners that keep them in sync are
        // only attached afterwards in initListener.
        mViewPager.setCurrentItem(0);
        mFooter.setCheckedIndex(0);

        initListener();

    }

    private void initListener() {
        mFooter.setOnItemChangedListener(new CustomRadioGroup.OnItemChangedListener() {
            @Override
            public void onItemChanged(int checkedIndex) {
                // Passing false jumps straight to the page with no smooth scroll between tabs.
                mViewPager.setCurrentItem(checkedIndex, false);
            }
        });
        mViewPager.addOnPageChangeListener(this);
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the footer highlight on whichever page the pager has moved to.
        mFooter.setCheckedIndex(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * MAIN delivery runs the pager and footer calls on the UI thread whatever thread posted the
     * event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Object event) {
        // An Object parameter receives events of any type, so anything that is not a String is
        // ignored here.
        if (event instanceof String) {
            String content = (String) event;
            if (TextUtils.equals("精选", content)) {
                mViewPager.setCurrentItem(2);
                mFooter.setCheckedIndex(2);
            }
        }
    }

}
