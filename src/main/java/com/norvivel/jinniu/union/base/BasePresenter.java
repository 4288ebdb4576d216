package com.norvivel.jinniu.union.base;

import com.alibaba.fastjson.JSONObject;
import com.norvivel.jinniu.union.Constants;
import com.norvivel.jinniu.union.ZjswApplication;
import com.norvivel.jinniu.union.retrofit.CommonObserver;
import com.norvivel.jinniu.union.retrofit.HnHttpClient;
import com.norvivel.jinniu.union.utils.AesEncryptUtil;
import com.norvivel.jinniu.union.utils.StoreUtils;

import io.reactivex.Observable;

/**
 * Service access for the presenters. The part-time and quiz back end is served under the same
 * base URL as the main one, so both clients are the same.
 */
public class BasePresenter {

    /**
     * The IV that decrypts replies: cut from the stored token.
     */
    public String getIv() {
        return AesEncryptUtil.subTokenSixteen(StoreUtils.getString(ZjswApplication.getInstance(), Constants.SpConstants.SP_TOKEN));
    }

    public <T> T getService(Class<T> service) {
        return HnHttpClient.getInstance().getService(service);
    }

    public <T> T getPartService(Class<T> service) {
        return HnHttpClient.getInstance().getService(service);
    }

    public void execute(Observable<JSONObject> observable, CommonObserver<JSONObject> observer) {
        HnHttpClient.getInstance().execute(observable, observer);
    }

    public void executePart(Observable<JSONObject> observable, CommonObserver<JSONObject> observer) {
        HnHttpClient.getInstance().execute(observable, observer);
    }
}
