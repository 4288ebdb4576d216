package com.norvivel.jinniu.union.earnMoney;

import com.alibaba.fastjson.JSONObject;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Retrofit interface of the earn tab: game categories and lists (alliance and Leto), game
 * search, fast-task types and lists. Bodies are JSON text/plain built by the callers.
 */
public interface EarnMoneyService {

    @POST("/api/game/type/list")
    Observable<JSONObject> getGameType();

    @POST("/api/game/list")
    Observable<JSONObject> getGameList(@Body RequestBody body);

    @POST("/api/game/leto/type/list")
    Observable<JSONObject> getGameNewType();

    @POST("/api/game/leto/list")
    Observable<JSONObject> getGameNewList(@Body RequestBody body);

    @POST("/api/game/search")
    Observable<JSONObject> searchGame(@Body RequestBody body);

    @POST("/api/fastTask/type/list")
    Observable<JSONObject> getFastTaskType();

    @POST("/api/fastTask/list")
    Observable<JSONObject> getFastTaskList(@Body RequestBody body);
}
