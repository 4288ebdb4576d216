/*
 * Screen callback that receives tag-query job results, already decrypted and mapped.
 */
package com.norvivel.jinniu.union.part.http;

import com.norvivel.jinniu.union.base.IBaseView;
import com.norvivel.jinniu.union.part.entity.PartHomeInfo;

public interface IPartActView extends IBaseView {
    void getFindInfo(PartHomeInfo info);
}
