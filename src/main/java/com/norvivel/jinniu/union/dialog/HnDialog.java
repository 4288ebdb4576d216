/*
 * Wraps a CustomDialog that holds a message and a left and a right text button. Callers set texts
 * and listeners through the setters, then call showDialog and later disMiss. The dialog gets
 * setAttribute(0.8) and ignores taps outside it. Button listeners do not close it on their own.
 */
package com.norvivel.jinniu.union.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.norvivel.jinniu.union.R;
import com.norvivel.jinniu.union.widget.CustomDialog;

/**
 * Confirmation with a message and one or two buttons. Without setContent it asks to confirm the
 * logout: left "确定", right "取消".
 */
public class HnDialog {

    private final CustomDialog mCustomDialog;
    private final TextView mTvContent;
    private final TextView mTvLeft;
    private final TextView mTvRight;

    public HnDialog(Context context) {
        mCustomDialog = new CustomDialog(context);
        View contentView = View.inflate(context, R.layout.layout_hn_dialog, null);
        mCustomDialog.setContentView(contentView);
        mCustomDialog.setAttribute(0.8);
        // Only outside taps are blocked; cancelable is left as is here, unlike NewHandRedDialog,
        // which calls setCancelable(false).
        mCustomDialog.setCanceledOnTouchOutside(false);
        mTvContent = contentView.findViewById(R.id.tv_content);
        mTvLeft = contentView.findViewById(R.id.tv_left);
        mTvRight = contentView.findViewById(R.id.tv_right);
    }

    public HnDialog setContent(String content) {
        mTvContent.setText(content);
        return this;
    }

    public HnDialog setLeftDesc(String desc) {
        mTvLeft.setText(desc);
        return this;
    }

    public HnDialog setRightDesc(String desc) {
        mTvRight.setText(desc);
        return this;
    }

    /**
     * Leaves only the left button.
     */
    public HnDialog setOneButton() {
        // GONE rather than INVISIBLE, so the hidden right button takes no room in the layout.
        mTvRight.setVisibility(View.GONE);
        return this;
    }

    /**
     * Replaces any earlier listener and does not close the dialog; call disMiss from it when
     * needed.
     */
    public void setTvLeftListener(View.OnClickListener listener) {
        mTvLeft.setOnClickListener(listener);
    }

    public void setTvRightListener(View.OnClickListener listener) {
        mTvRight.setOnClickListener(listener);
    }

    public void showDialog() {
        // The isShowing check lets showDialog be called again while the dialog is up without
        // showing it twice.
        if (!mCustomDialog.isShowing()) {
            mCustomDialog.show();
        }
    }

    public void disMiss() {
        // Likewise, disMiss on a dialog that is not showing does nothing.
        if (mCustomDialog.isShowing()) {
            mCustomDialog.dismiss();
        }
    }
}
