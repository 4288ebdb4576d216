/*
 * A RecyclerView that grows to the full height of its rows, so that a scrolling parent scrolls it
 * as part of its own content.
 */
package com.norvivel.jinniu.union.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * 自动适应行高: a RecyclerView that measures all of its rows, for use inside a scrolling parent.
 */
public class MySelfRecycleView extends RecyclerView {

    public MySelfRecycleView(Context context) {
        super(context);
        setNestedScrollingEnabled(false);
    }

    public MySelfRecycleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setNestedScrollingEnabled(false);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // The parent's height spec is replaced by AT_MOST with a very large bound; shifting by 2
        // keeps that bound within a MeasureSpec's 30-bit size field.
        super.onMeasure(widthSpec, View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST));
    }
}
