/*
 * Builds a tabbed pager of fast-task lists whose tabs come from a presenter request. initData
 * creates the presenter; the first time the fragment becomes visible it asks for task types, and
 * the answer arrives in fastType, which rebuilds every page behind a leading "全部" tab. Each tab
 * selection is posted on the default EventBus as an EventAppTab carrying the tab index. mPresenter
 * is only set in initData, so onFragmentFirstVisible depends on initData having run first.
 */
package com.norvivel.jinniu.union.fragments;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;

import com.norvivel.jinniu.union.R;
import com.norvivel.jinniu.union.adapter.TabPagerAdapter;
import com.norvivel.jinniu.union.base.BaseFragment;
import com.norvivel.jinniu.union.bean.EventAppTab;
import com.norvivel.jinniu.union.bean.FastTaskTypeBean;
import com.norvivel.jinniu.union.earnMoney.ApplicationPresenter;
import com.norvivel.jinniu.union.earnMoney.IApplicationView;
import com.norvivel.jinniu.union.widget.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ApplicationFragment extends BaseFragment implements IApplicationView{

    private TabLayout mTabLayout;
    private NoScrollViewPager mViewPager;
    /**
     * Pages handed to the pager adapter; cleared and refilled on each fastType call so page i
     * always pairs with title[i].
     */
    private List<Fragment> mFragments = new ArrayList<>();
    private ApplicationPresenter mPresenter;

    @Override
    protected void initView() {
        mTabLayout = findViewById(R.id.tab_layout);
        mViewPager = findViewById(R.id.scroll_view);
        initListener();
    }

    private void initListener() {
        //手动设置监听
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();

                // The index counts the local "全部" tab as 0, so server type k in the list is tab
                // k+1.
                EventBus.getDefault().post(new EventAppTab(position));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }


    @Override
    protected void initData() {
        // The presenter receives this fragment as its IApplicationView and reports back through
        // fastType and onError.
        mPresenter = new ApplicationPresenter(mContext, this);
    }

    @Override
    public void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        // Asked once, on first visibility, rather than on every resume.
        mPresenter.getFastTaskType();
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();

    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_application_layout;
    }

    @Override
    public void fastType(FastTaskTypeBean fastTaskTypeBean) {
        // The presenter can answer after the fragment has left its host, so no views or child
        // fragment manager are touched then.
        if (!isAdded())
            return;
        mFragments.clear();
        List<FastTaskTypeBean.ListBean> list = fastTaskTypeBean.getList();
        // One slot more than the server list for the local "全部" tab; three server types give four
        // titles, indexed 0 to 3.
        String[] title = new String[list.size() + 1];


        FastTaskTypeBean.ListBean listBean = new FastTaskTypeBean.ListBean();
        listBean.setName("全部");
        title[0] = "全部";
        // The all tab is a locally built ListBean with type id "0", handed to FastTaskFragment
        // like any server type.
        listBean.setTypeId("0");
        mFragments.add(FastTaskFragment.newInstance(listBean));

        for (int i = 0; i < list.size(); i++) {
            FastTaskTypeBean.ListBean taskBean = list.get(i);
            title[i + 1] = taskBean.getName();
            mFragments.add(FastTaskFragment.newInstance(taskBean));
        }
        mViewPager.setAdapter(new TabPagerAdapter(getChildFragmentManager(), mFragments, title));
        mTabLayout.setupWithViewPager(mViewPager);
        // The limit equals the page count, so all pages stay loaded; four tabs give a limit of 4.
        mViewPager.setOffscreenPageLimit(mFragments.size());


    }

    /**
     * Errors are ignored, so the tabs stay as they were, or empty if the first request fails.
     */
    @Override
    public void onError(String message) {

    }
}
