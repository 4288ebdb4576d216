/*
 * Callback SearchPresenter uses for results. A null bean with isEnd true means there are no more
 * pages.
 */
package com.norvivel.jinniu.union.earnMoney;

import com.norvivel.jinniu.union.base.IBaseView;
import com.norvivel.jinniu.union.bean.GameListBean;

/**
 * <pre>
 *      desc   : 搜索 iview
 * </pre>
 */
public interface ISearchView extends IBaseView {
    void searchResult(GameListBean gameListBean, boolean isEnd);

}
