/*
 * Draws progress as a thick reached bar, the percentage text just after it, and a thin unreached
 * bar in the space left over. setProgress and setMax redraw on change, and the measured height
 * follows the text size.
 */
package com.norvivel.jinniu.union.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Progress bar with its percentage written after the reached part.
 */
public class NumberProgressBar extends View {

    private int mMax = 100;
    private int mProgress;
    private final Paint mReachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mUnreachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mReachedPaint.setColor(Color.parseColor("#FF3D00"));
        mUnreachedPaint.setColor(Color.parseColor("#CCCCCC"));
        mTextPaint.setColor(Color.parseColor("#FF3D00"));
        mTextPaint.setTextSize(36);
    }

    public void setProgress(int progress) {
        // Clamps into 0..mMax. With max 100, 150 becomes 100 and -5 becomes 0.
        mProgress = Math.max(0, Math.min(progress, mMax));
        invalidate();
    }

    public int getProgress() {
        return mProgress;
    }

    public void setMax(int max) {
        // Zero or negative values are ignored, which keeps the divisor in onDraw above zero.
        if (max > 0) {
            mMax = max;
            invalidate();
        }
    }

    public int getMax() {
        return mMax;
    }

    public void setProgressTextColor(int color) {
        mTextPaint.setColor(color);
        invalidate();
    }

    public void setReachedBarColor(int color) {
        mReachedPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With the 36-pixel text size the wanted height is 54, which resolveSize lowers if the
        // parent allows less.
        int height = (int) (mTextPaint.getTextSize() * 1.5f);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Integer percent: progress 33 of max 200 gives 3300 / 200 = 16, shown as "16%".
        String text = mProgress * 100 / mMax + "%";
        float textWidth = mTextPaint.measureText(text);
        // Twenty pixels are kept for 10 of gap on each side of the text. With width 500 and text
        // 60, the bar gets 420; progress 50 of 100 then reaches 210, the text starts at 220, and
        // the unreached part starts at 290.
        float barWidth = getWidth() - textWidth - 20;
        float reached = barWidth * mProgress / mMax;
        float centerY = getHeight() / 2f;
        canvas.drawRect(0, centerY - 4, reached, centerY + 4, mReachedPaint);
        canvas.drawText(text, reached + 10, centerY - (mTextPaint.descent() + mTextPaint.ascent()) / 2, mTextPaint);
        canvas.drawRect(reached + textWidth + 20, centerY - 2, getWidth(), centerY + 2, mUnreachedPaint);
    }
}
