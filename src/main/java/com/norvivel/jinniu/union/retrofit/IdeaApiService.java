/*
 * Declares the HTTP endpoints the app calls for device activation, SMS codes, several kinds of
 * login, password change, push binding and click reporting, member checks, app updates, sign-in
 * rewards, task expiry, and ad, channel and callback configuration. Retrofit turns each method
 * into a request against the base URL given when the service is created. Most methods return an
 * RxJava Observable that runs the call on subscription. activeDevice returns a Call instead, so
 * TokenInterceptor can run it synchronously with execute(). Two methods set marker headers through
 * @Headers: NotNeedToken on wechatLogin is read by TokenInterceptor, and RequestNotNeedEncrypt on
 * activeDevice is read by RequestEncryptInterceptor.
 */
package com.norvivel.jinniu.union.retrofit;

import com.alibaba.fastjson.JSONObject;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface IdeaApiService {

    /**
     * 激活设备信息
     *
     * @param body
     * @return
     */
    @POST("api/member/active")
    Observable<JSONObject> active(@Header("hnauthorization") String hnauthorization, @Body RequestBody body);

    /**
     * 激活设备信息
     *
     * @param body
     * @return
     */
    @POST("api/member/active")
    @Headers("RequestNotNeedEncrypt:true")
    Call<JSONObject> activeDevice(@Body RequestBody body);


    /**
     * 发送验证码
     *
     * @param body
     * @return
     */
    @POST("api/member/sendSMS")
    Observable<JSONObject> verifyCodeSMS(@Body RequestBody body);

    /**
     * 微信登录
     */
    @POST("api/member/wechatLogin")
    @Headers("NotNeedToken:true")
    Observable<JSONObject> wechatLogin(@Body RequestBody body);

    /**
     * 移动手机登录
     *
     * @param body
     * @return
     */
    @POST("api/member/mobileLogin")
    Observable<JSONObject> mobileLogin(@Body RequestBody body);

    /**
     * 账号密码登录
     *
     * @param body
     * @return
     */
    @POST("api/member/login")
    Observable<JSONObject> accountPasswordLogin(@Body RequestBody body);

    /**
     * 修改密码
     *
     * @param body
     * @return
     */
    @POST("api/member/updatePassword")
    Observable<JSONObject> updatePassword(@Body RequestBody body);

    /**
     * 推送点击
     *
     * @param fieldMap
     * @return
     */
    @POST("api/push/click")
    @FormUrlEncoded
    Observable<JSONObject> pushClick(@Header("hnauthorization") String hnauthorization, @FieldMap Map<String, Object> fieldMap);


    /**
     * 检查用户是否已注册
     *
     * @param fieldMap
     * @return
     */
    @POST("/api/member/checkMember")
    @FormUrlEncoded
    Observable<JSONObject> checkMember(@FieldMap Map<String, Object> fieldMap);


    /**
     * 检查app版本
     *
     * @param fieldMap
     * @return
     */
    @POST("/api/app/update")
    @FormUrlEncoded
    Observable<JSONObject> checkAppVersion(@FieldMap Map<String, Object> fieldMap);


    /**
     * 签到领取奖励
     */
    @POST("api/member/sign/doNewSign")
    Observable<JSONObject> uploadSignReward(@Body RequestBody body);


    /**
     * 一览任务获取奖励
     */
    @POST("/api/callback/yilan")
    Observable<JSONObject> upLoadYilanReward(@Header("hnauthorization") String hnauthorization, @Body RequestBody body);


    /**
     * 获取一览配置
     */
    @POST("/api/callback/yilanConfig")
    Observable<JSONObject> getYilanConfig(@Header("hnauthorization") String hnauthorization);


    /**
     * 任务过期
     */
    @POST("api/fast/task/expire")
    Observable<JSONObject> cancelTask(@Body RequestBody body);


    /**
     * 获取渠道配置
     */
    @POST("/api/android/redirect/new/info")
    Observable<JSONObject> getMarketConfig(@Body Map<String, Object> map);


    /**
     * 获取广告配置
     *
     * @return
     */
    @GET("/api/ad/config")
    Observable<JSONObject> getAdConfig();


    /**
     * 绑定推送
     *
     * @param fieldMap
     * @return
     */
    @POST("api/push/bind")
    @FormUrlEncoded
    Observable<RequestResponse> pushBind(@FieldMap Map<String, Object> fieldMap);

    /**
     * 应用更新
     *
     * @param fieldMap
     * @return
     */
    @POST("api/app/update")
    @FormUrlEncoded
    Observable<JSONObject> appUpdate(@FieldMap Map<String, Object> fieldMap);
}
