/*
 * Retrofit declarations of the mine screen's endpoints. Each is a POST returning an RxJava
 * Observable of a fastjson JSONObject, and all but bindWechat send no body.
 */
package com.norvivel.jinniu.union.mine;

import com.alibaba.fastjson.JSONObject;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * 接口
 */
public interface MineService {
    @Headers({"RequestNotNeedEncrypt:true"})
    @POST("/api/member/indexInfo")
    Observable<JSONObject> getIndexInfo();

    /**
     * The only endpoint here that lacks the RequestNotNeedEncrypt:true header; the other five all
     * carry it.
     */
    @POST("/api/wechat/web/bind")
    Observable<JSONObject> bindWechat(@Body RequestBody requestBody);


    @Headers({"RequestNotNeedEncrypt:true"})
    @POST("/api/member/changeGold")
    Observable<JSONObject> changeGold();


    @Headers({"RequestNotNeedEncrypt:true"})
    @POST("/api/member/masterInfo")
    Observable<JSONObject> getMasterInfo();

    @Headers({"RequestNotNeedEncrypt:true"})
    @POST("/api/wechat/web/isBind")
    Observable<JSONObject> getWechatBind();


    @Headers({"RequestNotNeedEncrypt:true"})
    @POST("/api/category/mine/list")
    Observable<JSONObject> getMineConfig();

}
