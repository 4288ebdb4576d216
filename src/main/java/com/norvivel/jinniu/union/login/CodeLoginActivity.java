/*
 * Runs the SMS verification-code login screen. Before anything is sent, both the code request and
 * the login check the mobile field against an 11-digit number starting with 1. Requesting a code
 * starts a 180-second countdown on the button and then calls HttpUtil.verifyCodeSMS; logging in
 * passes the number and code to HttpUtil.verifyCodeLogin. Other buttons open help pages in
 * BrowserActivity or switch back to LoginActivity, and two back presses within two seconds close
 * every activity.
 */
package com.norvivel.jinniu.union.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norvivel.jinniu.union.BaseActivity;
import com.norvivel.jinniu.union.BrowserActivity;
import com.norvivel.jinniu.union.R;
import com.norvivel.jinniu.union.retrofit.HttpUtil;
import com.norvivel.jinniu.union.utils.ActivityUtils;
import com.norvivel.jinniu.union.utils.ToastUtil;

import java.util.regex.Pattern;

public class CodeLoginActivity extends BaseActivity {

    /**
     * Set when the activity is constructed, so a back press within two seconds of opening the
     * screen already exits, for example firstTime = T and a press at T+1500 gives 1500 <= 2000.
     */
    long firstTime = System.currentTimeMillis();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.code_activity_login);

    }

    /**
     * Dispatches on the clicked view's id; any id not listed here is ignored.
     */
    public void doClick(View view) {
        switch (view.getId()) {
            case R.id.verifycode_login_get_verifycode:
                sendVerifyCodeSMS();
                break;
            case R.id.verifycode_login_btn:
                doVerifycodeLoginBtn();
                break;
            case R.id.user_agreement:
                goToUserAgreement();
                break;
            case R.id.contact_service:
                goToContactService();
                break;
            case R.id.wechat_login:
                goToWechatActivity();
                break;
        }
    }

    private void doVerifycodeLoginBtn() {

        EditText verifycode_login_mobile = super.findViewById(R.id.verifycode_login_mobile);
        EditText verifycode_login_verifycode = super.findViewById(R.id.verifycode_login_verifycode);
        String verifycode_login_mobile_txt = verifycode_login_mobile.getText().toString();
        String verifycode_login_verifycode_txt = verifycode_login_verifycode.getText().toString();
        // Whitespace-only input counts as empty, but the later checks use the untrimmed text, so a
        // leading space fails the pattern.
        if (verifycode_login_mobile_txt == null || "".equals(verifycode_login_mobile_txt.trim())) {
            ToastUtil.showLong(this, "请输入手机号");
            return;
        } else if (!Pattern.matches("^1\\d{10}$", verifycode_login_mobile_txt) || verifycode_login_mobile_txt.length() != 11) {
            ToastUtil.showLong(this, "请输入正确的手机号");
            return;
        } else if (verifycode_login_verifycode_txt == null || "".equals(verifycode_login_verifycode_txt.trim())) {
            ToastUtil.showLong(this, "请输入验证码");
            return;
        } else {
            // Reached only when both fields pass; the results of the request are handled inside
            // HttpUtil, not here.
            HttpUtil.verifyCodeLogin(this, verifycode_login_mobile_txt, verifycode_login_verifycode_txt);
        }

    }

    /**
     * Uses the same mobile checks as the login button, so no code is requested for an invalid
     * number.
     */
    private void sendVerifyCodeSMS() {
        final EditText verifycode_login_mobile = super.findViewById(R.id.verifycode_login_mobile);
        String verifycode_login_mobile_txt = verifycode_login_mobile.getText().toString();
        if (verifycode_login_mobile_txt == null || "".equals(verifycode_login_mobile_txt.trim())) {
            ToastUtil.showLong(this, "请输入手机号");
            return;
        } else if (!Pattern.matches("^1\\d{10}$", verifycode_login_mobile_txt) || verifycode_login_mobile_txt.length() != 11) {
            ToastUtil.showLong(this, "请输入正确的手机号");
            return;
        }
        final TextView btn = super.findViewById(R.id.verifycode_login_get_verifycode);
        // Runs for 180000 ms and ticks every 1000 ms, so the label counts down in whole seconds,
        // for example 179500 ms left shows 179. It starts before the request is sent and does not
        // depend on whether the request succeeds.
        new CountDownTimer(180000, 1000) {
            //参数依次为总时长,和计时的时间间隔
            @Override
            public void onTick(long millisUntilFinished) {
                // The button is disabled on every tick instead of once, which keeps it disabled
                // for the whole countdown.
                btn.setEnabled(false);
                btn.setText(millisUntilFinished / 1000 + "\u79d2");
            }

            //计时完毕时触发
            @Override
            public void onFinish() {
                // Re-enables the button only after the full 180 seconds, so another code cannot be
                // requested from this button before then.
                btn.setText("获取验证码");
                btn.setEnabled(true);
            }
        }.start();
        HttpUtil.verifyCodeSMS(this, verifycode_login_mobile_txt);
    }

    private void goToUserAgreement() {
        Intent intent = new Intent(this, BrowserActivity.class);
        intent.putExtra("url", "http://dcdn.example/yonghuxieyi/protocol_notitle.html");
        startActivity(intent);
    }

    private void goToContactService() {
        Intent intent = new Intent(this, BrowserActivity.class);
        intent.putExtra("url", "http://dcdn.example/problem");
        startActivity(intent);
    }

    /**
     * Finishes this screen after opening LoginActivity, so back from there does not return here.
     */
    private void goToWechatActivity() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        long secondTime = System.currentTimeMillis();
        if (secondTime - firstTime > 2000) {
            ToastUtil.showLong(this, "再按一次退出程序");
            firstTime = secondTime;
        } else {
            // The second press within the window closes every activity instead of only this one.
            ActivityUtils.finishAllActivity();
        }
    }
}
