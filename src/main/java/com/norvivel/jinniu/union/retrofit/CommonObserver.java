package com.norvivel.jinniu.union.retrofit;

import com.norvivel.jinniu.union.utils.L;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observer of one request: the reply goes to onSuccess; a transport error, or an exception
 * thrown while handling the reply, goes to onFail with its message.
 */
public abstract class CommonObserver<T> implements Observer<T> {

    private static final String TAG = "CommonObserver";

    public abstract void onSuccess(T t);

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        try {
            onSuccess(t);
        } catch (Exception e) {
            L.e(TAG, "onSuccess: " + e);
            onFail(String.valueOf(e.getMessage()));
        }
    }

    @Override
    public void onError(Throwable e) {
        onFail(String.valueOf(e.getMessage()));
    }

    public void onFail(String msg) {
        L.e(TAG, "onFail: " + msg);
    }

    @Override
    public void onComplete() {
    }
}
