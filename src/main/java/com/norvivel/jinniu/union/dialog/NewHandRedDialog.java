/*
 * Builds a red-packet dialog from a layout that cannot be cancelled, and exposes click hooks for
 * the packet image and the close image. Show and dismiss are guarded by isShowing. Subclasses pass
 * their own layout through the protected constructor and read extra views from mContentView.
 */
package com.norvivel.jinniu.union.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.norvivel.jinniu.union.R;
import com.norvivel.jinniu.union.widget.CustomDialog;

/**
 * 新人红包: a red packet to open, and a close control.
 */
public class NewHandRedDialog {

    private final CustomDialog mCustomDialog;
    /**
     * Protected so subclasses such as EveryDayDialog can look up their own views once this
     * constructor has run.
     */
    protected final View mContentView;
    private final ImageView mIvRedPaper;
    private final ImageView mIvClose;

    public NewHandRedDialog(Context context) {
        this(context, R.layout.layout_new_hand_red_dialog);
    }

    /**
     * A red-packet dialog on its own layout, which holds iv_red_paper and iv_close.
     */
    protected NewHandRedDialog(Context context, int layoutId) {
        mCustomDialog = new CustomDialog(context);
        mContentView = View.inflate(context, layoutId, null);
        mCustomDialog.setContentView(mContentView);
        mCustomDialog.setAttribute(0.8);
        // Neither back nor outside taps close it, so the close listener has to call disMissDialog
        // itself.
        mCustomDialog.setCancelable(false);
        mIvRedPaper = mContentView.findViewById(R.id.iv_red_paper);
        mIvClose = mContentView.findViewById(R.id.iv_close);
    }

    public void setNewHandRedPaperClick(View.OnClickListener listener) {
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
