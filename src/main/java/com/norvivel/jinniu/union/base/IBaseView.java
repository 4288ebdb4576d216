package com.norvivel.jinniu.union.base;

/**
 * What every view of a presenter shows: an error or "no data" message.
 */
public interface IBaseView {
    void onError(String msg);
}
