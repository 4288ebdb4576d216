package com.norvivel.jinniu.union.bean;

/**
 * The fast-task type tab that was selected.
 */
public class EventAppTab {
    private final int tabIndex;

    public EventAppTab(int tabIndex) {
        this.tabIndex = tabIndex;
    }

    public int getTabIndex() {
        return tabIndex;
    }
}
