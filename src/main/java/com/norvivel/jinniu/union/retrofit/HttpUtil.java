/*
 * Sends one-off API requests through the shared HnHttpClient. getAdConfig and bindPushRequest
 * block on blockingFirst, so they must run on a worker thread, and they only log failures. The
 * other requests go through execute() with a CommonObserver, so their replies arrive on the main
 * thread. Any exception thrown while handling a reply is sent to onFail. Code login saves the
 * decrypted session, then asks AppMarkUtil for a key that chooses the next activity, and finally
 * closes the login screens.
 */
package com.norvivel.jinniu.union.retrofit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.norvivel.jinniu.union.Constants;
import com.norvivel.jinniu.union.ZjswApplication;
import com.norvivel.jinniu.union.activities.HnMainActivity;
import com.norvivel.jinniu.union.activities.RedMainActivity;
import com.norvivel.jinniu.union.bean.AdConfigBean;
import com.norvivel.jinniu.union.login.LoginActivity;
import com.norvivel.jinniu.union.login.LoginPresenter;
import com.norvivel.jinniu.union.part.ui.PartJobActivity;
import com.norvivel.jinniu.union.ttqw.TtqwActivity;
import com.norvivel.jinniu.union.utils.ActivityUtils;
import com.norvivel.jinniu.union.utils.AesEncryptUtil;
import com.norvivel.jinniu.union.utils.AppMarkUtil;
import com.norvivel.jinniu.union.utils.ApplicationUtil;
import com.norvivel.jinniu.union.utils.DeviceUtils;
import com.norvivel.jinniu.union.utils.L;
import com.norvivel.jinniu.union.utils.SharedPreferencesUtils;
import com.norvivel.jinniu.union.utils.StoreUtils;
import com.norvivel.jinniu.union.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import cn.jpush.android.api.JPushInterface;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * One-off requests: ad config, push bind and click, SMS code and code login.
 */
public class HttpUtil {

    private static final String TAG = "HttpUtil";
    private static final HttpUtil instance = new HttpUtil();

    public static HttpUtil getInstance() {
        return instance;
    }

    /**
     * Builds a fresh service proxy on each request.
     */
    private static IdeaApiService api() {
        return HnHttpClient.getInstance().getService(IdeaApiService.class);
    }

    private static Context context() {
        return ApplicationUtil.getInstance().getApplicationContext();
    }

    /**
     * The AES IV is the result of AesEncryptUtil.subTokenSixteen on the SP_TOKEN value stored at
     * the time of the call.
     */
    private static String tokenIv() {
        return AesEncryptUtil.subTokenSixteen(StoreUtils.getString(ZjswApplication.getInstance(), Constants.SpConstants.SP_TOKEN));
    }

    private static RequestBody jsonBody(JSONObject json) {
        // The JSON text is sent as a text/plain body, not application/json.
        return RequestBody.create(MediaType.parse("text/plain"), json.toJSONString());
    }

    /**
     * 获取广告配置 (on a worker thread): stores the AdConfigBean under SP_AD_CONFIG.
     */
    public static void getAdConfig() {
        try {
            // blockingFirst blocks the calling thread and rethrows network errors, which the catch
            // below logs.
            JSONObject response = api().getAdConfig().blockingFirst();
            // On a non-zero code, only the message is logged, and any config stored earlier under
            // SP_AD_CONFIG stays as it was.
            if (response.getIntValue("code") != 0) {
                L.e(TAG, "getAdConfig: " + response.getString("msg"));
                return;
            }
            // Decrypting depends on tokenIv(), so the result changes with whatever token is stored
            // when this runs.
            String json = AesEncryptUtil.desEncrypt(response.getString("data"), "YOUR_AES_KEY_16B", tokenIv());
            AdConfigBean bean = JSONObject.parseObject(json, AdConfigBean.class);
            // If parsing gives null, nothing is stored and the previous config is kept.
            if (bean != null) {
                SharedPreferencesUtils.getInstance(context()).setShareObject(context(), Constants.SpConstants.SP_AD_CONFIG, bean);
            }
        } catch (Exception e) {
            L.e(TAG, "getAdConfig: " + e);
        }
    }

    /**
     * 上报推送点击
     */
    public static void pushClickRequest(String pushMessageId, String token) {
        Map<String, Object> fields = new HashMap<>();
        fields.put("pushMessageId", pushMessageId);
        // The token comes from the caller, not from the store. A reply is only logged, and a
        // failure reaches CommonObserver's default onFail, which only logs.
        HnHttpClient.getInstance().execute(api().pushClick(token, fields), new CommonObserver<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                L.i(TAG, "pushClick: " + response.getString("msg"));
            }
        });
    }

    /**
     * 绑定推送id (on a worker thread)
     */
    public static void bindPushRequest() {
        try {
            Map<String, Object> fields = new HashMap<>();
            fields.put("registrationId", JPushInterface.getRegistrationID(context()));
            // Blocks until the reply comes back. Any failure, parse errors included, lands in the
            // catch and is only logged.
            RequestResponse response = api().pushBind(fields).blockingFirst();
            L.i(TAG, "bindPush: " + response.getCode() + " " + response.getMsg());
        } catch (Exception e) {
            L.e(TAG, "bindPush: " + e);
        }
    }

    /**
     * 发送短信验证码
     */
    public static void verifyCodeSMS(final Activity activity, String mobile) {
        JSONObject params = new JSONObject();
        params.put("mobile", mobile);
        params.put("uid", DeviceUtils.getUid(context()));
        params.put("cid", DeviceUtils.getCid(context()));
        HnHttpClient.getInstance().execute(api().verifyCodeSMS(jsonBody(params)), new CommonObserver<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                // Code 0 shows the sent message. Any other code shows the server's msg text.
                ToastUtil.showLong(activity, response.getIntValue("code") == 0 ? "验证码已发送" : response.getString("msg"));
            }

            @Override
            public void onFail(String msg) {
                super.onFail(msg);
                // Reached on a transport error, or when onSuccess throws, for example from showing
                // the toast.
                ToastUtil.showLong(activity, "验证码发送失败");
            }
        });
    }

    /**
     * 验证码登录: stores the session as the WeChat login does, then goes on by the jump key.
     */
    public static void verifyCodeLogin(final Activity activity, String mobile, String code) {
        JSONObject params = new JSONObject();
        params.put("mobile", mobile);
        params.put("code", code);
        params.put("uid", DeviceUtils.getUid(context()));
        params.put("cid", DeviceUtils.getCid(context()));
        params.put("oaid", DeviceUtils.getOaid());
        HnHttpClient.getInstance().execute(api().mobileLogin(jsonBody(params)), new CommonObserver<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                // A non-zero code stops the flow with the server's message. Nothing is saved and
                // the screen stays open.
                if (response.getIntValue("code") != 0) {
                    ToastUtil.showLong(activity, response.getString("msg"));
                    return;
                }
                // The session is decrypted with AesEncryptUtil.KEY and a constant IV rather than
                // tokenIv(). If decryption or parsing throws, CommonObserver sends the error to
                // onFail, which shows the login-failed toast.
                final JSONObject session = JSONObject.parseObject(AesEncryptUtil.desEncrypt(response.getString("data"),
                        AesEncryptUtil.KEY, "0000000000000000"));
                // The session is saved before the app-mark lookup, so it is in place whichever
                // activity opens next.
                new LoginPresenter(activity).saveLoginInfo(session);
                new AppMarkUtil().getAppMarkConfig(new HttpResponse<String>() {
                    @Override
                    public void onSuccess(String key) {
                        Class<?> next;
                        // Only these two keys also copy nickName and avatar into the "nickName"
                        // and "iconurl" preferences.
                        if ("job_a".equals(key) || "question_a".equals(key)) {
                            // these apps show the member's name and avatar, as after a WeChat login
                            SharedPreferencesUtils.getInstance(activity).setString("nickName", session.getString("nickName"));
                            SharedPreferencesUtils.getInstance(activity).setString("iconurl", session.getString("avatar"));
                        }
                        // For example, "hongbao_a" opens RedMainActivity, while null or any
                        // unknown key falls through to HnMainActivity.
                        if ("job_a".equals(key)) {
                            next = PartJobActivity.class;
                        } else if ("question_a".equals(key)) {
                            next = TtqwActivity.class;
                        } else if ("hongbao_a".equals(key)) {
                            next = RedMainActivity.class;
                        } else {
                            next = HnMainActivity.class;
                        }
                        // The next screen is started first. Then every LoginActivity that
                        // ActivityUtils tracks is closed, and finally this activity.
                        activity.startActivity(new Intent(activity, next));
                        ActivityUtils.finishActivity(LoginActivity.class);
                        activity.finish();
                    }

                    @Override
                    public void onFail(String error) {
                        // If the lookup fails, the session is already saved but the user stays on
                        // this screen and sees the error.
                        ToastUtil.showLong(activity, error);
                    }
                });
            }

            @Override
            public void onFail(String msg) {
                super.onFail(msg);
                // Covers transport errors and any exception thrown in onSuccess above.
                ToastUtil.showLong(activity, "登录失败,请联系客服");
            }
        });
    }
}
