/*
 * Builds a settings-style row in code rather than XML: an icon 60 pixels square, a title that
 * takes the spare width, and a grey note sized to its text at the right. Callers set the icon
 * through getItemIcon and set both texts through the setters.
 */
package com.norvivel.jinniu.union.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Menu row: icon, title on the left, an optional note on the right.
 */
public class HnItemView extends LinearLayout {

    private final ImageView mIcon;
    private final TextView mTvLeft;
    private final TextView mTvRight;

    public HnItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Padding and sizes here are raw pixels, not dp, so their physical size varies with screen
        // density.
        setPadding(30, 30, 30, 30);
        mIcon = new ImageView(context);
        addView(mIcon, new LayoutParams(60, 60));
        mTvLeft = new TextView(context);
        mTvLeft.setTextColor(Color.parseColor("#333333"));
        mTvLeft.setPadding(20, 0, 0, 0);
        // Width 0 with weight 1 gives the title all space the icon and note leave, pushing the
        // note to the right edge.
        addView(mTvLeft, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mTvRight = new TextView(context);
        mTvRight.setTextColor(Color.parseColor("#999999"));
        addView(mTvRight);
    }

    public ImageView getItemIcon() {
        return mIcon;
    }

    public void setItemTvLeftDesc(String text) {
        mTvLeft.setText(text);
    }

    /**
     * null hides the note.
     */
    public void setItemTvRightDesc(String text) {
        // An empty string keeps the note visible but blank.
        mTvRight.setVisibility(text == null ? View.GONE : View.VISIBLE);
        mTvRight.setText(text);
    }
}
