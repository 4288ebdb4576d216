/*
 * Callbacks the presenter calls with decrypted home info, the ranking (null for a non-zero code)
 * and the daily video reward.
 */
package com.norvivel.jinniu.union.ttqw.http;

import com.norvivel.jinniu.union.base.IBaseView;
import com.norvivel.jinniu.union.bean.IndexInfo;
import com.norvivel.jinniu.union.ttqw.entity.TtqwRankingInfo;

public interface ITtquView extends IBaseView {


    void indexInfo(IndexInfo indexInfo);

    void rankInfo(TtqwRankingInfo rankingInfo);


    void everyDayReward(float money, int show);


}
