/*
 * Builds a title bar in code as a white horizontal LinearLayout holding a back TextView and a
 * title TextView. Pressing back calls onBackPressed on the host activity. setTitle and getTitle
 * read and write only the title view.
 */
package com.norvivel.jinniu.union.ui.itoolbar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Title bar: a back control that finishes the host activity, and a title.
 */
public class IToolBar extends LinearLayout {

    private final TextView mTvTitle;

    public IToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.WHITE);
        TextView back = new TextView(context);
        back.setText("返回");
        back.setTextColor(Color.BLACK);
        // setPadding takes raw pixels, so this space gets smaller on denser screens.
        back.setPadding(30, 30, 30, 30);
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the view's context is not an Activity, for example a wrapped context, a
                // click does nothing.
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).onBackPressed();
                }
            }
        });
        addView(back);
        mTvTitle = new TextView(context);
        mTvTitle.setTextColor(Color.BLACK);
        // Uses SP units, so the title grows with the user's font-size setting.
        mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        addView(mTvTitle);
    }

    public void setTitle(String title) {
        mTvTitle.setText(title);
    }

    public String getTitle() {
        // Returns an empty string if no title was ever set.
        return mTvTitle.getText().toString();
    }
}
