/*
 * Receives game task pages, or null with an end-of-list flag, from GameTaskPresenter.
 */
package com.norvivel.jinniu.union.myTask;

import com.norvivel.jinniu.union.base.IBaseView;
import com.norvivel.jinniu.union.bean.GameTaskBean;

public interface IGameTaskView extends IBaseView {

    void  getGameTaskSuccess(GameTaskBean data, boolean isEnd);
}
