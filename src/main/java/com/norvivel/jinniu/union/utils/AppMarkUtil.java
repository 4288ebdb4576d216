/*
 * Fetches a key from the market-config endpoint. A body holding versionCode, cid and uid is posted
 * through the Retrofit service on the io scheduler, and the result is observed on the main thread.
 * On code 0, the "data" field is AES-decrypted with the fixed KEY and an IV derived from the
 * stored token. The "key" value of the decrypted JSON goes to httpResponse.onSuccess; any other
 * code or a request failure goes to onFail.
 */
package com.norvivel.jinniu.union.utils;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.norvivel.jinniu.union.Constants;
import com.norvivel.jinniu.union.ZjswApplication;
import com.norvivel.jinniu.union.retrofit.CommonObserver;
import com.norvivel.jinniu.union.retrofit.HnHttpClient;
import com.norvivel.jinniu.union.retrofit.HttpResponse;
import com.norvivel.jinniu.union.retrofit.IdeaApiService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class AppMarkUtil {
    public void getAppMarkConfig(final HttpResponse<String> httpResponse) {
        Map<String, Object> body = new HashMap<>();
        body.put("versionCode", 102);
        body.put("cid", DeviceUtils.getCid(ApplicationUtil.getInstance().getApplicationContext()));
        body.put("uid", DeviceUtils.getUid(ApplicationUtil.getInstance().getApplicationContext()));

        Log.e("123===", "getAppMarkConfig: " + JsonUtils.parseObj2Json(body));
        CommonObserver<JSONObject> commonObserver = new CommonObserver<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                Log.e("123===", jsonObject.toString());
                int code = jsonObject.getIntValue("code");
                if (code == 0) {
                    String data = jsonObject.getString("data");
                    String token = StoreUtils.getString(ZjswApplication.getInstance(), Constants.SpConstants.SP_TOKEN);
                    // The IV is 16 characters from the token's fourth character onward:
                    // zero-padded if the token is short, or a fixed string if the token is missing
                    // or under 4 characters.
                    String iv = AesEncryptUtil.subTokenSixteen(token);
                    Log.e("123===", "data=" + data);
                    // desEncrypt Base64-decodes data directly, without URL-decoding, and strips
                    // trailing zero bytes before the JSON is parsed.
                    String json = AesEncryptUtil.desEncrypt(data, AesEncryptUtil.KEY, iv);
                    JSONObject dataJson = JSONObject.parseObject(json);
                    String key = dataJson.getString("key");
                    httpResponse.onSuccess(key);
                } else {
                    httpResponse.onFail(jsonObject.getString("msg"));
                }
            }

            @Override
            public void onFail(String msg) {
                // The base observer's handling runs before the message is logged and forwarded.
                super.onFail(msg);
                Log.e("123===", msg);
                httpResponse.onFail(msg);
            }
        };
        // Because of observeOn(mainThread), both httpResponse callbacks run on the main thread.
        HnHttpClient.getInstance().getService(IdeaApiService.class)
                .getMarketConfig(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(commonObserver);
    }
}
