/*
 * Wraps a CustomDialog that shows a gold amount with a confirm button and a close button. The
 * constructor builds the view and wires both clicks once. Each click only hands this wrapper to
 * whichever listener is set at that moment, so listeners can be attached after construction, and
 * dismissal is left to them through dismissDialog.
 */
package com.norvivel.jinniu.union.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.norvivel.jinniu.union.R;
import com.norvivel.jinniu.union.listener.OnCloseDialogListener;
import com.norvivel.jinniu.union.widget.CustomDialog;

/**
 * 金币兑换: shows the gold to convert into balance, with confirm and close.
 */
public class ChangeGoldDialog {

    private final CustomDialog mCustomDialog;
    private final TextView mTvGoldNum;
    private OnChangeGoldListener mOnChangeGoldListener;
    private OnCloseDialogListener<ChangeGoldDialog> mOnCloseDialogListener;

    public interface OnChangeGoldListener {
        void changeGoldListener(ChangeGoldDialog dialog);
    }

    public ChangeGoldDialog(Context context) {
        mCustomDialog = new CustomDialog(context);
        View contentView = View.inflate(context, R.layout.layout_change_gold_dialog, null);
        mCustomDialog.setContentView(contentView);
        mCustomDialog.setAttribute(0.8);
        mCustomDialog.setCanceledOnTouchOutside(false);
        mTvGoldNum = contentView.findViewById(R.id.tv_gold_num);
        // Confirm click does nothing when no change listener is set; otherwise it passes this
        // wrapper so the listener can call dismissDialog or setChangeGoldNum on it.
        contentView.findViewById(R.id.tv_change).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnChangeGoldListener != null) {
                    mOnChangeGoldListener.changeGoldListener(ChangeGoldDialog.this);
                }
            }
        });
        // Close click: the dialog stays open unless a close listener is set and dismisses it.
        contentView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnCloseDialogListener != null) {
                    mOnCloseDialogListener.closeDialogListener(ChangeGoldDialog.this);
                }
            }
        });
    }

    /**
     * Returns this for chaining, e.g. setChangeGoldNum(1500).showDialog() shows "当前金币: 1500".
     */
    public ChangeGoldDialog setChangeGoldNum(int gold) {
        mTvGoldNum.setText(String.format("当前金币: %d", gold));
        return this;
    }

    public void setOnChangeGoldListener(OnChangeGoldListener listener) {
        mOnChangeGoldListener = listener;
    }

    public void setOnCloseDialogListener(OnCloseDialogListener<ChangeGoldDialog> listener) {
        mOnCloseDialogListener = listener;
    }

    public void showDialog() {
        // The isShowing guard makes repeated calls harmless; dismissDialog uses the same guard the
        // other way round.
        if (!mCustomDialog.isShowing()) {
            mCustomDialog.show();
        }
    }

    public void dismissDialog() {
        if (mCustomDialog.isShowing()) {
            mCustomDialog.dismiss();
        }
    }
}
