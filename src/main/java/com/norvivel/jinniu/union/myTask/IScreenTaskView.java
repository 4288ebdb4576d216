/*
 * Receives screenshot task pages, or null with an end-of-list flag, from ScreenTaskPresenter.
 */
package com.norvivel.jinniu.union.myTask;

import com.norvivel.jinniu.union.base.IBaseView;
import com.norvivel.jinniu.union.bean.ScreenshotInfo;

public interface IScreenTaskView extends IBaseView {
    void  screenTaskSuccess(ScreenshotInfo data,boolean isEnd);
}
