/*
 * Builds Retrofit services on top of OkHttp. getOkHttpClient sets the timeouts and a logging
 * interceptor. getRetrofitBuilder wraps that client with a Gson converter and an RxJava 2 call
 * adapter for a given base URL. getApiService builds the Retrofit and creates the proxy for an
 * interface. Each call repeats the whole chain, so every service gets its own client.
 */
package com.norvivel.jinniu.union.retrofit;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitUtils {

    public static OkHttpClient getOkHttpClient() {
        HttpLoggingInterceptor logInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {

            }
        });
        // BODY level would produce headers and full bodies, but every line goes to the empty log
        // method above, so nothing is printed.
        logInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        return new OkHttpClient.Builder()
                .readTimeout(10 * 1000, TimeUnit.MILLISECONDS)
                .connectTimeout(5 * 1000, TimeUnit.MILLISECONDS)
                .addInterceptor(logInterceptor)
                .build();
    }

    public static Retrofit.Builder getRetrofitBuilder(String baseUrl) {
        Gson gson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd HH:mm:ss")
                .serializeNulls()
                .create();

        OkHttpClient httpClient = getOkHttpClient();

        return new Retrofit.Builder()
                .client(httpClient)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(baseUrl);
    }

    public static <T> T getApiService(Class<T> tClass, String baseUrl) {
        Retrofit retrofit = getRetrofitBuilder(baseUrl).build();
        return retrofit.create(tClass);
    }
}
