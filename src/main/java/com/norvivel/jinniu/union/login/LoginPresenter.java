/*
 * Sends the WeChat login request and stores the session that comes back. wechatLogin sends the
 * device ids and the WeChat profile as a text/plain JSON body. When the server returns code 0 it
 * decrypts the "data" field and hands the resulting object to the caller, and every other outcome
 * goes to onFail. Callbacks run on the Android main thread. saveLoginInfo then stores the token,
 * uid and memberId and clears the exit flag.
 */
package com.norvivel.jinniu.union.login;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.norvivel.jinniu.union.Constants;
import com.norvivel.jinniu.union.retrofit.CommonObserver;
import com.norvivel.jinniu.union.retrofit.HnHttpClient;
import com.norvivel.jinniu.union.retrofit.HttpResponse;
import com.norvivel.jinniu.union.retrofit.IdeaApiService;
import com.norvivel.jinniu.union.utils.AesEncryptUtil;
import com.norvivel.jinniu.union.utils.ApplicationUtil;
import com.norvivel.jinniu.union.utils.DeviceUtils;
import com.norvivel.jinniu.union.utils.SharedPreferencesUtils;
import com.norvivel.jinniu.union.utils.StoreUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class LoginPresenter {

    private Activity mActivity;

    public LoginPresenter(Activity activity) {
        mActivity = activity;
    }

    public void wechatLogin(JSONObject wechatParams, final HttpResponse<JSONObject> httpResponse) {
        try {
            JSONObject params = new JSONObject();
            params.put("uid", DeviceUtils.getUid(ApplicationUtil.getInstance().getApplicationContext()));
            params.put("cid", DeviceUtils.getCid(ApplicationUtil.getInstance().getApplicationContext()));
            params.put("oaid", DeviceUtils.getOaid());
            // The WeChat object is embedded as a JSON string, not as a nested object, so the
            // server receives it encoded twice.
            params.put("wechatParams", wechatParams.toString());
            RequestBody requestBody = RequestBody.create(MediaType.parse("text/plain"), params.toJSONString());
            // Works on an io thread and delivers results on the main thread, which lets the
            // callbacks in LoginActivity update the UI directly.
            HnHttpClient.getInstance().getService(IdeaApiService.class)
                    .wechatLogin(requestBody)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CommonObserver<JSONObject>() {
                        @Override
                        public void onSuccess(JSONObject response) {
                            try {
                                Log.d("wechatLogin", response.toString());
                                // getIntValue returns 0 when "code" is missing, so such a response
                                // takes the success branch.
                                Integer code = response.getIntValue(
                                        "code");
                                if (code == 0) {
                                    // The success payload arrives as an encrypted string in
                                    // "data". It is decrypted with AesEncryptUtil and then parsed
                                    // into the object given to the caller.
                                    JSONObject resultObject =
                                            JSONObject.parseObject(AesEncryptUtil.desEncrypt(
                                                    response.getString("data")));
                                    httpResponse.onSuccess(resultObject);
                                } else if (200046 == code) {
                                    // Reports the code as a fixed string so the caller can tell
                                    // this case apart from server messages.
                                    httpResponse.onFail("200046");
                                } else {
                                    httpResponse.onFail(
                                            response.getString("msg"));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                httpResponse.onFail("登录失败,请联系客服");
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Passes the raw throwable message on, so network errors reach the
                            // user's toast unchanged.
                            httpResponse.onFail(e.getMessage());
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            httpResponse.onFail("登录失败,请联系客服");
        }

    }

    public void saveLoginInfo(JSONObject response) {
        // Writes nothing unless a non-empty hnauthorization is present, so uid, memberId and the
        // exit flag are updated only together with a new token.
        if (response != null && response.containsKey("hnauthorization")) {
            String authorization = response.getString("hnauthorization");
            if (TextUtils.isEmpty(authorization)) {
                return;
            }
            StoreUtils.setString(ApplicationUtil.getInstance().getApplicationContext(),
                    Constants.SpConstants.SP_TOKEN, authorization);
            // Empty uid or memberId values are skipped, which leaves any previously stored value
            // in place. uid goes through StoreUtils, while memberId and the exit flag go through
            // SharedPreferencesUtils.
            String uid = response.getString("uid");
            if (!TextUtils.isEmpty(uid)) {
                StoreUtils.setString(ApplicationUtil.getInstance().getApplicationContext(),
                        Constants.SpConstants.EARN_UID, uid);
            }
            String memberId = response.getString("memberId");
            if (!TextUtils.isEmpty(memberId)) {
                SharedPreferencesUtils.getInstance(ApplicationUtil.getInstance().getApplicationContext()).setString(
                        "memberId",
                        memberId);
            }
            SharedPreferencesUtils.getInstance(ApplicationUtil.getInstance().getApplicationContext()).setBoolean(
                    Constants.SpConstants.SP_EXIT_APP,
                    false);
        }
    }
}
