/*
 * Shows a consent dialog whose body text holds two tappable, red phrases, each opening a web page
 * in WebViewActivity. The constructor inflates the layout into a CustomDialog and then runs
 * initView, which finds the views and builds the spanned text, so the setters can be used as soon
 * as construction returns. Callers attach their own handlers to the left and right buttons and
 * then call showDialog. Back presses and outside touches are turned off, so disMissDialog is how
 * the dialog gets closed.
 */
package com.norvivel.jinniu.union.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.norvivel.jinniu.union.R;
import com.norvivel.jinniu.union.activities.WebViewActivity;
import com.norvivel.jinniu.union.widget.CustomDialog;

/**
 * dialog的封装，持有 context
 * 通用的Dialog可以用此类来封装
 *
 */
public class PrivacyAgreementDialog {

    /**
     * Root of the inflated layout; initView looks up every child view from it, so it must be
     * inflated before initView runs.
     */
    private View mContentView;
    private Context mContext;
    private final CustomDialog mCustomDialog;
    private TextView mTvContent;
    private TextView mTvLeft;
    private TextView mTvRight;

    public PrivacyAgreementDialog(Context context) {
        mContext = context;
        mCustomDialog = new CustomDialog(context);
        mContentView = View.inflate(context, R.layout.layout_privacy_agreement_dialog,null);
        mCustomDialog.setContentView(mContentView);
        mCustomDialog.setAttribute(0.9);
        // With both of these off, neither an outside tap nor the back key closes the dialog, so
        // the button handlers set by the caller are responsible for calling disMissDialog.
        mCustomDialog.setCanceledOnTouchOutside(false);
        mCustomDialog.setCancelable(false);
        initView();
    }

    private void initView() {
        mTvContent = mContentView.findViewById(R.id.tv_content);
        mTvLeft = mContentView.findViewById(R.id.tv_left);
        mTvRight = mContentView.findViewById(R.id.tv_right);

        SpannableStringBuilder spannableStrBuilder = new SpannableStringBuilder();
        spannableStrBuilder.append("您可以阅读《服务协议》与《隐私政策》了解详细信息。");
        // Both spans put a "url" string and a "from_part" flag into a bundle and go through this
        // class's startActivity; they differ only in the page they open.
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Bundle bundle = new Bundle();
                bundle.putString("url", "http://cdn.app.example/yonghuxieyi/protocol_notitle.html");
                bundle.putBoolean("from_part", true);
                startActivity(WebViewActivity.class, bundle);
            }
        };
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Bundle bundle = new Bundle();
                bundle.putString("url", "http://cdn.app.example/yonghuxieyi/hide_notitle.html");
                bundle.putBoolean("from_part", true);
                startActivity(WebViewActivity.class, bundle);
            }
        };
        // Offsets are end-exclusive char indexes into the text above: 5..11 covers 《服务协议》 and
        // 12..18 covers 《隐私政策》. Editing the text means recounting them.
        spannableStrBuilder.setSpan(clickableSpan1, 5, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStrBuilder.setSpan(clickableSpan2, 12, 18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvContent.setText(spannableStrBuilder);

        //设置第二个字符串颜色
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#F44336"));
        //设置第四个字符串颜色
        ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(Color.parseColor("#F44336"));

        // The colour spans cover the same ranges as the clickable spans, so both link phrases are
        // drawn in the same red.
        spannableStrBuilder.setSpan(foregroundColorSpan,5,11,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStrBuilder.setSpan(foregroundColorSpan2,12,18,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // LinkMovementMethod is what routes taps on the text to the ClickableSpan onClick
        // handlers; without it the phrases would be coloured but not respond to taps.
        mTvContent.setMovementMethod(LinkMovementMethod.getInstance());
        // Setting the text again after the colour spans and movement method are in place means the
        // view ends up showing the builder with both link and colour spans.
        mTvContent.setText(spannableStrBuilder);
    }

    /**
     * The listener is attached to the left button as given and does not dismiss the dialog by
     * itself.
     */
    public void setLeftClickListener(View.OnClickListener listener){
        mTvLeft.setOnClickListener(listener);
    }

    public void setRightClickListener(View.OnClickListener listener){
        mTvRight.setOnClickListener(listener);
    }

    /**
     * The isShowing check makes a repeated call do nothing instead of showing the dialog again.
     */
    public void showDialog(){
        if (mCustomDialog != null && !mCustomDialog.isShowing()) {
            mCustomDialog.show();
        }
    }

    public void disMissDialog() {
        if (mCustomDialog != null && mCustomDialog.isShowing()) {
            mCustomDialog.dismiss();
        }
    }

    /**
     * Builds an explicit intent from the stored context to the given class; a null bundle just
     * means no extras are added.
     */
    public void startActivity(Class<?> activityName, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(mContext, activityName);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        mContext.startActivity(intent);
    }
}
