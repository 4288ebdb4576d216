/*
 * Callback a caller invokes once a reward has been claimed successfully.
 */
package com.norvivel.jinniu.union.listener;

public interface ExtraRewardListener {
    /**
     * 领取成功
     */
    void obtainRewardSuccess();
}
