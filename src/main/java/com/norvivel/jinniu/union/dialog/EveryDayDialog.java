/*
 * Reuses the red-packet dialog on its own layout and adds a reward label; setTvReward returns the
 * dialog so it can be chained before showDialog.
 */
package com.norvivel.jinniu.union.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.norvivel.jinniu.union.R;
import com.norvivel.jinniu.union.utils.StringUtils;

/**
 * 每日红包: the day's red packet in yuan; tapping it opens the red packet page.
 */
public class EveryDayDialog extends NewHandRedDialog {

    private final TextView mTvReward;

    public EveryDayDialog(Context context) {
        super(context, R.layout.layout_every_day_dialog);
        // The superclass constructor has already inflated this layout, so it must also contain
        // tv_reward.
        mTvReward = mContentView.findViewById(R.id.tv_reward);
    }

    public EveryDayDialog setTvReward(float reward) {
        mTvReward.setText(String.format("%s元", StringUtils.conversion(reward)));
        return this;
    }

    public void setIvEveryDayRedPaperClick(View.OnClickListener listener) {
        setNewHandRedPaperClick(listener);
    }
}
