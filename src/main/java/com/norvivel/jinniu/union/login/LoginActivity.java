/*
 * Runs the main login screen. A user can sign in with WeChat through the Umeng share SDK or switch
 * to the SMS code screen. The WeChat profile map is copied into a fastjson object and passed to
 * LoginPresenter.wechatLogin. On success the token is saved, and then getAndroidKey asks
 * AppMarkUtil for a config string that decides which home screen opens. A failure code of 200046
 * sends the user to code login, and any other failure is shown as a toast. A close icon appears
 * only when the screen is launched with from_part, and two back presses within two seconds mark
 * the device inactive and close every activity.
 */
package com.norvivel.jinniu.union.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.norvivel.jinniu.union.BaseActivity;
import com.norvivel.jinniu.union.BrowserActivity;
import com.norvivel.jinniu.union.Constants;
import com.norvivel.jinniu.union.R;
import com.norvivel.jinniu.union.activities.HnMainActivity;
import com.norvivel.jinniu.union.activities.RedMainActivity;
import com.norvivel.jinniu.union.dialog.PrivacyAgreementDialog;
import com.norvivel.jinniu.union.part.ui.PartJobActivity;
import com.norvivel.jinniu.union.retrofit.HnHttpClient;
import com.norvivel.jinniu.union.retrofit.HttpResponse;
import com.norvivel.jinniu.union.ttqw.TtqwActivity;
import com.norvivel.jinniu.union.utils.ActivityUtils;
import com.norvivel.jinniu.union.utils.AppMarkUtil;
import com.norvivel.jinniu.union.utils.PermissionsUtil;
import com.norvivel.jinniu.union.utils.SharedPreferencesUtils;
import com.norvivel.jinniu.union.utils.StoreUtils;
import com.norvivel.jinniu.union.utils.ToastUtil;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.lang.ref.WeakReference;
import java.util.Map;

public class LoginActivity extends BaseActivity {


    public static WeakReference<LoginActivity> loginActivityWeakReference;

    private LoginPresenter mLoginPresenter;

    private PermissionsUtil permissionsUtil;

    private int MY_READ_PHONE_STATE = 0;

    private AppMarkUtil mAppMarkUtil;

    private PrivacyAgreementDialog mAgreementDialog;

    /**
     * Read from the "from_part" intent extra, false when absent; it only decides whether the close
     * icon is shown.
     */
    private boolean mFromPart;

    private String mJumpKey;

    /**
     * Starts at construction time, so the two-second double-press window for onBackPressed is open
     * as soon as the screen appears.
     */
    long firstTime = System.currentTimeMillis();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        mLoginPresenter = new LoginPresenter(this);
        mAppMarkUtil = new AppMarkUtil();
        mFromPart = getIntent().getBooleanExtra("from_part", false);
        ImageView ivClose = findViewById(R.id.iv_close);
        if (mFromPart) {
            ivClose.setVisibility(View.VISIBLE);
        } else {
            ivClose.setVisibility(View.GONE);
        }
        initData();
    }

    private void initData() {
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    public void doClick(View view) {
        switch (view.getId()) {
            case R.id.phone_login:
                startCodeActivity();
                break;
            case R.id.wechat_auth_login:
                openWechatLoginActivity();
                break;
            case R.id.user_agreement:
                goToUserAgreement();
                break;
            case R.id.user_agreement_w:
                goPrivacyPolicy();
                break;
            case R.id.contact_service:
                goToContactService();
                break;
            // Closes only this screen; the icon is visible only when mFromPart is true.
            case R.id.iv_close:
                finish();
                break;
            default:
                break;
        }
    }

    public void goToUserAgreement() {
        Intent intent = new Intent(this, BrowserActivity.class);
        intent.putExtra("url", "http://dcdn.example/yonghuxieyi/protocol_notitle.html");
        startActivity(intent);
    }

    public void goPrivacyPolicy() {
        Intent intent = new Intent(this, BrowserActivity.class);
        intent.putExtra("url", "http://dcdn.example/yonghuxieyi/hide_notitle.html");
        startActivity(intent);
    }

    public void goToContactService() {
        Intent intent = new Intent(this, BrowserActivity.class);
        intent.putExtra("url", "http://dcdn.example/problem");
        startActivity(intent);
    }

    /**
     * Unlike the WeChat route, this does not finish the current screen, so back from the code
     * screen returns here.
     */
    public void startCodeActivity() {
        Intent intent = new Intent(this, CodeLoginActivity.class);
        intent.putExtra("LOGIN_TYPE", 2);
        startActivity(intent);
    }

    private void openWechatLoginActivity() {
        Log.i("authWechat-", "获取微信信息");
        // Requests a fresh authorization whenever user info is fetched. The config is applied
        // before getPlatformInfo so that it takes effect for this request.
        UMShareConfig umShareConfig = new UMShareConfig();
        umShareConfig.isNeedAuthOnGetUserInfo(true);
        UMShareAPI.get(this).setShareConfig(umShareConfig);
        UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
                Log.i("微信信息-onStart-", platform.getName());
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                StringBuilder sb = new StringBuilder();
                // only the keys are logged, the values hold access tokens
                for (String key : data.keySet()) {
                    sb.append(key).append("\n");
                }
                Log.i("微信信息-onComplete-", sb.toString());
                // Renames the SDK keys for the server: name becomes nickName, iconurl becomes
                // avatar, and gender becomes sex. Any key missing from the map is stored as null.
                JSONObject wechatParams = new JSONObject();
                try {
                    //参数信息
                    wechatParams.put("openid", data.get("openid"));
                    wechatParams.put("nickName", data.get("name"));
                    wechatParams.put("avatar", data.get("iconurl"));
                    wechatParams.put("sex", data.get("gender"));
                    wechatParams.put("country", data.get("country"));
                    wechatParams.put("province", data.get("province"));
                    wechatParams.put("city", data.get("city"));
                    wechatParams.put("unionid", data.get("unionid"));

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Called even if a put threw, so the server may receive a partly filled object.
                login(wechatParams);
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                Log.i("授权失败", platform.getName() + t.getMessage());
                // On authorization failure the user is told to use code login, and the code screen
                // opens 600 ms later through mainHandler.
                ToastUtil.showLong(LoginActivity.this, platform.getName() + "授权失败,请使用验证码登录");
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startCodeActivity();
                    }
                }, 600);
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                // Cancelling only shows a toast; the user stays on this screen and can try again.
                Log.i("用户已取消", platform.getName());
                ToastUtil.showLong(LoginActivity.this, "您已取消授权");
            }
        });
    }

    /**
     * 登录
     */
    private void login(JSONObject params) {
        // Each callback path calls hideLoading, so the loading indicator is balanced whatever the
        // result.
        showLoading();
        mLoginPresenter.wechatLogin(params, new HttpResponse<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                // The token is stored before routing, so it stays saved even if getAndroidKey
                // later fails. saveLoginInfo writes nothing when the response has no non-empty
                // hnauthorization.
                mLoginPresenter.saveLoginInfo(response);
                hideLoading();
                // Passes on the WeChat params, not the server response, because routing later
                // needs the nickName and avatar sent to the server.
                getAndroidKey(params);
            }

            @Override
            public void onFail(String errorMsg) {
                hideLoading();
                // Clears any stored token on every failure. This includes exceptions raised inside
                // onSuccess, because LoginPresenter catches them and reports them through onFail.
                StoreUtils.setString(LoginActivity.this, Constants.SpConstants.SP_TOKEN, "");
                // "200046" is the marker string LoginPresenter sends for server code 200046. In
                // that case the code screen opens with no toast, and this screen stays open
                // underneath.
                if(TextUtils.equals(errorMsg, "200046")){
                    Intent intent = new Intent(LoginActivity.this, CodeLoginActivity.class);
                    startActivity(intent);
                }else{
                    ToastUtil.showLong(LoginActivity.this, errorMsg);
                }

            }
        });
    }

    private void getAndroidKey(final JSONObject params) {
        // Routes on the app mark config: job_a goes to PartJobActivity and question_a to
        // TtqwActivity, and both also store nickname and avatar. hongbao_a goes to
        // RedMainActivity. Anything else goes to HnMainActivity. This screen finishes only on
        // success. On failure it stays open and shows the message.
        mAppMarkUtil.getAppMarkConfig(new HttpResponse<String>() {
            @Override
            public void onSuccess(String response) {
                Intent intent = new Intent();
                if("job_a".equals(response)){
                    // fastjson getString returns null when a key is absent. The avatar is saved
                    // under the preference key "iconurl", while only nickName goes into the intent
                    // extra.
                    String nickName = params.getString("nickName");
                    String iconurl = params.getString("avatar");
                    SharedPreferencesUtils.getInstance(LoginActivity.this).setString("nickName",nickName);
                    SharedPreferencesUtils.getInstance(LoginActivity.this).setString("iconurl",iconurl);
                    intent.setClass(LoginActivity.this, PartJobActivity.class);
                    intent.putExtra("nickName", nickName);
                }else if("question_a".equals(response)){
                    String nickName = params.getString("nickName");
                    String iconurl = params.getString("avatar");
                    SharedPreferencesUtils.getInstance(LoginActivity.this).setString("nickName",nickName);
                    SharedPreferencesUtils.getInstance(LoginActivity.this).setString("iconurl",iconurl);
                    intent.setClass(LoginActivity.this, TtqwActivity.class);
                    intent.putExtra("nickName", nickName);
                }else if("hongbao_a".equals(response)){
                    // The hongbao_a route saves no profile data and passes no extras.
                    intent.setClass(LoginActivity.this, RedMainActivity.class);
                }else{
                    intent.setClass(LoginActivity.this, HnMainActivity.class);
                }
                // The else branch sets a class for every other response, including null, so the
                // intent always has a target.
                startActivity(intent);
                finish();
            }

            @Override
            public void onFail(String errorMsg) {
                // The token saved earlier in login stays stored, while the user remains on this
                // screen with only the message shown.
                ToastUtil.showLong(LoginActivity.this, errorMsg);
            }
        });
    }

    @Override
    public void onBackPressed() {
        long secondTime = System.currentTimeMillis();
        if (secondTime - firstTime > 2000) {
            ToastUtil.showLong(this, "再按一次退出程序");
            firstTime = secondTime;
        } else {
            // Marks the device inactive on the shared HnHttpClient before closing everything;
            // CodeLoginActivity's exit path leaves out this step.
            HnHttpClient.getInstance().setActiveDevice(false);
            ActivityUtils.finishAllActivity();
        }
    }
}
