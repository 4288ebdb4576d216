/*
 * Declares the Retrofit endpoints for home data. Each one is a POST whose reply arrives as a
 * fastjson JSONObject inside an RxJava Observable, so no request is sent until a caller
 * subscribes. Methods tagged with the RequestNotNeedEncrypt header take no body. Those without it
 * send a caller-built RequestBody or map, or send nothing, as letoTaskHongbaoList does.
 */
package com.norvivel.jinniu.union.home;

import com.alibaba.fastjson.JSONObject;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Retrofit builds the implementation at runtime from these annotations. Paths starting with "/"
 * resolve against the host of the base URL, dropping any path the base URL has.
 */
public interface HomeService {

    @POST("/api/member/indexInfo")
    @Headers({"RequestNotNeedEncrypt:true"})
    Observable<JSONObject> getIndexInfo();

    @POST("/api/task/rec/list")
    @Headers({"RequestNotNeedEncrypt:true"})
    Observable<JSONObject> getRecTaskListInfo();

    @POST("/api/category/task/list")
    @Headers({"RequestNotNeedEncrypt:true"})
    Observable<JSONObject> getRecTopListInfo();

    @POST("/api/member/WithdrawGenius/list")
    @Headers({"RequestNotNeedEncrypt:true"})
    Observable<JSONObject> withdrawGeniusList();

    //签到列表
    @POST("/api/member/sign/list")
    @Headers({"RequestNotNeedEncrypt:true"})
    Observable<JSONObject> signList();

    //广告配置
    @POST("/api/adPlace/config")
    Observable<JSONObject> getAdvertisingConfiguration(@Body RequestBody body);

    //每日奖励
    @POST("/api/member/video/earn/show")
    @Headers({"RequestNotNeedEncrypt:true"})
    Observable<JSONObject> everyDayReward();

    //新手奖
    @POST("/api/member/new/reward")
    Observable<JSONObject> postNewReward(@Body RequestBody body);

    /**
     * Reads the new-user reward info with no body, while postNewReward above sends a caller-built
     * body.
     */
    @POST("/api/member/new/rewardInfo")
    @Headers({"RequestNotNeedEncrypt:true"})
    Observable<JSONObject> getNewReward();


    /**
     * Takes a caller-built RequestBody, including its media type, and has no RequestNotNeedEncrypt
     * header.
     */
    @POST("/api/task/alliance/gameDetail")
    Observable<JSONObject> getPrimordialList(@Body RequestBody body);

    //金牛任务列表--砖石
    @POST("/api/alliance/diamondTask/list")
    @Headers({"RequestNotNeedEncrypt:true"})
    Observable<JSONObject> diamondTaskList();

    //金牛任务列表--金币
    @POST("/api/member/video/earn/home/list")
    @Headers({"RequestNotNeedEncrypt:true"})
    Observable<JSONObject> goldTaskList();

    //乐游任务列表
    @POST("/api/leto/rec/list")
    @Headers({"RequestNotNeedEncrypt:true"})
    Observable<JSONObject> letoTaskList();

    //乐游任务列表
    @POST("/api/leto/rec/hongbaoVersionList")
    Observable<JSONObject> letoTaskHongbaoList();

    /**
     * 乐游金币回调
     */
    @POST("/api/callback/leto")
    Observable<JSONObject> postLetoGoldCoin(@Body Map<String, Object> map);

    //看激励视频
    @POST("/api/member/incentive/video")
    @Headers({"RequestNotNeedEncrypt:true"})
    Observable<JSONObject> incentiveVideo();
    //看激励视频展示
    @POST("/api/member/incentive/videoShow")
    @Headers({"RequestNotNeedEncrypt:true"})
    Observable<JSONObject> incentiveVideoShow();







}
