/*
 * Declares the screen callback that receives fast task details, along with an isEnd flag.
 */
package com.norvivel.jinniu.union.earnMoney;

import com.norvivel.jinniu.union.base.IBaseView;
import com.norvivel.jinniu.union.bean.FastTaskDetailBean;

public interface IFastTaskView extends IBaseView {
    void fastTaskDetail(FastTaskDetailBean fastTaskDetailBean, boolean isEnd);
}
