/*
 * Holds one IdeaApiService, built once at class initialization against a fixed base URL and shared
 * by every caller.
 */
package com.norvivel.jinniu.union.retrofit;

public class RetrofitHelper {
    private static IdeaApiService mIdeaApiService = RetrofitUtils.getApiService(IdeaApiService.class, "https://api.example/");

    public static IdeaApiService getApiService() {
        return mIdeaApiService;
    }
}
