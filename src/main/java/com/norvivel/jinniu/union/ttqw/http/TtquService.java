/*
 * Declares three bodiless POST calls whose raw JSON replies arrive as RxJava Observables. The
 * @Headers markers set per-call flags: one call skips the token, and two skip encryption.
 */
package com.norvivel.jinniu.union.ttqw.http;

import com.alibaba.fastjson.JSONObject;

import io.reactivex.Observable;

import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface TtquService {


    @Headers("RequestNotNeedEncrypt:true")
    @POST("/api/member/indexInfo")
    Observable<JSONObject> getIndexInfo();


    @Headers("NotNeedToken:true")
    @POST("/api/question/week/ranking")
    Observable<JSONObject> getIncomeRanking();


    @Headers("RequestNotNeedEncrypt:true")
    @POST("/api/member/video/earn/show")
    Observable<JSONObject> everyDayReward();


}
