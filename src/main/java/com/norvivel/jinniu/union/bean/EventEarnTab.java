package com.norvivel.jinniu.union.bean;

/**
 * Switches the earn page's tab (0 games, 1 fast tasks).
 */
public class EventEarnTab {
    private final int tabIndex;

    public EventEarnTab(int tabIndex) {
        this.tabIndex = tabIndex;
    }

    public int getTabIndex() {
        return tabIndex;
    }
}
