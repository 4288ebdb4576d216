/*
 * Adds authentication and device headers to requests, and activates the device first when
 * HnHttpClient reports it inactive. addAuthToken either runs a blocking activation call and uses
 * the token it returns, or reuses the stored token, or drops hnauthorization while no token
 * exists. Requests marked NotNeedToken lose that header instead. handleResponse decrypts the
 * activation reply, stores the token, uid and memberId, and posts "go_to_login" on EventBus when
 * activation yields no token.
 */
package com.norvivel.jinniu.union.retrofit;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.norvivel.jinniu.union.Constants;
import com.norvivel.jinniu.union.ZjswApplication;
import com.norvivel.jinniu.union.utils.AesEncryptUtil;
import com.norvivel.jinniu.union.utils.ApplicationUtil;
import com.norvivel.jinniu.union.utils.DeviceUtils;
import com.norvivel.jinniu.union.utils.SharedPreferencesUtils;
import com.norvivel.jinniu.union.utils.StoreUtils;
import com.norvivel.jinniu.union.utils.ToastUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class TokenInterceptor implements Interceptor {

    private String TAG = "TokenInterceptor";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request authorised = addAuthToken(chain.request().newBuilder());
        return chain.proceed(authorised);
    }

    /**
     * synchronized makes concurrent requests through this instance take turns, so while one thread
     * runs activation the others wait and then see the flag it set.
     */
    private synchronized Request addAuthToken(final Request.Builder builder) throws IOException {
        String header = builder.build().header("NotNeedToken");


        boolean activeDevice = HnHttpClient.getInstance().isActiveDevice();
        if (TextUtils.isEmpty(header)) {
            String token = StoreUtils.getString(ZjswApplication.getInstance(), Constants.SpConstants.SP_TOKEN);
            // The flag is set before the call, so only an unsuccessful HTTP response in
            // handleResponse resets it and lets a later request retry; a non-zero code leaves it
            // true.
            if (!activeDevice) {
                // 激活设备
                HnHttpClient.getInstance().setActiveDevice(true);
                String iv = AesEncryptUtil.subTokenSixteen(token);
                // execute() blocks this request's thread until the reply arrives, and the same IV,
                // cut from the token stored before activation, decrypts the reply.
                String hnauthorization = handleResponse(getActiveCall(token, iv).execute(), iv);
                if (!TextUtils.isEmpty(hnauthorization)) {  // 激活成功,添加新的token
                    builder.header("hnauthorization", hnauthorization).build();
                }
            } else {
                if (!TextUtils.isEmpty(token)) {
                    // 设备已激活,使用原来的token
                    builder.header("hnauthorization", token).build();
                } else {    // 没有token,等待登录
                    builder.removeHeader("hnauthorization");
                }
            }
        } else {
            // 不需要认证的
            builder.removeHeader("NotNeedToken").removeHeader("hnauthorization");
        }

        // Device ids are added in every branch, including NotNeedToken requests, and an empty
        // value leaves its header out.
        String uid = DeviceUtils.getUid(ApplicationUtil.getInstance().getApplicationContext());
        String cid = DeviceUtils.getCid(ApplicationUtil.getInstance().getApplicationContext());

        if (!TextUtils.isEmpty(uid)) {
            builder.header("uid", uid).build();
        }

        if (!TextUtils.isEmpty(cid)) {
            builder.header("cid", cid).build();
        }
        return builder.build();
    }

    /**
     * 处理激活设备的返回值
     *
     * @param response
     * @param key
     * @return
     */
    private String handleResponse(retrofit2.Response<JSONObject> response, String iv) {
        if (response.isSuccessful()) {
            JSONObject object = response.body();
            // With fastjson, getIntValue returns 0 when code is missing, so a reply with no code
            // field is handled as success.
            Integer code = object.getIntValue("code");
            String uid = object.getString("uid");
            if (!TextUtils.isEmpty(uid)) {
                StoreUtils.setString(ZjswApplication.getInstance(), Constants.SpConstants.EARN_UID, uid);
            }
            if (code == 0) {
                String data = object.getString("data");
                // data is ciphertext under the same fixed key and request IV, and decrypts to JSON
                // holding hnauthorization and, optionally, memberId.
                String result = AesEncryptUtil.desEncrypt(data, "YOUR_AES_KEY_16B", iv);

                JSONObject tokenBody = JSONObject.parseObject(result);

                String token = tokenBody == null ? null : tokenBody.getString("hnauthorization");
                // A reply that decrypts to nothing usable sends the user to login but keeps the
                // stored token, unlike the error branch below.
                if (tokenBody == null || TextUtils.isEmpty(token)) {
                    // 登录失效，退出登录，跳转到登录界面
                    Log.e(TAG, "handResponse: 跳转登录1");
                    EventBus.getDefault().post("go_to_login");
                    return null;
                }
                // 存储token和memberId
                StoreUtils.setString(ZjswApplication.getInstance(), Constants.SpConstants.SP_TOKEN, token);

                String memberId = tokenBody.getString("memberId");
                if (!TextUtils.isEmpty(memberId)) {
                    SharedPreferencesUtils.getInstance(ZjswApplication.getInstance()).setString("memberId", memberId);
                }
                return token;
            } else {
                // 清除token，跳转到登录界面
                StoreUtils.setString(ZjswApplication.getInstance(), Constants.SpConstants.SP_TOKEN, "");
                Log.e(TAG, "handResponse: 跳转登录2");
                EventBus.getDefault().post("go_to_login");
            }
        } else {
            // 激活失败
            ToastUtil.showLong(ZjswApplication.getInstance(), "激活设备失败");
            // Clearing the token and resetting the flag makes the next request run activation
            // again, this time with an empty token.
            StoreUtils.setString(ZjswApplication.getInstance(), Constants.SpConstants.SP_TOKEN, "");
            Log.e(TAG, "handResponse: 跳转登录3");
            EventBus.getDefault().post("go_to_login");
            HnHttpClient.getInstance().setActiveDevice(false);
        }
        return null;
    }

    /**
     * 获取激活设备的request
     *
     * @return
     */
    private Call<JSONObject> getActiveCall(String token, String iv) {
        JSONObject deviceParams = DeviceUtils.getDeviceJSONObject(ApplicationUtil.getInstance().getApplicationContext());
        JSONObject bodyJsonObject = new JSONObject();
        // The device JSON is nested as a string value, giving plaintext such as
        // {"params":"{\"k\":\"v\"}"}, and the whole object is then encrypted.
        bodyJsonObject.put("params", deviceParams.toString());
        String encryptedBody = AesEncryptUtil.encrypt(bodyJsonObject.toString(), "YOUR_AES_KEY_16B", iv);
        MediaType mediaType = MediaType.parse("text/plain");
        RequestBody requestBody = RequestBody.create(mediaType, encryptedBody);
        // activeDevice carries the RequestNotNeedEncrypt header, which makes
        // RequestEncryptInterceptor send this already encrypted body unchanged.
        return HnHttpClient.getInstance().getService(IdeaApiService.class).activeDevice(requestBody);
    }
}
