/*
 * Shows a list of arbitrary models as swipeable full-size pages in an inner ViewPager.
 * setBannerData copies the models, loadImage supplies the XBannerAdapter that fills each new
 * ImageView, and setOnItemClickListener gets taps with the model and position. Either setter may
 * be called first, because each one makes the pager rebuild its pages.
 */
package com.norvivel.jinniu.union.widget.banner;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Image banner: one ImageView page per model; the pages are drawn by the XBannerAdapter.
 */
public class XBanner extends FrameLayout {

    private final ViewPager mViewPager;
    /**
     * The banner keeps its own copy of the models, so later edits to the caller's list do not
     * reach the pager until setBannerData runs again.
     */
    private final List<Object> mData = new ArrayList<>();
    private XBannerAdapter mAdapter;
    private OnItemClickListener mOnItemClickListener;

    public interface XBannerAdapter {
        void loadBanner(XBanner banner, Object model, View view, int position);
    }

    public interface OnItemClickListener {
        void onItemClick(XBanner banner, Object model, View view, int position);
    }

    public XBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mData.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, final int position) {
                // A fresh ImageView is built for every page the pager creates; no page is reused.
                final ImageView imageView = new ImageView(getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener is read when the tap happens, so one set after the pages
                        // exist still takes effect.
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onItemClick(XBanner.this, mData.get(position), v, position);
                        }
                    }
                });
                // With no adapter yet, the page stays blank until loadImage makes the pager
                // rebuild.
                if (mAdapter != null) {
                    mAdapter.loadBanner(XBanner.this, mData.get(position), imageView, position);
                }
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(@NonNull Object object) {
                // POSITION_NONE makes notifyDataSetChanged destroy and re-create every page, so
                // new data or a new adapter reaches pages that are already showing.
                return POSITION_NONE;
            }
        });
    }

    public void setBannerData(List<?> data) {
        mData.clear();
        // null is treated as an empty list and leaves no pages.
        if (data != null) {
            mData.addAll(data);
        }
        mViewPager.getAdapter().notifyDataSetChanged();
    }

    public void loadImage(XBannerAdapter adapter) {
        mAdapter = adapter;
        mViewPager.getAdapter().notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public ViewPager getViewPager() {
        return mViewPager;
    }
}
