/*
 * Callback contract through which the home screen receives parsed home data, extending the shared
 * base view. Each method takes a finished bean or plain numbers, so the implementer only has to
 * update the UI.
 */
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

public interface IHomeView extends IBaseView {

    void indexInfo(IndexInfo indexInfo);

    void taskInfo(RecommendTaskInfo taskInfo);

    /**
     * Delivers four lists in one call: the first and second column lists, the banner list and the
     * manual list.
     */
    void headerTaskInfo(List<HeaderTaskInfo.ListBean> firstColumnList, List<HeaderTaskInfo.ListBean> secondColumnList, List<HeaderTaskInfo.BannerListBean> bannerList, List<HeaderTaskInfo.ListBean> manualList);

    void withdrawGeniusListSuccess(HomeCashInfo info);

    void signListSuccess(SignListBean info);

    /**
     * Takes only a count, unlike withdrawGeniusListSuccess, which receives the whole HomeCashInfo.
     */
    void withdrawGeniusListsSuccess(int size);

    void everyDayReward(int money, int show);

    /**
     * expireTime is a long, while the two show values are ints.
     */
    void incentiveVideoShow(int show, int showCountdown, long expireTime);

    void getRewardSuccess();

    void goldTaskSuccess(HomeGoldInfo info);


    void diamondTaskSuccess(HomeDiamondInfo info);

    void letoTaskSuccess(HomeLetoInfo homeLetoInfo);
}
