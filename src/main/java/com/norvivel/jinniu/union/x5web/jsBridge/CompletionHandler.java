package com.norvivel.jinniu.union.x5web.jsBridge;

/**
 * Hands a result back to the page's JavaScript call.
 */
public interface CompletionHandler<T> {
    void complete(T result);
}
