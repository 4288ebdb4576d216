/*
 * Screen callbacks for decrypted job data: getBannerInfo gets tag-query results, and getHomeInfo
 * gets the recommended list.
 */
package com.norvivel.jinniu.union.part.http;

import com.norvivel.jinniu.union.base.IBaseView;
import com.norvivel.jinniu.union.part.entity.PartHomeInfo;

public interface IPartHomeView extends IBaseView {
    void getHomeInfo(PartHomeInfo info);

    void getBannerInfo(PartHomeInfo info);
}
