/*
 * Retrofit interface whose two methods each POST a caller-built request body to a task endpoint
 * and emit the parsed JSON reply as an RxJava Observable.
 */
package com.norvivel.jinniu.union.myTask.http;

import com.alibaba.fastjson.JSONObject;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface MyTaskService {

    @POST("/api/member/fastTask/record")
    Observable<JSONObject> getFastTask(@Body RequestBody body);

    @POST("/api/task/alliance/ddz/alreadyList")
    Observable<JSONObject> getGameInfos(@Body RequestBody body);

}
