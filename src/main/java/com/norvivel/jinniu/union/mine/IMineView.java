/*
 * Callbacks for the mine screen's results: index info, bind status (1 bound, 0 failed), exchanged
 * gold and balance, and menu config; errors arrive through IBaseView's onError.
 */
package com.norvivel.jinniu.union.mine;

import com.norvivel.jinniu.union.base.IBaseView;
import com.norvivel.jinniu.union.bean.IndexInfo;
import com.norvivel.jinniu.union.bean.MineConfigBean;

public interface IMineView extends IBaseView {
    void indexInfo(IndexInfo indexInfo);

    void bindWeChatStatus(int status);

    void changeGoldSuccess(int gold, int balance);

    void getConfigSuccess(MineConfigBean mineConfigBean);

}
