/*
 * Callbacks GamePresenter uses: gameType for categories and gameList for a page, with a null bean
 * and isEnd true after the last page.
 */
package com.norvivel.jinniu.union.earnMoney;

import com.norvivel.jinniu.union.base.IBaseView;
import com.norvivel.jinniu.union.bean.GameListBean;
import com.norvivel.jinniu.union.bean.GameTypeBean;

public interface IGameView extends IBaseView {
    void gameType(GameTypeBean gameTypeBean);

    void gameList(GameListBean gameListBean, boolean isEnd);
}
