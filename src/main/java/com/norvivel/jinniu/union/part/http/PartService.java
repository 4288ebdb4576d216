package com.norvivel.jinniu.union.part.http;

import com.alibaba.fastjson.JSONObject;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 兼职接口
 */

public interface PartService {

    /**
     * 推荐列表
     */
    @POST("/api/job/detailRec/list")
    Observable<JSONObject> recList();


    /**
     * 标签查询
     */
    @POST("/api/job/detailTag/list")
    Observable<JSONObject> detailTag(@Body Map<String, Object> map);

    /**
     * 热门兼职
     */
    @POST("/api/job/detailHot/list")
    Observable<JSONObject> hotList();

    /**
     * 大家都在选
     */
    @POST("/api/job/detailEverybodySelect/list")
    Observable<JSONObject> detailEverybodySelect();

}
