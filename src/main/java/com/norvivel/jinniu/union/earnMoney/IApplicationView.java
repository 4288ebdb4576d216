/*
 * Declares the screen callback that receives the fast task types, on top of IBaseView.
 */
package com.norvivel.jinniu.union.earnMoney;

import com.norvivel.jinniu.union.base.IBaseView;
import com.norvivel.jinniu.union.bean.FastTaskTypeBean;

public interface IApplicationView extends IBaseView {
    void fastType(FastTaskTypeBean fastTaskTypeBean);
}
