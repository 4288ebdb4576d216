/*
 * Screen callbacks for two decrypted job lists: featureInfo gets hot jobs, and everybodySelect
 * gets the everybody-select list.
 */
package com.norvivel.jinniu.union.part.http;

import com.norvivel.jinniu.union.base.IBaseView;
import com.norvivel.jinniu.union.part.entity.PartHotInfo;

public interface IPartFeatureView extends IBaseView {
    void featureInfo(PartHotInfo hotInfo);

    void everybodySelect(PartHotInfo hotInfo);
}
