package com.norvivel.jinniu.union.home;

import com.norvivel.jinniu.union.base.IBaseView;
import com.norvivel.jinniu.union.bean.HeaderTaskInfo;
import com.norvivel.jinniu.union.bean.HomeCashInfo;
import com.norvivel.jinniu.union.bean.HomeDiamondInfo;
import com.norvivel.jinniu.union.bean.HomeGoldInfo;
import com.norvivel.jinniu.union.bean.HomeLetoInfo;
import com.norvivel.jinniu.union.bean.IndexInfo;
import com.norvivel.jinniu.union.bean.RecommendTaskInfo;
import com.norvivel.jinniu.union.bean.SignListBean;

import java.util.List;

/**
 * View callbacks for the home screen, each receiving the parsed result of one home request.
 */
public interface IHomeView extends IBaseView {

    void indexInfo(IndexInfo indexInfo);

    void taskInfo(RecommendTaskInfo topInfo);

    /**
     * The argument order is listTwo, listThree, listOne, listFour; implementations must match
     * lists by position, not by number.
     */
    void headerTaskInfo(List<HeaderTaskInfo.ListBean> listTwo, List<HeaderTaskInfo.ListBean> listThree, List<HeaderTaskInfo.BannerListBean> listOne, List<HeaderTaskInfo.ListBean> listFour);

    void withdrawGeniusListSuccess(HomeCashInfo info);

    void signListSuccess(SignListBean info);

    /**
     * Differs from withdrawGeniusListSuccess only by the trailing "s" and takes an int instead of
     * HomeCashInfo.
     */
    void withdrawGeniusListsSuccess(int integer);

    void everyDayReward(int success, int everyDayRewardStatus);

    void incentiveVideoShow(int isCan, int needtime, long countTime);

    void getRewardSuccess();

    void goldTaskSuccess(HomeGoldInfo info);


    void diamondTaskSuccess(HomeDiamondInfo info);

    void letoTaskSuccess(HomeLetoInfo homeLetoInfo);
}
