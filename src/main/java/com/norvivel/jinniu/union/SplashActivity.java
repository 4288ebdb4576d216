/*
 * Startup screen that fetches a jump key through AppMarkUtil and uses it, together with a stored
 * "isClicked" flag, to decide where the app goes next. onCreate starts the key lookup and, on a
 * pool thread, an ad config fetch. The lookup's callback picks one route: TtqwActivity,
 * LoginActivity or RedMainActivity depending on a saved token, or a runtime permission request
 * that ends on AdViewActivity. For the first two keys a first launch is gated by a privacy dialog
 * whose accept button sets the flag, and each route ends with finish(), so the splash is not kept
 * in the back stack.
 */
package com.norvivel.jinniu.union;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.norvivel.jinniu.union.activities.RedMainActivity;
import com.norvivel.jinniu.union.bean.AdvertisingConfigurationBean;
import com.norvivel.jinniu.union.dialog.PrivacyAgreementDialog;
import com.norvivel.jinniu.union.home.HomeService;
import com.norvivel.jinniu.union.login.LoginActivity;
import com.norvivel.jinniu.union.retrofit.CommonObserver;
import com.norvivel.jinniu.union.retrofit.HnHttpClient;
import com.norvivel.jinniu.union.retrofit.HttpResponse;
import com.norvivel.jinniu.union.retrofit.HttpUtil;
import com.norvivel.jinniu.union.ttqw.TtqwActivity;
import com.norvivel.jinniu.union.utils.AesEncryptUtil;
import com.norvivel.jinniu.union.utils.AppMarkUtil;
import com.norvivel.jinniu.union.utils.ApplicationUtil;
import com.norvivel.jinniu.union.utils.L;
import com.norvivel.jinniu.union.utils.PermissionsUtil;
import com.norvivel.jinniu.union.utils.SharedPreferencesUtils;
import com.norvivel.jinniu.union.utils.StoreUtils;
import com.norvivel.jinniu.union.utils.ThreadPoolUtil;
import com.norvivel.jinniu.union.utils.ToastUtil;
import com.tencent.mm.opensdk.utils.Log;

import java.util.Arrays;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class SplashActivity extends BaseActivity implements PermissionsUtil.IPermissionsCallback {
    private ApplicationUtil applicationUtil;
    private Handler uiHandler;
    private static final String TAG = "SplashActivity";
    /**
     * Request code given to PermissionsUtil for the one permission request this screen makes.
     */
    private int MY_READ_PHONE_STATE = 0;
    /**
     * Key returned by the market config lookup; null until it succeeds, then compared with
     * "question_a" and "hongbao_a" to choose the route.
     */
    private String mJumpKey;
    private AppMarkUtil mAppMarkUtil;
    private PrivacyAgreementDialog mAgreementDialog;
    /**
     * Set only by requestPermissions and null on every other route, which is why the result
     * forwarders below check it first.
     */
    private PermissionsUtil permissionsUtil;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.hideStatusBar();
        setContentView(R.layout.activity_splash);
        mAppMarkUtil = new AppMarkUtil();
        // mJumpKey is still null at this point, so this always starts the market config lookup;
        // navigation happens in that lookup's callback, not here.
        goAdActivity();
        // Runs in parallel with the jump key lookup, and nothing here waits for it before the
        // screen moves on.
        ThreadPoolUtil.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                HttpUtil.getAdConfig();//获取广告配置
            }
        });
    }

    /**
     * Posts an empty JSON object as a text/plain body, with the request on the io scheduler and
     * the callbacks on the main thread. Only a reply whose code is 0 is mapped onto
     * AdvertisingConfigurationBean and stored on the application singleton, where other screens
     * read it back through getAdvertisingConfigurationBean; other codes store nothing.
     */
    public void getAdvertisingConfiguration() {
        String token = StoreUtils.getString(ZjswApplication.getInstance(), Constants.SpConstants.SP_TOKEN);
        JSONObject jsonObject = new JSONObject();
        // 附加的参数
        String typeId = "";
        L.i("FastTaskPresenter===", "getFastTaskList1: " + ",typeId=" + typeId);
        AesEncryptUtil.subTokenSixteen(token);
        RequestBody body = RequestBody.create(MediaType.parse("text/plain"), jsonObject.toJSONString());
        HnHttpClient.getInstance().getService(HomeService.class).getAdvertisingConfiguration(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject response) {

                        Integer code = response.getInteger("code");
                        String msg = response.getString("msg");
                        if (code == 0) {
                            Log.e("response--11->>:", response.toString());
                            // fastjson maps the whole reply, code and msg included, so the bean's
                            // fields are filled from the reply's top-level keys by name.
                            AdvertisingConfigurationBean advertisingConfigurationBean = JSONObject.toJavaObject(response, AdvertisingConfigurationBean.class);

                            ZjswApplication.getInstance().setAdvertisingConfigurationBean(advertisingConfigurationBean);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        L.i(TAG, "---失败--->>>");
                    }
                });
    }

    /**
     * 进入广告页
     */
    private void goAdActivity() {
        // Null and empty both mean no lookup has succeeded yet.
        if (mJumpKey == null || "".equals(mJumpKey)) {
            //获取跳转关键字配置
            getMarketConfig();
        }
    }

    /**
     * 获取跳转关键字配置
     */
    private void getMarketConfig() {
        // With the flag set, question_a opens TtqwActivity, hongbao_a goes to login or
        // RedMainActivity, and any other key asks for permissions. Without the flag the first two
        // keys show the privacy dialog first, while other keys go straight to the permission
        // request.
        mAppMarkUtil.getAppMarkConfig(new HttpResponse<String>() {
            @Override
            public void onSuccess(String jumpKey) {
                mJumpKey = jumpKey;
                // Defaults to false, so a fresh install counts as a first launch until the
                // dialog's accept button writes true.
                boolean isClicked = SharedPreferencesUtils.getInstance(ZjswApplication.getInstance()).getBoolean("isClicked", false);
                if (isClicked) {
                    if (TextUtils.equals("question_a", mJumpKey)) {
                        jumpToQuestion();
                    } else if (TextUtils.equals("hongbao_a", mJumpKey)) {
                        requestHongbaoPermissions();
                    } else {
                        //跳转到广告页
                        requestPermissions();
                    }
                } else {//第一次打开显示同意隐私
                    if (TextUtils.equals("question_a", mJumpKey)) {
                        showAgreementDialog();
                    } else if (TextUtils.equals("hongbao_a", mJumpKey)) {
                        showAgreementDialog();
                    }else {
                        //跳转到广告页
                        requestPermissions();
                    }
                }
            }

            @Override
            public void onFail(String error) {
                // A failed lookup opens TtqwActivity without the privacy dialog, whatever the flag
                // holds.
                jumpToQuestion();
            }
        });
    }

    /**
     * 隐私弹框
     */
    private void showAgreementDialog() {
        // Only reached for question_a and hongbao_a, so the accept handler below routes just those
        // two keys.
        mAgreementDialog = new PrivacyAgreementDialog(this);
        mAgreementDialog.showDialog();
        // Declining closes the screen without writing the flag, so the dialog appears again on the
        // next launch.
        mAgreementDialog.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAgreementDialog.disMissDialog();
                finish();
            }
        });
        mAgreementDialog.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAgreementDialog.disMissDialog();
                // Written before routing, so later launches skip the dialog.
                SharedPreferencesUtils.getInstance(ZjswApplication.getInstance()).setBoolean("isClicked", true);
                if (TextUtils.equals("question_a", mJumpKey)) {
                    jumpToQuestion();
                } else if (TextUtils.equals("hongbao_a", mJumpKey)) {
                    requestHongbaoPermissions();
                }
            }
        });
    }

    /**
     * 跳转自定义问答页面
     */
    private void jumpToQuestion() {
        Intent intent = new Intent(this, TtqwActivity.class);
        startActivity(intent);
        // overridePendingTransition comes right after startActivity and finish so the fade applies
        // to this switch.
        finish();
        overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
    }

    /**
     * Asks for phone state, coarse location and storage write access under request code 0. Both
     * the granted and the denied callback open AdViewActivity, so the answer only decides whether
     * a warning toast is shown.
     */
    private void requestPermissions() {
        permissionsUtil = PermissionsUtil
                .with(this)
                .requestCode(MY_READ_PHONE_STATE)
                .isDebug(true)
                .permissions("android.permission.READ_PHONE_STATE",
                        "android.permission.ACCESS_COARSE_LOCATION",
                        "android.permission.WRITE_EXTERNAL_STORAGE")
                .request();
    }
    /**
     * 跳转到红包主页面
     */
    private void requestHongbaoPermissions() {
        //未登录时先进入登录页
        String token= StoreUtils.getString(ZjswApplication.getInstance(), Constants.SpConstants.SP_TOKEN);
        // A missing or empty stored token counts as logged out and leads to LoginActivity; any
        // other token leads to RedMainActivity.
        if (TextUtils.isEmpty(token)){//未登录
            Intent intent = new Intent(this,LoginActivity.class);
            startActivity(intent);
        }else {
            Intent intent = new Intent(this,RedMainActivity.class);
            startActivity(intent);
        }
        finish();
        overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    @Override
    public void onPermissionsGranted(int requestCode, String... permission) {
        Intent intent = new Intent(this, AdViewActivity.class);
        startActivity(intent);
        finish();
        overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
    }

    @Override
    public void onPermissionsDenied(int requestCode, String... permission) {
        android.util.Log.i(TAG, "没有获取权限应用：" + Arrays.toString(permission));
        ToastUtil.showLong(this, "没有获取权限应用可能会出现异常!");
        // The app goes on without them, as the toast says.
        startActivity(new Intent(this, AdViewActivity.class));
        finish();
    }

    /**
     * requestPermissions回调
     * @param requestCode requestCode
     * @param permissions permissions
     * @param grantResults grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results go to PermissionsUtil only on the route that created it, and the superclass
        // receives every result either way.
        if (permissionsUtil != null) {
            permissionsUtil.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * onActivityResult回调
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (permissionsUtil != null) {
            permissionsUtil.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
