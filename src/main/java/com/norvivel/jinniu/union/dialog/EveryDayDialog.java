package com.norvivel.jinniu.union.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvivel.jinniu.union.R;
import com.norvivel.jinniu.union.utils.StringUtils;
import com.norvivel.jinniu.union.widget.CustomDialog;

/**
 * 每日红包: the day's red packet in yuan; tapping it opens the red packet page.
 */
public class EveryDayDialog {

    private final CustomDialog mCustomDialog;
    private final ImageView mIvRedPaper;
    private final ImageView mIvClose;
    private final TextView mTvReward;

    public EveryDayDialog(Context context) {
        mCustomDialog = new CustomDialog(context);
        View contentView = View.inflate(context, R.layout.layout_every_day_dialog, null);
        mCustomDialog.setContentView(contentView);
        mCustomDialog.setAttribute(0.8);
        mCustomDialog.setCancelable(false);
        mIvRedPaper = contentView.findViewById(R.id.iv_red_paper);
        mIvClose = contentView.findViewById(R.id.iv_close);
        mTvReward = contentView.findViewById(R.id.tv_reward);
    }

    public EveryDayDialog setTvReward(float reward) {
        mTvReward.setText(String.format("%s元", StringUtils.conversion(reward)));
        return this;
    }

    public void setIvEveryDayRedPaperClick(View.OnClickListener listener) {
        mIvRedPaper.setOnClickListener(listener);
    }

    public void setCloseListener(View.OnClickListener listener) {
        mIvClose.setOnClickListener(listener);
    }

    public void showDialog() {
        if (!mCustomDialog.isShowing()) {
            mCustomDialog.show();
        }
    }

    public void disMissDialog() {
        if (mCustomDialog.isShowing()) {
            mCustomDialog.dismiss();
        }
    }
}
