/*
 * Builds the one Retrofit client that all API calls share. The client is created lazily by
 * getInstance() using double-checked locking. It has a 5 s connect timeout and a 10 s read
 * timeout, and it uses fastjson conversion and RxJava2 call adapters. Callers get service proxies
 * from getService() and run them through execute(), which subscribes on the io scheduler and
 * delivers results on the main thread. mActiveDevice is an in-memory flag, shared across threads,
 * that TokenInterceptor reads and sets.
 */
package com.norvivel.jinniu.union.retrofit;

import android.text.TextUtils;

import com.alibaba.fastjson.support.retrofit.Retrofit2ConverterFactory;
import com.app.earn.netWork.HnConfigure;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * The app's API client: Retrofit on HnConfigure.ADMIN_DOMAIN (or the system property "hn.api"),
 * replies as fastjson JSONObject, each request through TokenInterceptor and then
 * RequestEncryptInterceptor.
 */
public class HnHttpClient {

    /**
     * volatile so another thread never sees a partly built client when the double-checked lock in
     * getInstance() skips the lock.
     */
    private static volatile HnHttpClient instance;
    private final Retrofit mRetrofit;
    /**
     * Whether this run has activated the device (TokenInterceptor); reset on exit and logout.
     */
    private volatile boolean mActiveDevice;

    private HnHttpClient() {
        // OkHttp runs application interceptors in the order they are added, so a request reaches
        // RequestEncryptInterceptor only after TokenInterceptor has handled it.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(5, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .addInterceptor(new TokenInterceptor())
                .addInterceptor(new RequestEncryptInterceptor())
                .build();
        // The base URL is fixed here, so setting "hn.api" after the first getInstance() call has
        // no effect on this client.
        mRetrofit = new Retrofit.Builder()
                .client(client)
                .baseUrl(getBaseUrl())
                .addConverterFactory(new Retrofit2ConverterFactory())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    public static HnHttpClient getInstance() {
        // The second null check inside the lock stops two threads that both saw null from each
        // building a client.
        if (instance == null) {
            synchronized (HnHttpClient.class) {
                if (instance == null) {
                    instance = new HnHttpClient();
                }
            }
        }
        return instance;
    }

    public static String getBaseUrl() {
        String api = System.getProperty("hn.api");
        // If the property is unset or empty, ADMIN_DOMAIN is used.
        return TextUtils.isEmpty(api) ? HnConfigure.ADMIN_DOMAIN : api;
    }

    public <T> T getService(Class<T> service) {
        // Each call builds a new proxy for the interface. Callers don't need to cache it for
        // correctness.
        return mRetrofit.create(service);
    }

    /**
     * Subscribes at once, so the request starts on this call. Work runs on the io scheduler and
     * observer callbacks run on the main thread, which lets them touch views.
     */
    public <T> void execute(Observable<T> observable, Observer<T> observer) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public boolean isActiveDevice() {
        return mActiveDevice;
    }

    public void setActiveDevice(boolean activeDevice) {
        mActiveDevice = activeDevice;
    }
}
