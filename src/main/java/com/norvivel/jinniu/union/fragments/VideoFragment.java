/*
 * Placeholder tab whose initView and initData do nothing; apart from inflating its layout, its
 * only behaviour beyond the base class is an error-level log line each time the fragment resumes
 * as visible.
 */
package com.norvivel.jinniu.union.fragments;

import android.util.Log;

import com.norvivel.jinniu.union.R;
import com.norvivel.jinniu.union.base.BaseFragment;

public class VideoFragment extends BaseFragment {

    public VideoFragment() {

    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_video_layout;
    }

    @Override
    public void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        Log.e(TAG, "onFragmentResume: 用户可见");
    }

}
