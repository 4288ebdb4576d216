/*
 * Encrypts outgoing request bodies with AES before they are sent. A request with no body, or with
 * a non-empty RequestNotNeedEncrypt header, passes through untouched. Otherwise the body is read
 * as UTF-8 text, encrypted, and sent as text/plain with the same HTTP method and without the
 * marker header. The stored login token picks the parameters: with no token the one-argument
 * AesEncryptUtil.encrypt is used, and with a token a fixed key is used with an IV cut from the
 * token.
 */
package com.norvivel.jinniu.union.retrofit;

import android.text.TextUtils;
import android.util.Log;

import com.norvivel.jinniu.union.Constants;
import com.norvivel.jinniu.union.ZjswApplication;
import com.norvivel.jinniu.union.utils.AesEncryptUtil;
import com.norvivel.jinniu.union.utils.StoreUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

public class RequestEncryptInterceptor implements Interceptor {

    public final static String TAG = "RequestEncryptInterceptor";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder reqBuilder = chain.request().newBuilder();
        // header() returns null when the marker is absent, and TextUtils.isEmpty treats null and
        // "" alike, so only a non-empty value, such as the "true" on activeDevice, skips
        // encryption.
        String needEncrypt = reqBuilder.build().header("RequestNotNeedEncrypt");
        Log.e(TAG, "url: " + reqBuilder.build().url().toString());
        if (!TextUtils.isEmpty(needEncrypt)) {
            return chain.proceed(reqBuilder.build());
        } else {
            RequestBody oldRequestBody = reqBuilder.build().body();
            if (oldRequestBody == null) {
                return chain.proceed(reqBuilder.build());
            }

            Buffer buffer = new Buffer();
            // Writing the body into a buffer copies out the exact bytes the converter produced,
            // and readUtf8 consumes them as the plaintext.
            oldRequestBody.writeTo(buffer);
            String bodyJson = buffer.readUtf8();
            // the plain body may hold passwords, so only its length is logged
            Log.e(TAG, "intercept: " + bodyJson.length());
            buffer.close();

            MediaType mediaType = MediaType.parse("text/plain");

            String token = StoreUtils.getString(ZjswApplication.getInstance(), Constants.SpConstants.SP_TOKEN);
            RequestBody newRequestBody;
            // Whether a token is stored decides the encryption parameters, so the same body
            // encrypts differently before and after login.
            if (TextUtils.isEmpty(token)) {
                newRequestBody = RequestBody.create(mediaType, AesEncryptUtil.encrypt(bodyJson));
            } else {
                newRequestBody = RequestBody.create(mediaType, AesEncryptUtil.encrypt(bodyJson, "YOUR_AES_KEY_16B", AesEncryptUtil.subTokenSixteen(token)));
            }
            // A fresh builder from the built request keeps the URL and headers while method()
            // swaps in the encrypted body.
            return chain.proceed(reqBuilder.build().newBuilder()
                    .method(reqBuilder.build().method(), newRequestBody)
                    .removeHeader("RequestNotNeedEncrypt")
                    .build());
        }
    }
}
