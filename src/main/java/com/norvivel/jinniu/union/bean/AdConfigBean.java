package com.norvivel.jinniu.union.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 广告配置: which network each placement uses, in rotation (splash 0 Pangle, 1 GDT, other TuiA; reward video and video reward 0 Pangle, other GDT; info banner 0 Pangle, 1 GDT, other TuiA).
 */
public class AdConfigBean implements Serializable {
    private List<Integer> splashList;
    private List<Integer> rewardVideoList;
    private List<Integer> vedioRewardShow;
    private List<Integer> infoBannerList;

    public List<Integer> getSplashList() {
        return splashList;
    }

    public void setSplashList(List<Integer> splashList) {
        this.splashList = splashList;
    }

    public List<Integer> getRewardVideoList() {
        return rewardVideoList;
    }

    public void setRewardVideoList(List<Integer> rewardVideoList) {
        this.rewardVideoList = rewardVideoList;
    }

    public List<Integer> getVedioRewardShow() {
        return vedioRewardShow;
    }

    public void setVedioRewardShow(List<Integer> vedioRewardShow) {
        this.vedioRewardShow = vedioRewardShow;
    }

    public List<Integer> getInfoBannerList() {
        return infoBannerList;
    }

    public void setInfoBannerList(List<Integer> infoBannerList) {
        this.infoBannerList = infoBannerList;
    }
}
