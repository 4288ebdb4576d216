package com.norvivel.jinniu.union.retrofit;

/**
 * The result of a request, handed back to its caller.
 */
public interface HttpResponse<T> {
    void onSuccess(T t);

    void onFail(String error);
}
